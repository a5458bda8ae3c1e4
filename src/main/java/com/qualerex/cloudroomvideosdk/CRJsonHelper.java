/*
 * Converts string lists, and maps with string or mixed values, into org.json arrays and objects or
 * straight into JSON text. Each ...Str method builds the value with its ...Obj twin and calls
 * toString. An entry that cannot be added is logged and skipped, and the conversion goes on.
 */
package com.qualerex.cloudroomvideosdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CRJsonHelper
{
    public static String    stringListToJsonStr(List<String> list)
    {
        JSONArray json = stringListToJsonObj(list);
        return json.toString();
    }
    
    public static JSONArray stringListToJsonObj(List<String> list)
    {
        JSONArray json_array = new JSONArray();
        // List order is kept; a null list throws when it is iterated.
        for(String value: list)
        {
            json_array.put(value);
        }
        return json_array;
    }

    public static String stringMapToJsonStr(HashMap<String, String> map)
    {
        JSONObject json = stringMapToJsonObj(map);
        return json.toString();
    }
    
    public static JSONObject stringMapToJsonObj(HashMap<String, String> map)
    {
        JSONObject json_object = new JSONObject();
        // HashMap iteration order is unspecified, so key order in the output varies; a rejected
        // pair is logged and the remaining pairs are still added.
        for(Map.Entry<String, String> entry: map.entrySet())
        {
            try
            {
                json_object.put(entry.getKey(), entry.getValue());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return json_object;
    }

    public static String objectMapToJsonStr(HashMap<String, Object> map)
    {
        JSONObject json = objectMapToJsonObj(map);
        return json.toString();
    }
    
    public static JSONObject objectMapToJsonObj(HashMap<String, Object> map)
    {
        JSONObject json_object = new JSONObject();
        for(Map.Entry<String, Object> entry: map.entrySet())
        {
            Object obj = entry.getValue();
            try
            {
                // Integer is tested before Number so it goes in as an int. Values of any other
                // type, null included, are left out without a message.
                if(obj instanceof Integer)
                {
                    json_object.put(entry.getKey(), ((Integer)obj).intValue());
                }
                else if(obj instanceof String)
                {
                    json_object.put(entry.getKey(), (String)obj);
                }
                else if(obj instanceof Boolean)
                {
                    json_object.put(entry.getKey(), (Boolean)obj);
                }
                else if(obj instanceof Number)
                {
                    json_object.put(entry.getKey(), (Number)obj);
                }
                else if(obj instanceof Character)
                {
                    json_object.put(entry.getKey(), (Character)obj);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return json_object;
    }
}

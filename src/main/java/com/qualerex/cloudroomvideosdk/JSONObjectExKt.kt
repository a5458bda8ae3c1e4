/*
 * Extension readers for org.json JSONObject that return the caller's default when the key is
 * absent, and otherwise delegate to the typed getter.
 */
@file:JvmName("JSONObjectExKt")
package com.qualerex.cloudroomvideosdk

import org.json.JSONObject

fun JSONObject.getBooleanVal(key: String, defVal: Boolean = false): Boolean {
    if (!has(key)) {
        return defVal
    }
    // has() is true even for a key mapped to JSONObject.NULL, so this then throws JSONException
    // rather than returning defVal.
    return getBoolean(key)
}

fun JSONObject.getIntVal(key: String, defVal: Int = 0): Int {
    if (!has(key)) {
        return defVal
    }
    return getInt(key)
}

fun JSONObject.getLongVal(key: String, defVal: Long = 0): Long {
    if (!has(key)) {
        return defVal
    }
    return getLong(key)
}

fun JSONObject.getStringVal(key:String, defVal:String = ""): String {
    if (!has(key)) {
        return defVal
    }
    return getString(key)
}

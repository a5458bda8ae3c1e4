/*
 * Describes an HTTP file request: local path, URL, file version, an upload flag, and extra
 * parameters and headers. The constructor sets empty strings, false and empty collections, so a
 * new instance has no null fields. The private path getter and setter access filePathName
 * directly.
 */
package com.qualerex.cloudroomvideosdk.model;

import java.util.ArrayList;
import java.util.HashMap;

public class HttpReqInfo {
    public String filePathName;
    public String httpUrl;
    public String fileVersion;
    public boolean bUploadType;
    public ArrayList<String> extParams;
    public HashMap<String, String> extHeaders;
    public HttpReqInfo() {
        filePathName = "";
        httpUrl = "";
        fileVersion = "";
        bUploadType = false;
        extParams = new ArrayList<>();
        extHeaders = new HashMap<>();
    }
    private String HttpReqInfo_getFilePathName(){
        return filePathName;
    }

    private void HttpReqInfo_setFilePathName(String filePathName){
        this.filePathName = filePathName;
    }
}

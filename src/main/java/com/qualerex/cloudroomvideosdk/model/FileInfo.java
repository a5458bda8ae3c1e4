/*
 * Carries the description of one stored file: owner id and name, stored and user-set names, md5
 * text, creation time as a string, current and original sizes, and a status code. With no
 * constructor, strings start null and numbers start at 0. Each field also has a private get/set
 * pair prefixed FileInfo_ that reads or writes it directly with no checks.
 */
package com.qualerex.cloudroomvideosdk.model;

public class FileInfo {
    /**
     * A short, so owner ids fit only in -32768 to 32767.
     */
    public short ownerID;
    public String ownerName;
    public String name; //the real file name
    public String orgFileName;//user settings name
    public String md5; // file md5
    public String ctime; // the time created on
    /**
     * Both sizes are int, so values above 2147483647 can't be held.
     */
    public int size;
    public int orgSize;
    public int status;

    private short FileInfo_getOwnerID(){
        return this.ownerID;
    }

    private void FileInfo_setOwnerID(short ownerID){
        this.ownerID = ownerID;
    }

    private String FileInfo_getOwnerName(){
        return this.ownerName;
    }

    private void FileInfo_setOwnerName(String ownerName){
        this.ownerName = ownerName;
    }

    private String FileInfo_getName(){
        return this.name;
    }

    private void FileInfo_setName(String name){
        this.name = name;
    }

    private String FileInfo_getOrgFileName(){
        return this.orgFileName;
    }

    private void FileInfo_setOrgFileName(String orgFileName){
        this.orgFileName = orgFileName;
    }

    private String FileInfo_getMd5(){
        return this.md5;
    }

    private void FileInfo_setMd5(String md5){
        this.md5 = md5;
    }

    private String FileInfo_getCtime(){
        return this.ctime;
    }

    private void FileInfo_setCtime(String ctime){
        this.ctime = ctime;
    }

    private int FileInfo_getSize(){
        return this.size;
    }

    private void FileInfo_setSize(int size){
        this.size = size;
    }

    private int FileInfo_getOrgSize(){
        return this.orgSize;
    }

    private void FileInfo_setOrgSize(int orgSize){
        this.orgSize = orgSize;
    }

    private int FileInfo_getStatus(){
        return this.status;
    }

    private void FileInfo_setStatus(int status){
        this.status = status;
    }

}

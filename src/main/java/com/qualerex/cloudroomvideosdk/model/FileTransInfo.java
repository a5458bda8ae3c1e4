/*
 * Adds transfer progress to an HTTP file request: a state that starts at HTTPFS_NULL, plus total
 * and finished sizes that start at 0.
 */
package com.qualerex.cloudroomvideosdk.model;

public class FileTransInfo extends HttpReqInfo {
    public HTTP_TRANSFER_STATE state;
    public int fileSize;
    public int finishedSize;

    public FileTransInfo() {
        state = HTTP_TRANSFER_STATE.HTTPFS_NULL;
        fileSize = 0;
        finishedSize = 0;
    }

    private int FileTransInfo_getState(){
        return this.state.value();
    }

    /**
     * Converts the int code with HTTP_TRANSFER_STATE.valueOf, so an unknown code becomes
     * HTTPFS_NULL.
     */
    private void FileTransInfo_setState(int state){
        this.state = HTTP_TRANSFER_STATE.valueOf(state);
    }

}

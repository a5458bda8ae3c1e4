/*
 * Lists four transfer states coded by ordinal, HTTPFS_NULL 0 to HTTPFS_FINISHED 3. The
 * package-visible valueOf maps a code back and gives HTTPFS_NULL for anything else;
 * FileTransInfo's int setter relies on it.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum HTTP_TRANSFER_STATE {
    HTTPFS_NULL,
    HTTPFS_QUEUE,
    HTTPFS_TRANSFERING,
    HTTPFS_FINISHED;

    public int value(){
        return this.ordinal();
    }

    protected static HTTP_TRANSFER_STATE valueOf(int value){
        HTTP_TRANSFER_STATE tmp = HTTPFS_NULL;
        for(HTTP_TRANSFER_STATE val:HTTP_TRANSFER_STATE.values()){
            if(val.value() == value){
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}

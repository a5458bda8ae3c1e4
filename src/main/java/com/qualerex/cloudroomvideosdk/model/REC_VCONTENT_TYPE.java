/*
 * Lists the content kinds a recording layout item can hold. They are coded by ordinal, so unlike
 * the mixer content codes there are no gaps.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 录制内容类型
 */
public enum REC_VCONTENT_TYPE {
    /** 视频 */
    RECVTP_VIDEO,
    /** 常规图片 */
    RECVTP_PIC,
    /** 共享桌面 */
    RECVTP_SCREEN,
    /** 媒体文档 */
    RECVTP_MEDIA,
    /** 时间戳 */
    RECVTP_TIMESTAMP,
    /** 远程桌面 */
    RECVTP_REMOTE_SCREEN;

    public int   value() { return this.ordinal();}
    private int REC_VCONTENT_TYPE_value() { return value();}
    /**
     * An unmatched code, such as 6, falls back to RECVTP_VIDEO.
     */
    static private REC_VCONTENT_TYPE valueOf(int value) {
        REC_VCONTENT_TYPE tmp = RECVTP_VIDEO;
        for(REC_VCONTENT_TYPE val : values()){
            if(val.value() == value){
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}

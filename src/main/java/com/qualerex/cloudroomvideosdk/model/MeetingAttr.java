/*
 * Holds one custom meeting attribute: its value, the user who last changed it, and when.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 会议自定义属性
 */
public class MeetingAttr {
    /** 自定义值 */
    public String value;
    /** 最后修改这个属性的用户ID */
    public String lastModifyUserID;
    /** 最后修改这个属性的时间 */
    public long lastModifyTs;

    @Override
    public String toString() {
        // Both strings are wrapped in quotes, so a null field prints as 'null' inside the quotes.
        return "MeetingAttr{" +
                "value='" + value + '\'' +
                ", lastModifyUserID='" + lastModifyUserID + '\'' +
                ", lastModifyTs=" + lastModifyTs +
                '}';
    }
}

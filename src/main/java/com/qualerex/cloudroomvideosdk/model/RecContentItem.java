/*
 * Describes one item of a recording layout: its content type, its rectangle, whether to keep the
 * aspect ratio, and a string map of extra keys that subclasses fill. Protected accessors expose
 * each part, and the type goes out as an int code.
 */
package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Rect;

import java.util.HashMap;

public class RecContentItem {
    public REC_VCONTENT_TYPE     type;
    public Rect                  itemRt;
    /**
     * 是否保持宽高比例
     */
    public boolean               bKeepAspectRatio = false;

    /**
     * Subclasses write keys such as "camid" or "resourceid" here.
     */
    protected HashMap<String, String> data = new HashMap<String, String>();

    public RecContentItem(REC_VCONTENT_TYPE type, Rect rect) {
        this.type = type;
        this.itemRt = rect;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    protected int Content_getType() { return this.type.value();}
    protected void Content_setType(REC_VCONTENT_TYPE type) { this.type = type;}
    protected Rect Content_getRect() { return this.itemRt;}
    protected void Content_setRect(Rect rect) { this.itemRt = rect;}
    protected boolean Content_isbKeepAspectRatio() { return this.bKeepAspectRatio;}
    protected void Content_setbKeepAspectRatio(boolean bKeepAspectRatio) { this.bKeepAspectRatio = bKeepAspectRatio;}
    /**
     * Returns the map held by this item, so changes made through it affect the item; the setter
     * replaces the whole map.
     */
    protected HashMap<String, String> Content_getData() { return data;}
    protected void Content_setData(HashMap<String, String> data) { this.data = data;}
}

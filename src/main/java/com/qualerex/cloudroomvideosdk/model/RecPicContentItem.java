/*
 * Layout item that shows a picture. It stores the given resource ID under "resourceid" in the
 * inherited data map.
 */
package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Rect;

/**
 * @see RecContentItem
 */

public class RecPicContentItem extends RecContentItem {
    public RecPicContentItem(String resID, Rect itemRt) {
        super(REC_VCONTENT_TYPE.RECVTP_PIC, itemRt);
        setPicContent(resID);
    }

    /**
     * Sets pic content.
     *
     * @param resID 图片ID，格式说明：fileId.docid
     */
    private void setPicContent(String resID) {
        data.put("resourceid", resID);
    }
}

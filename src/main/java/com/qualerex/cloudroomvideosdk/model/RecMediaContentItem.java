/*
 * Layout item for media document content; it needs only a rectangle.
 */
package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Rect;

/**
 * @see RecContentItem
 */
public class RecMediaContentItem extends RecContentItem {
    public RecMediaContentItem(Rect itemRt) {
        super(REC_VCONTENT_TYPE.RECVTP_MEDIA, itemRt);
    }
}

package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Rect;

public class RecVideoContentItem extends RecContentItem {
    /**
     * Instantiates a new Rec video content item.
     *
     * @param userID the user id
     * @param camID  the cam id
     * @param itemRt the item rt
     * @see RecContentItem
     */
    public RecVideoContentItem(String userID, short camID, Rect itemRt) {
        super(REC_VCONTENT_TYPE.RECVTP_VIDEO, itemRt);
        // Camera key is "userID.camID", the same format MixerCotent uses.
        data.put("camid", String.format("%s.%d", userID, camID));
    }
}

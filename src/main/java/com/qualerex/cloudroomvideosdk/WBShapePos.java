/*
 * Holds a shape's identity and its move offset: sId names the shape, left and top shift it from
 * its stored points, and lastLeft and lastTop keep an earlier offset.
 */
package com.qualerex.cloudroomvideosdk;

import android.text.TextUtils;

class WBShapePos {
    public String sId = null;   //形状id
    public int left = 0; //移动时用来记录偏移位置
    public int top = 0;
    public int lastLeft = 0; //指示上次
    public int lastTop = 0;

    public WBShapePos() {

    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        // A bare id String compares straight against sId.
        if (obj instanceof String) {
            String id = (String) obj;
            return id.equals(sId);
        } else if (obj instanceof WBShapePos) {
            WBShapePos data = (WBShapePos) obj;
            if (TextUtils.isEmpty(data.sId))
                return false;
            return data.sId.equals(sId);
        }
        return false;
    }
}

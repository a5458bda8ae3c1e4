package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Rect;

/**
 *<p>
 *Description: the Virtual background modulation configuration.<br/>
 *</p>
 *
 */

public class VirtualBkCfg {
	public VIRTUALBK_TYPE type = VIRTUALBK_TYPE.VBKT_NULL;
	public String bkImgFile = ""; //Virtual background picture for replace the real.
	/**
	 * Null by default.
	 */
	public Rect bkImgArea = null; //area of bkImgFile used as the background.
	public String colorKey = ""; //colorKey for VBKT_COLORKEY 's type.
	/**
	 * Package-private, defaults to one thread.
	 */
	int threadCount = 1;

    /**
     * Unknown integers map to VBKT_NULL.
     */
    private void setTypeInt(int type){
        this.type = VIRTUALBK_TYPE.valueOf(type);
    }
    private int getTypeInt(){
        return this.type.value();
    }
}

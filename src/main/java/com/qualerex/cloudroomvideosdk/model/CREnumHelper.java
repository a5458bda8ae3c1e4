package com.qualerex.cloudroomvideosdk.model;

/**
 * Holds the counter that numbers constants in several enums while they are built.
 */
class CREnumHelper {

    /**
     * The counter is shared, and each enum's first constant passes an explicit value that resets
     * it.
     */
    public static int CRVIDEOSDK_ERR_DEF_BUFF = 0;
}

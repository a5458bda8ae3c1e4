package com.qualerex.cloudroomvideosdk.model;

/**
 * Holds the counters that number constants in several enums while they are built, one per enum.
 */
class CREnumHelper {

    /**
     * Each enum has its own counter, and its first constant passes an explicit value that resets
     * it.
     */
    public static int CRVIDEOSDK_ERR_DEF_BUFF = 0;
    public static int MIXER_OUTPUT_STATE_BUFF = 0;
    public static int CLOUDMIXER_OUTPUT_STATE_BUFF = 0;
}

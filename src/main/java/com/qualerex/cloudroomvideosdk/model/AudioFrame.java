/*
 * Mutable holder pairing an AUDIO_FORMAT with a ByteBuffer and a timestamp, which defaults to
 * zero.
 */
package com.qualerex.cloudroomvideosdk.model;

import java.nio.ByteBuffer;

public class AudioFrame {
    public AUDIO_FORMAT format;
    public ByteBuffer data;
    public long timestamp = 0;
}

/*
 * Holds audio device names and processing switches. The constructor sets empty device names, turns
 * agc, ans and aec on, leaves the deprecated switches at fixed defaults and sets echoCancelDelay
 * to -1.
 */
package com.qualerex.cloudroomvideosdk.model;

public class AudioCfg {
    public String _micName;
    public String _speakerName;
    @Deprecated
    public boolean _privEC;
    @Deprecated
    public boolean _privAgc;
    @Deprecated
    public boolean _HILevelEC;
    @Deprecated
    public boolean echoSuppression;
    /** @brief most case keep default, otherwise autoDetect by sdk
     *  -1 : auto detect
     *  0  : low
     *  1  : mid
     *  2  : high
     */
    @Deprecated
    public int echoCancelDelay;
    public boolean agc;
    public boolean ans;
    public boolean aec;

    public AudioCfg() {
        _micName = "";
        _speakerName = "";
        _privEC = false;
        _privAgc = true;
        _HILevelEC = false;
        echoSuppression  = false;
        echoCancelDelay = -1;
        agc = true;
        ans = true;
        aec = true;
    }

    /**
     * Two configs are equal when agc, ans, aec and both device names match, and the deprecated
     * fields play no part. The names are compared with String.equals called on this object's
     * fields, so those must not be null. Any argument that is not an AudioCfg falls back to
     * Object.equals.
     */
    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if(o instanceof AudioCfg){
            AudioCfg cfg = (AudioCfg)o;
            ret = this.agc==cfg.agc && this.ans==cfg.ans && this.aec==cfg.aec &&
                    this._speakerName.equals(cfg._speakerName) && this._micName.equals(cfg._micName);
        }else{
            ret = super.equals(o);
        }
        return ret;
    }
}

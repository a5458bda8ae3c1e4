/*
 * Combines local recording settings in one object: encoding values, content flags and output
 * options. Its private accessors repeat the names used by MixerCfg and MixerOutPutCfg. Where it
 * has no matching field, the getter returns a fixed value and the setter discards its input.
 */
package com.qualerex.cloudroomvideosdk.model;

public class RecordCfg {

    /**
     * 默认录制内容
     */
    public static final int REC_AV_DEFAULT      = 0x0000;
    /**
     * 录制本地音频
     */
    public static final int REC_AUDIO_LOC         = 0x0001;
    /**
     * 录制其他人音频
     */
    public static final int REC_AUDIO_OTHER         = 0x0002;
    /**
     * 录制视频
     */
    public static final int REC_VIDEO     = 0x0004;
    /**
     * 录制帧率
     */
    public int fps;
    /**
     * 最大码率
     */
    public int maxBPS;
    /**
     * 编码时压缩的QP
     */
    public int     defaultQP;
    /**
     * 录制分辨率
     */
    public Size    dstResolution;
    /**
     * 录制内容，REC_AUDIO_LOC、REC_AUDIO_OTHER、REC_VIDEO的组合
     */
    public int     recDataType;


    /**
     * 录制输出文件名（本地路径）
     */
    public String          filePathName;
    /**
     * true:直接上传至服务器，跟录制同步。 false: 录制完成后再切割文件上传至服务器。
     */
    public boolean         isUploadOnRecording;
    /**
     * 服务器保存录制文件的路径及文件名
     */
    public String          serverPathFileName;
    /**
     * 录制文件是否加密
     */
    public boolean         bEncrypt;

    /**
     * Defaults are 12 fps, a max bit rate of 600000, QP 28, 1280x720, and recDataType
     * 0x0001|0x0002|0x0004 = 0x0007. filePathName and serverPathFileName stay null.
     */
    public RecordCfg() {
        fps = 12;
        maxBPS = 600*1000;
        defaultQP = 28;
        dstResolution = new Size(1280, 720);
        recDataType = REC_AUDIO_LOC | REC_AUDIO_OTHER | REC_VIDEO ;
        isUploadOnRecording = false;
        bEncrypt = false;
    }

    private int MixerCfg_getFps() { return fps;}
    private void MixerCfg_setFps(int fps) { this.fps = fps;}
    private Size MixerCfg_getDstResolution() { return dstResolution;}
    private void MixerCfg_setDstResolution(Size dstResolution) { this.dstResolution = dstResolution;}
    private int MixerCfg_getMaxBPS() { return maxBPS;}
    private void MixerCfg_setMaxBPS(int maxBPS) { this.maxBPS = maxBPS;}
    private int MixerCfg_getDefaultQP() { return defaultQP;}
    private void MixerCfg_setDefaultQP(int defaultQP) { this.defaultQP = defaultQP;}
    /**
     * The GOP is derived as 15 times fps, giving 180 at the default 12 fps, and the GOP setter
     * does not change it.
     */
    private int MixerCfg_getGop() {
        return 15*this.fps;
    }
    private void MixerCfg_setGop(int gop) { }

    /**
     * The output type is fixed to file output, whatever is passed to the setter.
     */
    private int OutPutCfg_getType() {
        return MIXER_OUTPUT_TYPE.MIXOT_FILE.value();
    }
    private void OutPutCfg_setType(int type) {  }
    private String OutPutCfg_getFileName() { return this.filePathName;}
    private void OutPutCfg_setFileName(String filename) { this.filePathName = filename;}
    /**
     * Maps the boolean to 0 or 1. The setter treats any positive code as true, so setting 2 reads
     * back as 1.
     */
    private int OutPutCfg_getEncryptType() { return this.bEncrypt ? 1 : 0;}
    private void OutPutCfg_setEncryptType(int encryptType) { this.bEncrypt = encryptType > 0;}
    private boolean OutPutCfg_isUploadOnRecording() { return this.isUploadOnRecording;}
    private void OutPutCfg_setUploadOnRecording(boolean isUploadOnRecording) { this.isUploadOnRecording = isUploadOnRecording;}
    private String OutPutCfg_getServerPathFileName() { return this.serverPathFileName;}
    private void OutPutCfg_setServerPathFileName(String serverPathFileName) { this.serverPathFileName = serverPathFileName;}
    /**
     * No live address is held, so the getter reports an empty string.
     */
    private String OutPutCfg_getLiveUrl()
    {
        return "";
    }
    private void OutPutCfg_setLiveUrl(String liveUrl){}
    /**
     * No retry count is held, so the getter reports 0.
     */
    private int OutPutCfg_getErrRetryTimes()
    {
        return 0;
    }
    private void OutPutCfg_setErrRetryTimes(int errRetryTimes){}
}

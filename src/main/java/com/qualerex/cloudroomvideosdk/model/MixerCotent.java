package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Point;
import android.graphics.Rect;

import com.rtc.tool.AndroidTool;

import java.util.HashMap;

/**
 * 录屏组合像素的参数
 */
public class MixerCotent {
    public MIXER_VCONTENT_TYPE type;
    public Rect                rect;
    /**
     * 是否保持宽高比
     */
    public boolean             bKeepAspectRatio = true;

    /**
     * Key/value settings per content type, for example "camid" or "resourceid"; keys must match
     * what the consumer reads.
     */
    private HashMap<String, String> data = new HashMap<String, String>();

    public void addCotent(String key, String val) {
        this.data.put(key, val);
    }

    public MixerCotent(MIXER_VCONTENT_TYPE itemType, Rect rect) {
        type = itemType;
        this.rect = rect;

        // A timestamp item needs no caller input, so its resource id is filled in here.
        if (itemType == MIXER_VCONTENT_TYPE.MIXVTP_TIMESTAMP) {
            data.put("resourceid", "TIMESTAMP");
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

    private int getTypeInt() {
        return this.type.value();
    }

    /**
     * Looks up by value, the code getTypeInt gives, so 10 maps to MIXVTP_TEXT.
     */
    private void setTypeInt(int type) {
        this.type = MIXER_VCONTENT_TYPE.valueOf(type);
    }

    /**
     * 添加直播窗口
     *
     * @param userID 用户ID
     * @param camID  通道ID
     * @param rect   窗口大小，左上角为坐标轴原点，x轴向右增加，y轴向下增加。
     */
    public static MixerCotent createVideoContent(String userID, short camID, Rect rect) {
        MixerCotent content = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_VIDEO, rect);
        // The camera key is "userID.camID", for example user "u1" with camera 2 gives "u1.2".
        content.data.put("camid", String.format("%s.%d", userID, camID));

        return content;
    }

    /**
     * 添加媒体文件窗口
     *
     * @param rect 窗口大小，左上角为坐标轴原点，x轴向右增加，y轴向下增加。
     */
    public static MixerCotent createMediaContent(Rect rect) {
        return new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_MEDIA, rect);
    }

    /**
     * Deprecated; 添加实时时间窗口
     *
     * @param rect 窗口大小，左上角为坐标轴原点，x轴向右增加，y轴向下增加。
     */
    @Deprecated
    public static MixerCotent createTimeStampContent(Rect rect) {
        return new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_TIMESTAMP, rect);
    }

    /**
     * 添加共享远程桌面窗口
     *
     * @param rect 窗口大小，左上角为坐标轴原点，x轴向右增加，y轴向下增加。
     */
    public static MixerCotent createRemoteScreenContent(Rect rect) {
        return new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_REMOTE_SCREEN, rect);
    }

    /**
     * 添加共享窗口
     *
     * @param rect 窗口大小，左上角为坐标轴原点，x轴向右增加，y轴向下增加。
     */
    public static MixerCotent createScreenContent(Rect rect) {
        return new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_SCREEN, rect);
    }

    /**
     * 添加图片窗口
     *
     * @param resID - 图片ID，格式说明：fileId.docid
     * @param rect  窗口大小，左上角为坐标轴原点，x轴向右增加，y轴向下增加。
     */
    public static MixerCotent createPicContent(String resID, Rect rect) {
        MixerCotent content = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_PIC, rect);
        content.data.put("resourceid", resID);

        return content;
    }

    /**
     * Deprecated; 添加html格式文本窗口
     *
     * @param text html格式的字符串
     * @param rect 窗口大小，左上角为坐标轴原点，x轴向右增加，y轴向下增加。
     */
    @Deprecated
    public static MixerCotent createTextContent(String text, Rect rect) {
        MixerCotent content = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_HTMLTEXT, rect);
        content.data.put("text", text);

        return content;
    }

    /**
     * 添加文本窗口
     *
     * @param text            文本内容
     * @param rect            窗口大小，左上角为坐标轴原点，x轴向右增加，y轴向下增加。
     * @param color           文本颜色
     * @param backgroundColor 背景颜色
     * @param fontSize        字体大小
     * @param textMargin      边距
     */
    public static MixerCotent createTextContent(String text, Rect rect, int color, int backgroundColor, int fontSize, int textMargin) {
        MixerCotent content = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_TEXT, rect);
        content.data.put("text", text);
        // Colors are stored as hex strings produced by AndroidTool.
        content.data.put("color", AndroidTool.toHexEncoding(color));
        content.data.put("background", AndroidTool.toHexEncoding(backgroundColor));
        // Numbers are stored as decimal strings.
        content.data.put("font-size", "" + fontSize);
        content.data.put("text-margin", "" + textMargin);

        return content;
    }

    /**
     * 添加文本窗口
     *
     * @param text            文本内容
     * @param pos             窗口位置，左上角为坐标轴原点，x轴向右增加，y轴向下增加。
     * @param color           文本颜色
     * @param backgroundColor 背景颜色
     * @param fontSize        字体大小
     * @param textMargin      边距
     */
    public static MixerCotent createTextContent(String text, Point pos, int color, int backgroundColor, int fontSize, int textMargin) {
        // A point becomes a 1x1 rect at that position, for example (10,20) gives
        // Rect(10,20,11,20+1).
        return createTextContent(text, new Rect(pos.x, pos.y, pos.x+1, pos.y+1), color, backgroundColor, fontSize, textMargin);
    }
}

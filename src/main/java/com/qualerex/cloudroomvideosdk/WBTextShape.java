/*
 * Text shape. Attributes carry the text, font size, background colour and width. Drawing measures
 * the widest line, lays the text out in a StaticLayout of that width, paints a translucent
 * background box and then draws the text at the scaled offset. The drawn box size is kept in
 * tvRect together with the scale it was measured at, which lets checkFingerOn work in board units.
 * Touch points are only recorded.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

final class WBTextShape extends WBShapeData {

    /**
     * Stores the tap point in dot; where the text is drawn comes from left and top, not from this
     * point.
     */
    public WBTextShape(int x, int y) {
        onTouchMove(x, y);
    }

    public WBTextShape() {
    }

    /**
     * Read and written through analysisAttr and fillAttr; fontSize is in board units and is
     * multiplied by scale when drawn.
     */
    public String txt = "";
    public int txtBkColor = 0;
    public int txtWidth = 0;
    public int fontSize = 0;

    /**
     * Size in canvas pixels of the last drawn text box, with the scale it was drawn at in tvScale;
     * drawElement updates both.
     */
    private Rect tvRect = new Rect();
    private float tvScale = 1;

    protected boolean parseData(DataInputStream is, int length) {
        return true;
    }

    @Override
    protected boolean fillData(DataOutputStream os) {
        return true;
    }

    @Override
    protected boolean analysisAttr(JSONObject attrobj) {
        // Missing keys fall back to opaque red, width 0, font size 1 and empty text.
        txtBkColor = JSONObjectExKt.getIntVal(attrobj, "txtBkColor", 0xFFFF0000);
        txtWidth = JSONObjectExKt.getIntVal(attrobj, "txtWidth", 0);
        fontSize = JSONObjectExKt.getIntVal(attrobj, "fontSize", 1);
        txt = JSONObjectExKt.getStringVal(attrobj, "txt", "");
        return true;
    }

    @Override
    protected boolean fillAttr(JSONObject attrobj) throws JSONException {
        attrobj.put("txtBkColor", txtBkColor);
        attrobj.put("txtWidth", txtWidth);
        attrobj.put("fontSize", fontSize);
        attrobj.put("txt", txt);
        return true;
    }

    @Override
    public int onTouchMove(int finger_x, int finger_y) {
        // Each touch only adds a point and returns the new count.
        dot.add(new Point(finger_x, finger_y));
        return super.dotCount();
    }

    @Override
    public void drawElement(Canvas canvas, float scale) {
        super.drawElement(canvas, scale);
        TextPaint textPaint = new TextPaint();
        textPaint.setStrokeWidth(1);
        textPaint.setColor(penColor);
        // Example: fontSize 20 at scale 1.5 draws 30-pixel text.
        textPaint.setTextSize(fontSize * scale);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        RectF bgRectF = new RectF();
        tvScale = scale; // the scale of tvRect's pixels
        if (TextUtils.isEmpty(txt)) {
            // 无文字时用占位文本确定背景大小
            String tmpTxt = "aaaaaa";
            // getTextBounds gives the glyph bounds of the placeholder, so empty text still gets a
            // visible box about six characters wide at the current size.
            textPaint.getTextBounds(tmpTxt, 0, tmpTxt.length(), tvRect);
            bgRectF = drawBg(canvas, scale);
        } else {
            float width = 0;
            // Layout width comes from the widest line, so no line wraps.
            if (txt.contains("\n")) {
                for (String subStr : txt.split("\n")) {
                    width = Math.max(width, textPaint.measureText(subStr));
                }
            } else {
                width = textPaint.measureText(txt);
            }

            // One extra pixel keeps the widest line from wrapping under StaticLayout's rounding.
            width = width + 1;
            // Normal alignment, spacing multiplier 1, no extra spacing and no font padding; layout
            // height then covers every line.
            StaticLayout layout = new StaticLayout(txt, textPaint, (int) (width), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            int height = layout.getHeight();

            // Example: a widest line of 120.4 pixels becomes 121.4, which is cast to a box width
            // of 121.
            tvRect = new Rect(0, 0, (int) width, height);
            bgRectF = drawBg(canvas, scale);
            canvas.save();
            // The layout draws at its origin, so the canvas is shifted to the scaled offset; save
            // and restore undo the shift for later drawing.
            canvas.translate(left * scale, top * scale); //从形状左上角开始画
            layout.draw(canvas);
            canvas.restore();//别忘了restore
        }

        // createRect gives nothing for text, so the selection frame uses the background rectangle.
        if (isPitchMode())
            drawPitchRect(canvas, bgRectF);
    }

    @NotNull
    private RectF drawBg(Canvas canvas, float scale) {
        Paint rectPain = new Paint();
        rectPain.setStyle(Paint.Style.FILL);
        rectPain.setAntiAlias(true);
        rectPain.setColor(Color.parseColor("#66FFFF00"));
        // tvRect is already in canvas pixels, so only the origin is multiplied by scale.
        RectF rectF = new RectF(left * scale, top * scale,
                left * scale + tvRect.width(), top * scale + tvRect.height());
        canvas.drawRoundRect(rectF, 0, 0, rectPain);
        return rectF;
    }

    /**
     * Example: tvRect 120 wide at tvScale 2, left 10, offset 5 accepts x from 5 to 75.
     */
    @Override
    public boolean checkFingerOn(int finger_x, int finger_y, int offset) {
        // Compares against tvRect as of the last draw, taken back to board units; before any draw
        // it is empty and only the tolerance area around the offset hits.
        return finger_x >= left - offset && finger_x <= tvRect.width() / tvScale + left + offset
                && finger_y >= top - offset && finger_y <= tvRect.height() / tvScale + top + offset;
    }

    @Override
    protected RectF createRect(float scale) {
        // Returning null makes getRect give null for text shapes on every call.
        return null;
    }

    /**
     * Counts newlines by cutting the string after each one; "a\nb\n" gives 2.
     */
    private int getEnterCount(String txt) {
        int count = 0;

        String subStr = "\n";
        while (txt.contains(subStr)) {
            int index = txt.indexOf(subStr) + subStr.length();
            txt = txt.substring(index);
            count++;
        }
        return count;
    }

    @Override
    public WBShapeData copy() {
        // tvRect and tvScale are not copied, so the copy's hit area stays empty until it is drawn.
        WBTextShape ret = new WBTextShape();
        copyData(ret);
        ret.txt = txt;
        ret.txtBkColor = txtBkColor;
        ret.fontSize = fontSize;
        ret.txtWidth = txtWidth;
        return ret;
    }
}

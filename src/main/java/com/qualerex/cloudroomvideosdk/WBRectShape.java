/*
 * Whiteboard shape for rectangles and ellipses, which createShape maps to this one class and
 * drawElement tells apart by type. Touch points become a normalized box, with startP at the
 * smaller and endP at the larger coordinates. JSON attributes carry the same box as origin, width,
 * height and corner radius. Drawing adds the left/top offset and then multiplies by the scale. The
 * binary hooks carry nothing for this shape.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class WBRectShape extends WBShapeData {

    /**
     * Records the first touch point only; startP and endP stay null until a second point arrives,
     * so drawElement draws nothing before then.
     */
    public WBRectShape(int x, int y) {
        onTouchMove(x, y);
    }

    public WBRectShape() {
    }

    private Point startP = null;
    private Point endP = null;
    /**
     * Corner radius in board units, multiplied by scale when drawn; ellipses replace it with half
     * the box size.
     */
    public int rectRadius = 0;

    /**
     * Geometry travels only in the JSON attributes, so the binary payload is neither read nor
     * written.
     */
    @Override
    protected boolean parseData(DataInputStream is) {
        return true;
    }

    @Override
    protected boolean fillData(DataOutputStream os) {
        return true;
    }

    @Override
    protected boolean analysisAttr(JSONObject attrobj) {
        // Missing keys count as 0. Example: rectX 10, rectY 20, rectWidth 30, rectHeight 40 gives
        // startP (10,20) and endP (40,60).
        int rectX = JSONObjectExKt.getIntVal(attrobj, "rectX", 0);
        int rectY = JSONObjectExKt.getIntVal(attrobj, "rectY", 0);
        int rectWidth = JSONObjectExKt.getIntVal(attrobj, "rectWidth", 0);
        int rectHeight = JSONObjectExKt.getIntVal(attrobj, "rectHeight", 0);
        rectRadius = JSONObjectExKt.getIntVal(attrobj, "rectRadius", 0);
        startP = new Point(rectX, rectY);
        endP = new Point(rectX + rectWidth, rectY + rectHeight);
        return true;
    }

    @Override
    protected boolean fillAttr(JSONObject attrobj) throws JSONException {
        // Needs startP and endP to be set, either by at least two touch points or by an earlier
        // analysisAttr.
        attrobj.put("rectX", startP.x);
        attrobj.put("rectY", startP.y);
        attrobj.put("rectWidth", endP.x - startP.x);
        attrobj.put("rectHeight", endP.y - startP.y);
        attrobj.put("rectRadius", rectRadius);
        return true;
    }

    @Override
    public int onTouchMove(int x, int y) {
        // Only the first and last points decide the box. Example: points (50,10) then (20,40) give
        // startP (20,10) and endP (50,40), whichever way the finger moved.
        dot.add(new Point(x, y));
        // 以首末两点确定规范化的矩形
        if (dot.size() > 1) {

            Point start = new Point(dot.get(0).x, dot.get(0).y);
            Point end = new Point(dot.get(dot.size() - 1).x, dot.get(dot.size() - 1).y);

            int startX = Math.min(start.x, end.x);
            int startY = Math.min(start.y, end.y);
            int endX = Math.max(start.x, end.x);
            int endY = Math.max(start.y, end.y);

            startP = new Point(startX, startY);
            endP = new Point(endX, endY);

        }
        return dot.size();
    }

    @Override
    public void drawElement(Canvas canvas, float scale) {
        super.drawElement(canvas, scale);
        if (startP == null || endP == null) return;
        float w = penWidth * scale;
        mPaint.setColor(penColor);
        mPaint.setStrokeWidth(w);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        // rw and rh are the right and bottom edges, not sizes, because RectF takes absolute edges.
        // Example: scale 2, left 5, startP.x 10 gives rx 30.
        float rx = startP.x + left;
        float ry = startP.y + top;
        float rw = endP.x + left;
        float rh = endP.y + top;
        if (scale != 1.0f) {
            rx *= scale;
            ry *= scale;
            rw *= scale;
            rh *= scale;
        }
        // For an ellipse, radii of half the width and half the height turn the rounded rectangle
        // into the oval inscribed in the box.
        float ovalWidth = rectRadius * scale, ovalHeight = ovalWidth;
        if (type == WB_SHAPE_TYPE.SHAPE_ELLIPSE) {
            ovalWidth = Math.abs(rw - rx) / 2;
            ovalHeight = Math.abs(rh - ry) / 2;
        }
        canvas.drawRoundRect(new RectF(rx, ry, rw, rh), ovalWidth, ovalHeight, mPaint);
        if (isPitchMode())
            drawPitchRect(canvas, createRect(scale));
    }

    @Override
    protected RectF createRect(float scale) {
        // Uses the same edges as drawElement, so the selection frame fits the drawn outline;
        // getRect calls this with 1.0 for board units.
        return new RectF(scale * (left + startP.x), scale * (top + startP.y), scale * (left + endP.x), scale * (top + endP.y));
    }

    @Override
    public boolean checkFingerOn(int x, int y, int offset) {
        // Strict bounds widened by offset on every side. Example: startP (10,10), endP (50,30),
        // left 0, offset 5 accepts x from 6 to 54.
        return x > (startP.x + left - offset) && x < (endP.x + left + offset)
                && y > (startP.y + top - offset) && y < (endP.y + top + offset);
    }

    @Override
    public WBShapeData copy() {
        // copyData gives the copy its own point list; the corner Point objects themselves are
        // shared with the original.
        WBRectShape ret = new WBRectShape();
        copyData(ret);
        ret.startP = this.startP;
        ret.endP = this.endP;
        ret.rectRadius = this.rectRadius;
        return ret;
    }
}

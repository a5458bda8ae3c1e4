package com.qualerex.cloudroomvideosdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 画笔（手绘）笔迹：dot中的点（相对left/top）依次连成折线。二进制数据为每点x、y各一个short，
 * 与getLastDotData追加的格式相同。
 */
final class WBHandPenShape extends WBShapeData {
    public WBHandPenShape() {
    }

    @Override
    protected boolean parseData(DataInputStream is) {
        try {
            dot.clear();
            // available() is the number of bytes left, so the rest of the stream is read as
            // points.
            return appendData(is, is.available());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected boolean appendData(DataInputStream input, int length) {
        // 4 bytes per point; the count of points a page view lets one stroke have (600) is
        // enforced while drawing, not here.
        dot.addAll(WBMgrHelper.getInstance().parseData(input, length / 4));
        // rect is cleared whenever points change, the same as in onTouchMove.
        rect = null;
        return true;
    }

    @Override
    protected boolean fillData(DataOutputStream os) {
        try {
            for (Point p : dot) {
                // writeShort keeps the low 16 bits, so coordinates outside -32768..32767 do not
                // come back the same.
                os.writeShort(p.x);
                os.writeShort(p.y);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected boolean analysisAttr(JSONObject attrObj) {
        return true;
    }

    @Override
    protected boolean fillAttr(JSONObject attrObj) throws JSONException {
        return true;
    }

    @Override
    public int onTouchMove(int x, int y) {
        dot.add(new Point(x, y));
        rect = null;
        // The caller checks the returned point count against its per-stroke limit.
        return dot.size();
    }

    @Override
    public void drawElement(Canvas canvas, float scale) {
        super.drawElement(canvas, scale);
        if (dot.isEmpty())
            return;
        mPaint.setColor(penColor);
        // The width follows the scale. Example: penWidth 4 at scale 0.5 draws 2 px.
        mPaint.setStrokeWidth(penWidth * scale);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        // Starts with a zero-length segment, so a single point is drawn as a round dot.
        Path path = new Path();
        path.moveTo((left + dot.get(0).x) * scale, (top + dot.get(0).y) * scale);
        for (Point p : dot) {
            path.lineTo((left + p.x) * scale, (top + p.y) * scale);
        }
        canvas.drawPath(path, mPaint);
        if (isPitchMode())
            drawPitchRect(canvas, createRect(scale));
    }

    @Override
    protected RectF createRect(float scale) {
        if (dot.isEmpty())
            return null;
        // Starting from the first point, not an empty rect, keeps (0,0) out of the bounds.
        RectF r = new RectF(dot.get(0).x, dot.get(0).y, dot.get(0).x, dot.get(0).y);
        for (Point p : dot) {
            r.union(p.x, p.y);
        }
        // The points are relative to left/top. The result is in scaled canvas coordinates.
        return new RectF((left + r.left) * scale, (top + r.top) * scale, (left + r.right) * scale, (top + r.bottom) * scale);
    }

    @Override
    public boolean checkFingerOn(int x, int y, int offset) {
        // Distance to each segment in unscaled canvas coordinates; the first point is checked
        // against itself, so a single-point stroke is hit around that point.
        for (int i = 0; i < dot.size(); i++) {
            Point a = dot.get(Math.max(i - 1, 0)), b = dot.get(i);
            if (WBMarkUtil.INSTANCE.pointToLine(a.x + left, a.y + top, b.x + left, b.y + top, x, y) <= offset)
                return true;
        }
        return false;
    }

    @Override
    public WBShapeData copy() {
        WBHandPenShape ret = new WBHandPenShape();
        // copyData copies the point list, so later points of this stroke do not reach the copy.
        copyData(ret);
        return ret;
    }
}

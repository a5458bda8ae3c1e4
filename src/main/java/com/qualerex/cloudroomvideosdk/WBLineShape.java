/*
 * A straight line or arrow on the whiteboard, with two endpoints stored relative to the shape's
 * left/top. The endpoints come from JSON attributes or from successive touch moves. drawElement
 * scales them by showScale, adds an arrow head for SHAPE_ARROW and draws a selection rectangle in
 * pitch mode. The binary stream carries no line data, so parseData and fillData do nothing. A
 * finger counts as on the line when its distance to the line is at most offset.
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

final class WBLineShape extends WBShapeData {
    public WBLineShape() {
    }
    public WBLineShape(int x, int y) {
        onTouchMove(x, y);
    }

    /**
     * Both points stay null until analysisAttr or touch input sets them. drawElement skips drawing
     * until both exist, but fillAttr, createRect and checkFingerOn dereference them directly.
     */
    private Point lineStartPos = null;	//笔迹开始位置（相对左边）
    private Point lineEndPos = null;		//笔迹结束位置（相对左边）

    //region 子类继承函数
    protected boolean parseData(DataInputStream dis, int length) {
        return true;
    }

    @Override
    protected boolean fillData(DataOutputStream dos) {
        return true;
    }

    @Override
    protected boolean analysisAttr(JSONObject attrObj) {
        // Reads back the four keys that fillAttr writes, under the same names.
        int lineStartPosX = JSONObjectExKt.getIntVal(attrObj, "lineStartPosX", 0);
        int lineStartPosY = JSONObjectExKt.getIntVal(attrObj, "lineStartPosY", 0);
        int lineEndPosX = JSONObjectExKt.getIntVal(attrObj, "lineEndPosX", 0);
        int lineEndPosY = JSONObjectExKt.getIntVal(attrObj, "lineEndPosY", 0);

        lineStartPos = new Point(lineStartPosX, lineStartPosY);
        lineEndPos = new Point(lineEndPosX, lineEndPosY);
        return true;
    }

    @Override
    protected boolean fillAttr(JSONObject attrObj) throws JSONException {
        attrObj.put("lineStartPosX", lineStartPos.x);
        attrObj.put("lineStartPosY", lineStartPos.y);
        attrObj.put("lineEndPosX", lineEndPos.x);
        attrObj.put("lineEndPosY", lineEndPos.y);
        return true;
    }

    /**
     * 当本地用户操作时触发此函数进行元素编辑，此函数供本地用户绘图时触发
     *
     * @param x 手指所在的x位置，该坐标时相对画布的位置
     * @param y 手指所在的y位置，该坐标时相对画布的位置
     * @return 当前元素点的数量
     */
    @Override
    public int onTouchMove(int x, int y) {
        // The first call fixes the start; later calls move the end. Example: (5,5) returns 1,
        // (5,5) again returns 1 and keeps any earlier end, and (8,9) sets the end and returns 2.
        if (lineStartPos == null) {
            lineStartPos = new Point(x, y);
            return 1;
        } else {
            if (lineStartPos.equals(x, y)) {//始终保持1个元素数
                return 1;
            } else {
                lineEndPos = new Point(x, y);
                return 2;
            }
        }
    }

    /**
     * 绘制线条
     *
     * @param canvas    Canvas对象
     * @param showScale 对原始坐标进行缩放的比率(原始坐标乘以此比率)
     */
    @Override
    public void drawElement(Canvas canvas, float showScale) {
        super.drawElement(canvas, showScale);

        if (lineStartPos == null || lineEndPos == null)
            return;
        float strokeWidth = penWidth * showScale;
        mPaint.setColor(penColor);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        // Clears any path effect left on the shared mPaint, so the line is solid.
        mPaint.setPathEffect(null);
        float topPos = top * showScale;
        float leftPos = left * showScale;

        // Example: left 10, lineStartPos.x 3, showScale 2 gives startX 20 + 6 = 26.
        float startX = leftPos + lineStartPos.x * showScale;
        float startY = topPos + lineStartPos.y * showScale;
        float stopX = leftPos + lineEndPos.x * showScale;
        float stopY = topPos + lineEndPos.y * showScale;
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);
        if (type == WB_SHAPE_TYPE.SHAPE_ARROW) {
            WBMarkUtil.INSTANCE.drawArrows(mPaint, canvas, 30, startX, startY, stopX, stopY);
        }
        if (isPitchMode()) {
            drawPitchRect(canvas, createRect(showScale));
        }
    }

    //根据坐标创建区域
    @Override
    protected RectF createRect(float showScale) {
        // Orders the corners so l <= r and t <= b. Example: start (8,2) and end (3,6) give l=3,
        // r=8, t=2, b=6.
        int l = lineStartPos.x, r = lineEndPos.x;
        int t = lineStartPos.y, b = lineEndPos.y;
        if (lineStartPos.x > lineEndPos.x) {
            l = lineEndPos.x;
            r = lineStartPos.x;
        }
        if (lineStartPos.y > lineEndPos.y) {
            t = lineEndPos.y;
            b = lineStartPos.y;
        }
        return new RectF((left + l) * showScale, (top + t) * showScale, (left + r) * showScale, (top + b) * showScale);
    }
    //endregion

    //region 事件响应
    @Override
    public boolean checkFingerOn(int x, int y, int offset) {
        // Uses unscaled coordinates (endpoint plus left/top), so x, y and offset must be in the
        // same unscaled units; the threshold is inclusive.
        double distance = WBMarkUtil.INSTANCE.pointToLine(
                lineStartPos.x + left, lineStartPos.y + top,
                lineEndPos.x + left,lineEndPos.y + top,
                x, y
        );
        return distance <= offset;
    }
    //endregion

    //region 复制自身
    @Override
    public WBShapeData copy() {
        WBLineShape shapeData = new WBLineShape();
        copyData(shapeData);
        // The copy shares the same Point objects, not new ones. This code only ever replaces the
        // points, never mutates their fields.
        shapeData.lineStartPos = lineStartPos;
        shapeData.lineEndPos = lineEndPos;
        return shapeData;
    }
    //endregion
}

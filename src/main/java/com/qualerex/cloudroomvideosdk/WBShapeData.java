/*
 * Base for the whiteboard shapes, holding touch points, pen settings, a JSON attribute string and
 * the position fields from WBShapePos. setAttr parses the JSON into the pen fields and then into
 * the subclass through analysisAttr. fillAttr() builds the JSON the other way, from the pen fields
 * plus the subclass keys. The binary paths wrap byte arrays in WBDataInputStream or
 * WBDataOutputStream and hand them to hooks that do nothing unless overridden. createShape turns a
 * numeric type code into a new instance of the matching subclass, and shapes compare equal by sId.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

abstract class WBShapeData extends WBShapePos {

    /**
     * Touch points in the order received. getDotData returns this list itself, so a caller's edits
     * change the shape.
     */
    protected ArrayList<Point> dot = new ArrayList<Point>();
    /**
     * WBPageData passes itself in here, so update() reaches the page, which forwards to its own
     * draw interface.
     */
    private WBDrawInterface mWBDrawInterface = null;

    public String owner;//拥有者id
    public WB_SHAPE_TYPE type = WB_SHAPE_TYPE.SHAPE_PEN;//形状类型
    private String attr;
    public String lastAttr;

    /**
     * The defaults match those setAttr falls back to when a key is missing: opaque red ARGB, width
     * 0, style 1.
     */
    public int penColor = 0xFFFF0000;
    public int penWidth = 0;
    public int penStyle = 1;

    protected Paint mPaint = new Paint();
    /**
     * Bounds at scale 1.0, filled lazily by getRect; moveTo clears them because they include left
     * and top.
     */
    protected RectF rect = null;

    public WBShapeData() {

    }

    /**
     * ret.dot is cleared and refilled, so the copy gets its own list holding the same Point
     * objects. Copying sId makes the copy equal to the original.
     */
    protected void copyData(WBShapeData ret) {
        ret.sId = sId;
        ret.left = left;
        ret.top = top;
        ret.lastLeft = lastLeft;
        ret.lastTop = lastTop;
        ret.dot.clear();
        ret.dot.addAll(this.dot);
        ret.owner = owner;
        ret.type = type;
        ret.attr = attr;
        ret.lastAttr = lastAttr;
        ret.penColor = penColor;
        ret.penWidth = penWidth;
        ret.penStyle = penStyle;
    }

    /**
     * A null argument is ignored, which keeps the previous interface.
     */
    public void setDrawInterface(WBDrawInterface in) {
        if (in == null)
            return;
        mWBDrawInterface = in;
    }

    /**
     * Only the offset changes; the stored points stay where they are.
     */
    public void moveTo(int x, int y) {
        left = x;
        top = y;
        rect = null;
    }

    /**
     * The string is stored before parsing, so bad JSON is still kept while the pen fields keep
     * their old values. The exception is printed and not rethrown.
     */
    public void setAttr(String attr) {
        this.attr = attr;
        try {
            JSONObject attrobj = new JSONObject(this.attr);
            penColor = JSONObjectExKt.getIntVal(attrobj, "penColor", 0xFFFF0000);
            penWidth = JSONObjectExKt.getIntVal(attrobj, "penWidth", 0);
            penStyle = JSONObjectExKt.getIntVal(attrobj, "penStyle", 1);
            analysisAttr(attrobj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAttr() {
        return attr;
    }

    /**
     * Base keys go in first and subclass keys go into the same object. If the subclass throws,
     * attr still gets the partial JSON.
     */
    final protected void fillAttr() {
        JSONObject attrobj = new JSONObject();
        try {
            attrobj.put("penColor", penColor);
            attrobj.put("penWidth", penWidth);
            attrobj.put("penStyle", penStyle);
            fillAttr(attrobj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        attr = attrobj.toString();
    }

    /**
     * The cached value is reused until moveTo clears it; when createRect returns null, it is
     * computed again on every call.
     */
    public RectF getRect() {
        if (rect == null)
            rect = createRect(1.0f);
        return rect;
    }

    abstract public int onTouchMove(int finger_x, int finger_y);

    public void drawElement(Canvas canvas, float scale) {

    }

    abstract protected RectF createRect(float scale);

    abstract public boolean checkFingerOn(int finger_x, int finger_y, int offset);

    abstract public WBShapeData copy();

    public int dotCount() {
        return dot.size();
    }

    public ArrayList<Point> getDotData() {
        return dot;
    }

    /**
     * Serializes only the newest point, as x then y through writeShort. With an empty list the get
     * throws and the method returns null from the catch.
     */
    public byte[] getLastDotData() {
        if (dot.size() < 0) return null;
        WBDataOutputStream os = null;
        try {
            ByteArrayOutputStream arrStream = new ByteArrayOutputStream();
            os = new WBDataOutputStream(arrStream);
            Point pos = dot.get(dot.size() - 1);
            os.writeShort(pos.x);
            os.writeShort(pos.y);
            return arrStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null)
                    os.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Selection flag; the subclass drawElement methods check it to add a frame.
     */
    private boolean pitchMode = false;

    public void setPitchMode(boolean mode) {
        pitchMode = mode;
    }

    public boolean isPitchMode() {
        return pitchMode;
    }

    /**
     * Uses a fresh Paint with a fixed 1-pixel stroke and colour, so the shape's own mPaint
     * settings stay untouched.
     */
    public void drawPitchRect(Canvas canvas, RectF rect) {
        if (rect != null) {
            Paint pitchPaint = new Paint();
            pitchPaint.setStyle(Paint.Style.STROKE);
            pitchPaint.setAntiAlias(true);
            pitchPaint.setStrokeWidth(1);
            pitchPaint.setStrokeCap(Paint.Cap.ROUND);
            pitchPaint.setColor(Color.parseColor("#9932cd"));
            canvas.drawRoundRect(rect, 0, 0, pitchPaint);
        }
    }

    /**
     * Any exception, including one from parseData, is printed and swallowed; the stream is closed
     * in finally either way.
     */
    public void setData(byte[] buffer) {
        WBDataInputStream inputstream = null;
        try {
            ByteArrayInputStream arrayStream = new ByteArrayInputStream(buffer);
            inputstream = new WBDataInputStream(arrayStream);
            parseData(inputstream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputstream != null)
                    inputstream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Like setData, but it also passes the buffer length so the hook knows how many bytes follow.
     */
    public void appendData(byte[] buffer) {
        WBDataInputStream inputstream = null;
        try {
            ByteArrayInputStream arrayStream = new ByteArrayInputStream(buffer);
            inputstream = new WBDataInputStream(arrayStream);
            appendData(inputstream, buffer.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputstream != null)
                    inputstream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns whatever fillData wrote, or null if an exception was thrown.
     */
    protected byte[] getData() {
        WBDataOutputStream os = null;
        try {
            ByteArrayOutputStream arrStream = new ByteArrayOutputStream();
            os = new WBDataOutputStream(arrStream);
            fillData(os);
            return arrStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null)
                    os.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The default hooks read and write nothing and report success.
     */
    protected boolean fillData(DataOutputStream os) {
        return true;
    }

    protected boolean parseData(DataInputStream is) {
        return true;
    }

    protected boolean appendData(DataInputStream input, int length) {
        return true;
    }

    abstract protected boolean analysisAttr(JSONObject attr);

    abstract protected boolean fillAttr(JSONObject attrobj) throws JSONException;

    /**
     * Line and arrow share WBLineShape, and rectangle and ellipse share WBRectShape. The new
     * object keeps the default type SHAPE_PEN, so the caller sets type itself. Unknown codes give
     * null, and newInstance needs a no-argument constructor.
     */
    public static final WBShapeData createShape(int type) {
        try {
            Class cls = null;
            if (type == WB_SHAPE_TYPE.SHAPE_PEN.value())
                cls = WBHandPenShape.class;
            else if (type == WB_SHAPE_TYPE.SHAPE_LINE.value()
                    || type == WB_SHAPE_TYPE.SHAPE_ARROW.value())
                cls = WBLineShape.class;
            else if (type == WB_SHAPE_TYPE.SHAPE_RECT.value()
                    || type == WB_SHAPE_TYPE.SHAPE_ELLIPSE.value())
                cls = WBRectShape.class;
            else if (type == WB_SHAPE_TYPE.SHAPE_IMAGE.value())
                cls = WBImageShape.class;
            else if (type == WB_SHAPE_TYPE.SHAPE_TEXT.value())
                cls = WBTextShape.class;
            if (cls == null)
                return null;
            Object obj = cls.newInstance();
            if (obj instanceof WBShapeData)
                return (WBShapeData) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void update() {
        if (mWBDrawInterface != null)
            mWBDrawInterface.update();
    }

    /**
     * Only sId is compared. A String argument is not a WBShapeData, so it gives false here, unlike
     * in WBShapePos.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof WBShapeData) {
            WBShapeData data = (WBShapeData) obj;
            if (data.sId == null)
                return false;
            return data.sId.equals(sId);
        }
        return false;
    }
}

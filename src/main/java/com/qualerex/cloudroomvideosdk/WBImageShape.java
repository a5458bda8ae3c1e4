/*
 * A whiteboard image element: parseData reads its offset rectangle and resource id from a binary
 * stream, and fillData writes them back with an empty image block. getFile starts a net-disk
 * download of the image to a local path and reports progress. drawElement decodes that file and
 * stretches it into the scaled rectangle, but only once imgPercent is at least 100. getFile
 * therefore has to succeed before anything is drawn. Touch moves and finger hit tests never change
 * or select this shape.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class WBImageShape extends WBShapeData {
    /**
     * Offsets relative to the shape's left/top. drawElement skips drawing while this is null, but
     * createRect reads it unchecked, so it must be parsed first.
     */
    private Rect rect = null;
    public String imgResourceID = "";
    public String imgFilePath = "";
    public int imgPercent = 0;

    /**
     * Set while a download is in flight, until its file is there, so repeated getFile calls do not
     * start another download.
     */
    private boolean bFileTraning = false;
    public String fileId = "";

    //region 构造函数

    public WBImageShape() {
    }

    /**
     * pixel is ignored, and the overridden onTouchMove only returns dotCount(), so nothing from
     * this call is stored.
     */
    public WBImageShape(int x, int y, int pixel) {
        onTouchMove(x, y);
    }
    //endregion

    //region 子类继承函数

    @Override
    protected boolean analysisAttr(JSONObject attrObj) {
        // No JSON attributes for images; geometry and id travel only through parseData/fillData.
        return true;
    }

    @Override
    protected boolean fillAttr(JSONObject attrObj) throws JSONException {
        return true;
    }

    @Override
    protected boolean parseData(DataInputStream dis) {
        try {
            // A stream of any other class throws ClassCastException, which the outer catch turns
            // into false.
            WBDataInputStream wbDis = (WBDataInputStream) dis;
            rect = wbDis.readRect();
            imgResourceID = wbDis.readString();

            // A failure while skipping the image bytes still returns true, because rect and id
            // were already read.
            try {
                // 图片数据不在此处使用，仅跳过
                wbDis.readBytes();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    protected boolean fillData(DataOutputStream dos) {
        try {
            WBDataOutputStream wbDos = (WBDataOutputStream) dos;
            // The rect, imgResourceID and an empty byte block, as parseData reads them.
            wbDos.writeRect(rect);
            // The length prefix counts UTF-8 bytes, not characters: an id of two 2-byte characters
            // writes length 4.
            byte[] id = imgResourceID.getBytes("UTF-8");
            wbDos.writeInt(id.length);
            wbDos.write(id);
            wbDos.writeInt(0);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public int onTouchMove(int x, int y) {
        return dotCount();
    }

    @Override
    public void drawElement(Canvas canvas, float showScale) {
        if (rect == null)
            return;
        float showPixel = penWidth * showScale;
        mPaint.setColor(penColor);
        mPaint.setStrokeWidth(showPixel);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        // Computed before the locals named left and top below shadow the fields. Example: field
        // left 10, rect.left 5, showScale 2 gives leftPos 20 and local left 30.
        float topPos = top * showScale;
        float leftPos = left * showScale;
        float left = leftPos + rect.left * showScale;
        float top = topPos + rect.top * showScale;
        float right = leftPos + rect.right * showScale;
        float bottom = topPos + rect.bottom * showScale;

        if (imgPercent >= 100) {
            // The file is decoded on every draw and recycled right after, so no bitmap is held
            // between frames.
            Bitmap bitmap = readBitmap(imgFilePath);
            if (bitmap != null) {
                Rect srcR = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF dstR = new RectF(left, top, right, bottom);
                canvas.drawBitmap(bitmap, srcR, dstR, mPaint);
                bitmap.recycle();
            }
        }
    }

    /**
     * Returns 1 when the local file exists, 0 while a download is pending or was just started, and
     * -1 when there is no resource id. During a download the first check returns early until the
     * file appears. The next call then takes the exists branch, sets imgPercent to 100 and clears
     * the flag.
     */
    public int getFile(String locFilePath) {
        if (bFileTraning && !new File(locFilePath).exists()) {
            return 0;
        }
        if (TextUtils.isEmpty(imgResourceID)) {
            return -1;
        }
        imgFilePath = locFilePath;
        File fileInfo = new File(locFilePath);
        if (fileInfo.exists()) {
            imgPercent = 100;
            bFileTraning = false;
            return 1;
        }

        //统一取原图
        int fileLevel = 1;

        CRLog.i("WBImageElement getFile fileID:%s imgFilePath:%s fileLevel:%d", imgResourceID, imgFilePath, fileLevel);
        QualerexVideoMeeting.getInstance().downloadNetDiskFile(imgResourceID, imgFilePath);
        bFileTraning = true;
        return 0;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks, then decodes it. Returns null for an empty
     * path, a missing file, a read error or undecodable bytes.
     */
    private Bitmap readBitmap(String  imgFilePath){
        Bitmap bitmap = null;
        if(!TextUtils.isEmpty(imgFilePath)) {
            File file = new File(imgFilePath);
            if (file.isFile() && file.exists()) {
                FileInputStream fis = null;
                ByteArrayOutputStream outputStream = null;
                try {
                    fis = new FileInputStream(file);
                    outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while( (len = fis.read(buffer)) != -1 ) {
                        outputStream.write(buffer, 0, len);
                    }
                    byte[] data = outputStream.toByteArray();
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }catch(Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        fis.close();
                        outputStream.close();
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        }
        return bitmap;
    }

    //endregion

    @Override
    public boolean checkFingerOn(int x, int y, int offset) {
        return false;
    }

    //region 复制自身

    //根据坐标创建区域
    @Override
    protected RectF createRect(float showScale) {
        // Built from unscaled left/top plus rect offsets; showScale is not applied here.
        return new RectF(left + rect.left, top + rect.top, left + rect.right, top + rect.bottom);
    }

    @Override
    public WBShapeData copy() {
        // This method sets no image fields itself; the copy gets only what copyData transfers.
        WBImageShape shapeData = new WBImageShape();
        copyData(shapeData);

        return shapeData;
    }
    //endregion
}

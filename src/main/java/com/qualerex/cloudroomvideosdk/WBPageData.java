package com.qualerex.cloudroomvideosdk;

import android.text.TextUtils;

import com.qualerex.cloudroomvideosdk.model.WB_BKIMG_TYPE;

import java.io.File;
import java.util.ArrayList;

/**
 * A whiteboard page: holds its shapes and forwards their redraw requests to whichever draw
 * interface is bound.
 */
final class WBPageData implements WBDrawInterface {

    public int pageId = 0; //页id
    public WB_BKIMG_TYPE imgType = WB_BKIMG_TYPE.WB_BKIMG_NULL; //页类型 参看WB_BKIMG_TYPE
    public String fileId = ""; //网盘文件id
    public String imgFilePath = "";//文件路径
    public int imgPercent = 0; //文件下载进度
    private boolean bFileTraning = false; //指示是否正在下载文件
    private WBDrawInterface mWBDrawInterface = null; //绘制接口
    public ArrayList<WBShapeData> shapes = new ArrayList<WBShapeData>(); //页中的所有shapes

    public void bindDrawInterface(WBDrawInterface in) {
        if (in == null)
            return;
        mWBDrawInterface = in;
        for (WBShapeData element : shapes) {
            if (element == null) continue;
            // Shapes report to this page, not to the bound interface, so a later rebind or unbind
            // takes effect without touching every shape.
            element.setDrawInterface(this);
        }
    }

    public void unbindDrawInterface(WBDrawInterface in) {
        // Only the interface that is currently bound can unbind itself; a stale caller leaves a
        // newer binding in place.
        if (mWBDrawInterface == in)
            mWBDrawInterface = null;
    }

    /**
     * 下载图片文件
     *
     * @param localFilePath 文件保存的本地路径
     * @return 0下载已经启动稍后会有下载进度事件。 1文件存在无需下载(可以直接打开)，-1失败
     */
    public int getFile(String localFilePath) {
        // While a download is running and its file is not there yet, repeat calls return 0 and
        // start nothing new.
        if (bFileTraning && !new File(localFilePath).exists()) {
            return 0;
        }
        if (TextUtils.isEmpty(fileId))
            return -1;
        imgFilePath = localFilePath;
        File fileInfo = new File(localFilePath);
        // An existing local file counts as fully fetched, so progress is set to 100 and no
        // download starts.
        if (fileInfo.exists()) {
            imgPercent = 100;
            bFileTraning = false;
            return 1;
        }
        int fileLevel = 1;
        CRLog.i("PageData getFile fileID:%s imgFilePath:%s fileLevel:%d", fileId, imgFilePath, fileLevel);
        QualerexVideoMeeting.getInstance().downloadNetDiskFile(fileId, imgFilePath);
        // Set only after the download request is issued; cleared once the file is there.
        bFileTraning = true;
        return 0;
    }

    @Override
    public void update() {
        if (mWBDrawInterface != null)
            mWBDrawInterface.update();
        else {
            CRLog.i("PageData update mDrawInterface is null");
        }
    }

    @Override
    public void update(int left, int top, int right, int bottom) {
        if (mWBDrawInterface != null)
            mWBDrawInterface.update(left, top, right, bottom);
    }
}

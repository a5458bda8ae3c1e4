/*
 * Describes a whiteboard: id, type, background image format, owner, size, view offset and scale,
 * and paging. The constructor gives a 1280×720 board of type WB_WHITE with one page at scale 1.0
 * and curPage 0; extInfo stays null.
 */
package com.qualerex.cloudroomvideosdk.model;

public class BoardInfo {
    public String boardID;
    public WB_TYPE wType;
    public WB_IMG_TYPE imgType; // BK-img format
    public String owner;
    public int width;
    public int height;
    public float xPos;
    public float yPos;
    public float scale;
    public int pageCount;
    public int pageMode; // 0-horizontal order; 1-vertical order
    public int curPage;
    public String extInfo;

    public BoardInfo() {
        boardID = "";
        wType = WB_TYPE.WB_WHITE;
        imgType = WB_IMG_TYPE.WD_IMG;
        owner = "";
        width = 1280;
        height = 720;
        xPos = 0;
        yPos= 0;
        scale = 1.0f;
        pageCount = 1;
        pageMode = 0;
        curPage = 0;
    }
}

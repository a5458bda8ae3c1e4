/*
 * Holds one whiteboard shape change as plain fields: board ID, page, shape data (null until set)
 * and the shape action.
 */
package com.qualerex.cloudroomvideosdk;

public class WBCacheShapeDataBean {

    private String boardID;
    private int page;
    private WBShapeData shapeData=null;
    private WB_SHAPE_ACTION shapeAction;


    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public WBShapeData getShapeData() {
        return shapeData;
    }

    public void setShapeData(WBShapeData shapeData) {
        this.shapeData = shapeData;
    }

    public WB_SHAPE_ACTION getShapeAction() {
        return shapeAction;
    }

    public void setShapeAction(WB_SHAPE_ACTION shapeAction) {
        this.shapeAction = shapeAction;
    }
}

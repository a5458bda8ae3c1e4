/*
 * Callbacks for whiteboard board lists, page data, shape changes, view scale and current position,
 * each tied to a board ID.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Whiteboard events; each change event receives the ID of the user who caused it.
 */
interface WBCallback {
    void notifyWbCurrentPos(String boardID, float xPos,float yPos,String userID);
    /**
     * Page data for a board arrives as one list and, unlike the change events, with no user ID.
     */
    void notifyWbInitPageDat(String boardID, List<WBPageData> wbPageDatas);
    void notifyWbDelShape(String boardID, HashMap<Integer, ArrayList<String>> delLst, String userID);
    void notifyWbAddShape(String boardID, int page, WBShapeData shape, String userID);
    void notifyWbMoveShape(String boardID, int page, ArrayList<WBShapePos> shapes, String userID);
    void notifyWbAppendShapeDat(String boardID, int page, String shapeID,byte[] data, String userID);
    void notifyWbModifyShapeAttr(String boardID, int page, String shapeID,String attrStr, String userID);
    /**
     * Delivers the current board ID together with the full board list, again with no user ID.
     */
    void notifyWbInitAllBoardList(String currentBoardID, ArrayList<BoardInfo> boardInfos);
    void notifyViewScaleChanged(String boardID, int scale, String userID);
}

package com.qualerex.cloudroomvideosdk.model;

/**
 * Every flag starts false, so a new view is editable and keeps page and scale in step.
 */
public class BoardViewAttr {
    public boolean readOnly;  /* Readonly for whiteBoard content, content of the board can't be modified  */
    public boolean asyncPage; /* Asynchronize page switch */
    public boolean followPage; /* Follow page switch */
    public boolean asyncScale; /* Asynchronize scale ratio */
    public boolean followScale; /* Follow scale ratio */

    public BoardViewAttr() {
        readOnly = false;
        asyncPage = false;
        followPage = false;
        asyncScale = false;
        followScale = false;
    }
}

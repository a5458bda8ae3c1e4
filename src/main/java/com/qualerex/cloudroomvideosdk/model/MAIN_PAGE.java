/*
 * Names the main page kinds with explicit codes -1 to 3. The private int lookup scans the
 * constants and returns MAINPAGE_VIDEOWALL (0) for a code it doesn't find, such as 7, not
 * MAINPAGE_UNKNOW (-1).
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MAIN_PAGE {
    MAINPAGE_UNKNOW (-1),
    MAINPAGE_VIDEOWALL(0),
    MAINPAGE_SCREENSHARE(1),
    MAINPAGE_WHITEBOARD(2),
    MAINPAGE_MEDIASHARE(3);

    private int value;

    private MAIN_PAGE(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    private int MAIN_PAGE_value() {
        return this.value();
    }

    private static MAIN_PAGE valueOf(int value) {
        MAIN_PAGE tmp = MAINPAGE_VIDEOWALL;
        for (MAIN_PAGE val : MAIN_PAGE.values()) {
            if (val.value() == value) {
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}

/*
 * Enumerates annotation error cases with int codes and maps codes back, defaulting to TypeUnknown.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 标注异常情况
 */
public enum MarkException {
    TypeUnknown(0),
    TypeSinglePageLimit(1),
    TypeSingleLineLimt(2);

    private int value;
    MarkException(int value) {
        this.value = value;
    }
    /**
     * Returns the ordinal, which equals the constructor code for each of the three constants: 0, 1
     * and 2.
     */
    public int   value() { return this.ordinal();}
    private int MarkException_value() { return value();}
    static private MarkException valueOf(int value) {
        MarkException tmp = TypeUnknown;
        for(MarkException val : values()){
            if(val.value() == value){
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}

/*
 * The kinds of change made to a whiteboard shape.
 */
package com.qualerex.cloudroomvideosdk

enum class WB_SHAPE_ACTION {
    ADD,
    DEL,
    MOVE,
    MODIFY
}

/*
 * Linear layout manager whose vertical and horizontal scroll permissions can be switched at
 * runtime. RecyclerView asks canScrollVertically and canScrollHorizontally during touch handling,
 * so the setters apply to later gestures without a relayout.
 */
package com.qualerex.cloudroomvideosdk

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 布局管理器，实现动态设置、控制滑动能力
 */

internal class WBCustomLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {
    private var isVerticallyScrollEnabled = true
    /**
     * Starts disabled even when built with HORIZONTAL orientation, so horizontal lists stay fixed
     * until enabled.
     */
    private var isHorizontallyScrollEnabled = false

    fun setVerticallyScrollEnabled(flag: Boolean) {
        isVerticallyScrollEnabled = flag
    }

    fun setHorizontallyScrollEnabled(flag: Boolean) {
        isHorizontallyScrollEnabled = flag
    }

    override fun canScrollVertically(): Boolean {
        return isVerticallyScrollEnabled
    }

    override fun canScrollHorizontally(): Boolean {
        return isHorizontallyScrollEnabled
    }
}

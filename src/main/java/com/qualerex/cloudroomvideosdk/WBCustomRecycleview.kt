/*
 * RecyclerView that lets callers replace its touch and intercept handling with plain
 * OnTouchListeners, and can cap its measured height. Once a listener is set, its return value
 * alone decides onTouchEvent or onInterceptTouchEvent, and super runs only while that field is
 * null. Every size change tells the adapter that all data changed, so bound items are laid out
 * again against the new size.
 */
package com.qualerex.cloudroomvideosdk

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 支持自定义触摸拦截的 RecyclerView
 */

open class WBCustomRecycleview @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context!!, attrs, defStyleAttr) {
    private var customTouchListener: OnTouchListener? = null
    private var customInterceptTouchListener: OnTouchListener? = null
    /**
     * Height cap in pixels; zero or less means the parent's height spec is passed through
     * unchanged.
     */
    private var mHeightMax = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mHeightMeasureSpec = if (mHeightMax > 0) {
            // AT_MOST replaces whatever mode the parent gave, so the list may measure smaller than
            // the cap but never taller.
            View.MeasureSpec.makeMeasureSpec(mHeightMax, View.MeasureSpec.AT_MOST)
        } else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // The touch listener, when set, decides; a listener returning false swallows the event
        // without calling super.
        return customTouchListener?.onTouch(this,e) ?: super.onTouchEvent(e)
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // Same rule as onTouchEvent: a set listener decides whether the gesture is taken from the
        // children.
        return customInterceptTouchListener?.onTouch(this,e) ?: super.onInterceptTouchEvent(e)
    }

    /**
     * Whenever set, its result replaces RecyclerView's own touch handling.
     */
    fun addCustomTouchEvent(listener: OnTouchListener) {
        customTouchListener = listener
    }

    fun setCustomInterceptTouchEvent(listener: OnTouchListener) {
        customInterceptTouchListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        adapter?.let {
            it.notifyDataSetChanged()
        }
    }
}

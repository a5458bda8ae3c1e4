/*
 * A one-item RecyclerView adapter whose single item is a container holding an inner vertical
 * RecyclerView (wbView) that lays out a board's document pages through WBDocAdapter and
 * WBCustomLayoutManager. Callers reach the inner list through this adapter for the board ID,
 * scrolling, page size and background. setContentScrollY scrolls the inner list and raises
 * notifyPosChange, so the next onScrolled treats the scroll as programmatic: it may nudge up to
 * 100 px toward the document end and fire scrollBottomListener instead of outScrollListener. Every
 * vertical scroll can also move the board's current page and report it through mCallback.
 * onCreateViewHolder replaces wbView, so later calls act on the list built by the latest holder.
 */
package com.qualerex.cloudroomvideosdk

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.qualerex.cloudroomvideosdk.model.WB_IMG_TYPE

class WBDocHorizontalAdapter(val context: Context, val callback: WBPageUIView.WBUIViewCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One container is built once and reused by every holder this adapter creates.
     */
    private var wbContainer: RelativeLayout
    internal var wbView: WBCustomRecycleview
    internal var mAdapter: WBDocAdapter
    internal var mLayoutManager: WBCustomLayoutManager
    /**
     * Receives notifyBoardCurPageChanged when scrolling changes the current page; while it is
     * null, page changes are stored but not reported.
     */
    internal var mCallback: BoardView.BoardViewCallback? = null
    private var mParent: ViewGroup? = null
    /**
     * True while a scroll comes from setContentScrollY or the bottom nudge; onScrolled clears it
     * and then skips outScrollListener for that scroll.
     */
    internal var notifyPosChange = false
    /**
     * Posted to wbView after each scroll not marked by notifyPosChange.
     */
    internal var outScrollListener: () -> Unit = {}
    internal var scrollBottomListener: () -> Unit = {}
    /**
     * The forwarding object set in onCreateViewHolder reads this field at each size change, so it
     * can be replaced at any time.
     */
    private var docSizeListener: (IntArray) -> Unit = {}

    /**
     * Gives every non-null field a value before the first onCreateViewHolder.
     */
    init {
        wbContainer = RelativeLayout(context)
        wbView = WBCustomRecycleview(context)

        mAdapter = WBDocAdapter(context, callback)
        mLayoutManager = WBCustomLayoutManager(context, RecyclerView.VERTICAL)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mParent = parent
        wbView = WBCustomRecycleview(context)
        val wbParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        wbParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        wbParams.addRule(RelativeLayout.CENTER_VERTICAL)
        wbContainer.setHorizontalGravity(Gravity.CENTER_HORIZONTAL)
        wbContainer.setVerticalGravity(Gravity.CENTER_VERTICAL)
        // Vertical scrolling starts disabled and is switched only through setScrollable.
        mLayoutManager.setVerticallyScrollEnabled(false)
        wbView.setLayoutManager(mLayoutManager)
        wbView.setAdapter(mAdapter)
        mAdapter.setDocSizeListener(object : WBDocAdapter.DocSizeListen {
            override fun sizeChange(size: IntArray) {
                docSizeListener(size)
            }
        })
        wbView.addOnScrollListener(scrollListener)
        // With no item animator, page changes apply at once, with no animation.
        wbView.setItemAnimator(null)
        wbContainer.addView(wbView, wbParams)
        return HorizontalHolder(wbContainer)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as HorizontalHolder).setData(position)
    }

    override fun getItemCount(): Int {
        // Always one item: the whole page list lives inside it.
        return 1
    }

    fun notifyChange() {
        // Inner pages are refreshed before the outer item is rebound.
        mAdapter.notifyDataSetChanged()
        notifyDataSetChanged()
    }

    fun clearDocSrcSize() {
        mAdapter.clearDocSrcSize()
    }

    fun setContentScrollListener(listener: () -> Unit) {
        outScrollListener = listener
    }

    fun setBoardViewCallback(callback: BoardView.BoardViewCallback) {
        mCallback = callback
    }

    fun getBoardViewCallback(): BoardView.BoardViewCallback? {
        return mCallback
    }

    fun getContentView(): WBCustomRecycleview {
        return wbView
    }

    fun setBoardID(boardID: String) {
        mAdapter.setBoardID(boardID)
    }

    fun getBoardID(): String {
        // Gives an empty string when WBDocAdapter has no board ID.
        return mAdapter.getBoardID() ?: ""
    }

    fun getDocSrcSize(): IntArray {
        // Falls back to {0, 0}; onScrolled reads index 1 as the document height.
        return mAdapter.getDocSrcSize() ?: intArrayOf(0, 0)
    }

    fun setScrollable(scroll: Boolean) {
        mLayoutManager.setVerticallyScrollEnabled(scroll)
    }

    fun setBoardViewCurPage(pageNum: Int) {
        mLayoutManager.scrollToPosition(pageNum)
    }

    /**
     * Returns null unless the page is on screen; the child index is relative to the first visible
     * page, e.g. first visible 3 and page 5 gives child 2.
     */
    fun findPageView(page: Int): WBPageUIView? {
        val firstPagePosition = mLayoutManager.findFirstVisibleItemPosition()
        val lastPagePosition = mLayoutManager.findLastVisibleItemPosition()
        var item: WBPageUIView? = null
        if (page in firstPagePosition..lastPagePosition) {
            item = mLayoutManager.getChildAt(page - firstPagePosition) as WBPageUIView?
        }
        return item
    }

    fun setPageBackgroundColor(pageBackgroundColor: Int) {
        mAdapter.setPageBackgroundColor(pageBackgroundColor)
    }

    /**
     * yOffset is a fraction of the full content height (itemCount × the first visible page's
     * height), minus yOut. Example: 10 pages of 200 px, first visible page 2 with top −50 gives a
     * current scroll of 450; yOffset 0.5 and yOut 20 scroll by 1000 − 450 − 20 = 530. Nothing
     * happens when no page view is laid out.
     */
    fun setContentScrollY(yOffset: Float, yOut: Float) {
        var yout = yOut
        var scrollY: Int
        val firstPostiion = mLayoutManager.findFirstVisibleItemPosition()
        val firstView = mLayoutManager.findViewByPosition(firstPostiion)
        if (null != firstView) {
            scrollY = firstPostiion * firstView.height - firstView.top
            // At or above the top, yOut is dropped so the target is exactly 0.
            yout = if (yOffset <= 0) 0f else yout
            scrollY = (yOffset * (mLayoutManager.itemCount * firstView.height) - scrollY - yout).toInt()
            // Only a nonzero request marks the next onScrolled as programmatic.
            if (0 != scrollY) {
                notifyPosChange = true
            }
            wbView.scrollBy(0, scrollY)
        }
    }

    fun setDocSizeListener(listener: (IntArray) -> Unit) {
        docSizeListener = listener
    }

    fun setScrollBottomListener(listener: () -> Unit) {
        scrollBottomListener = listener
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            if (notifyPosChange) {
                notifyPosChange = false
                val scrollY = recyclerView.computeVerticalScrollOffset()
                val scrollRange = recyclerView.computeVerticalScrollRange()
                // Content height still below the top of the viewport; its difference from the
                // document height gives the distance to the bottom. Example: range 2400, offset
                // 1500 gives 900; document height 850 gives delta 50, so the list scrolls 50 more.
                val yOffset = scrollRange - scrollY
                val delta = (yOffset - getDocSrcSize()[1])
                if (delta in 1..100) {
                    // Re-raised so the nudge's own onScrolled is not reported to
                    // outScrollListener.
                    notifyPosChange = true
                    recyclerView.scrollBy(0, delta)
                    scrollBottomListener()
                }

            } else {
                // Posting defers the listener until the current scroll dispatch has finished.
                wbView.post {
                    outScrollListener()
                }
            }

            val boardID = mAdapter.getBoardID()
            // Without board info, page tracking is skipped for this scroll.
            val boardInfo = WBMgrHelper.getInstance().getBoardInfo(boardID) ?: return
            val firstPostiion = mLayoutManager.findFirstVisibleItemPosition()
            val lastPostiion = mLayoutManager.findLastVisibleItemPosition()
            val lastView = mLayoutManager.findViewByPosition(lastPostiion)
            val firstView = mLayoutManager.findViewByPosition(firstPostiion)
            val wbHeight = wbView.getHeight()
            // Scrolling down, the last visible page becomes current once its top passes above the
            // view's midpoint, e.g. top 480 in a 1000 px view; the curPage check stops repeated
            // updates.
            if (dy > 0 && lastView!!.top < wbHeight / 2 && boardInfo.curPage != lastPostiion) {
                if (boardInfo.imgType == WB_IMG_TYPE.WD_PPTANIM) {
                    WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID, lastPostiion)
                    if (mCallback != null) {
                        mCallback?.notifyBoardCurPageChanged(lastPostiion, QualerexVideoMeeting.getInstance().getMyUserID())
                    }
                } else {
                    WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID, lastPostiion)
                    if (mCallback != null) {
                        mCallback?.notifyBoardCurPageChanged(lastPostiion, QualerexVideoMeeting.getInstance().getMyUserID())
                    }
                }


            } else if (dy < 0 && firstView!!.bottom > wbHeight / 2 && boardInfo.curPage != firstPostiion) {
                // Scrolling up, the first visible page becomes current once its bottom drops below
                // the midpoint.
                if (boardInfo.imgType == WB_IMG_TYPE.WD_PPTANIM) {
                    WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID, firstPostiion)
                    if (mCallback != null) {
                        mCallback?.notifyBoardCurPageChanged(firstPostiion, QualerexVideoMeeting.getInstance().getMyUserID())
                    }
                } else {
                    WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID, firstPostiion)
                    if (mCallback != null) {
                        mCallback?.notifyBoardCurPageChanged(firstPostiion, QualerexVideoMeeting.getInstance().getMyUserID())
                    }
                }
            }
        }
    }

    internal inner class HorizontalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setData(position: Int) {
            mAdapter.setBoardID(mAdapter.getBoardID())
        }
    }
}

/*
 * Shows each page of one board as a WBPageUIView, reading the page count and page data from
 * WBMgrHelper on every query instead of caching them. setBoardID selects the board and recomputes
 * needMargin. Binding sizes each item from the first page's document size times the board view's
 * scale, then posts the page fill. The first fill of position 0 records that size and reports it
 * through DocSizeListen. clearDocSrcSize must be called before it can be captured again.
 */
package com.qualerex.cloudroomvideosdk

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.qualerex.cloudroomvideosdk.model.BoardInfo
import com.qualerex.cloudroomvideosdk.model.WB_IMG_TYPE
import com.qualerex.cloudroomvideosdk.model.WB_TYPE

/**
 * 文档分页适配器
 */
internal class WBDocAdapter(val context: Context,private val mCallback: WBPageUIView.WBUIViewCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // 白板参数
    private var mBoardID: String? = null
    private var needMargin: Boolean = false
    /**
     * Empty means pages keep their default background.
     */
    private var bgPageColor: String = ""

    // 文档实际尺寸
    private var docSrcSize = intArrayOf(0,0)
    private var mDocSizeListener:DocSizeListen? = null

    /**
     * docSrcSize already starts at zero; the only change here is needMargin, which overrides its
     * declared false.
     */
    init {
        docSrcSize[0] = 0
        docSrcSize[1] = 0
        needMargin = true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        val wbPageUIView = WBPageUIView(context, mCallback)
        wbPageUIView.layoutParams = params


        // Applied only when a holder is created, so holders reused after setPageBackgroundColor
        // may keep the earlier color.
        if (!TextUtils.isEmpty(bgPageColor)) {
            wbPageUIView.setPageBackgroundColor(bgPageColor.toInt())
        }

        return DocHolder(wbPageUIView,parent)
    }

    override fun getItemCount(): Int {
        // With no board info, the list shows zero pages.
        val desc = WBMgrHelper.getInstance().getBoardInfo(mBoardID)
        if(desc != null) {
            CRLog.i("setPageInfo mBoardID:$mBoardID getItemCount:${desc.pageCount}")

            return desc.pageCount

        }
        return 0
    }

    fun setBoardID(boardID: String?) {
        // A null ID or the current ID is ignored, so selecting the same board again does not
        // refresh the list.
        if(boardID != null && boardID != mBoardID) {
            mBoardID = boardID

            val desc = WBMgrHelper.getInstance().getBoardInfo(boardID)
            val pageCount = desc?.pageCount ?: 0

            // Example: a five-page document board with a non-PPT image type gets margins, while a
            // whiteboard, either PPT type or a single page does not. A null desc gives pageCount
            // 0, so the result is false.
            needMargin = desc?.wType != WB_TYPE.WB_WHITE
                    && desc?.imgType != WB_IMG_TYPE.WD_PPT
                    && desc?.imgType != WB_IMG_TYPE.WD_PPTANIM
                    && pageCount > 1
            CRLog.i("setPageInfo:$boardID needMargin:$needMargin pageCount:$pageCount")
            notifyDataSetChanged()
        }
    }

    fun getBoardID(): String? {
        return mBoardID
    }


    inner class DocHolder constructor(itemView: ViewGroup, parent: ViewGroup) : RecyclerView.ViewHolder(itemView) {

        private var mItemView: ViewGroup = itemView

        fun setData(position: Int) {
            val pageDatas = WBMgrHelper.getInstance().getPageDatas(mBoardID)
            CRLog.i("setPageInfo setData mBoardID:$mBoardID pageDatas:$pageDatas position:$position" )
            if(pageDatas != null) {
                val pageDataSize = pageDatas.size
                CRLog.i("setPageInfo pageDataSize:$pageDataSize")

                val desc = WBMgrHelper.getInstance().getBoardInfo(mBoardID)
                // Page data can be shorter than the page count; positions past it stay unfilled.
                if (pageDataSize > position) {
                    (mItemView as WBPageUIView).setPageInfo(desc,position)

                    // Only position 0 captures the document size, and only while the stored width
                    // is still 0.
                    if(position == 0 && docSrcSize[0] == 0) {
                        docSrcSize = (mItemView as WBPageUIView).getDocSize()
                        mDocSizeListener?.sizeChange(docSrcSize)

                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Example: a 1000x1400 document at scale 0.5 gives a 500x700 item; until the size is
        // known, items fill the parent.
        var zoomScale = mCallback.getBoardView().getViewScale()
        if(docSrcSize[0] > 0) {
            layoutParams.width = (docSrcSize[0] * zoomScale).toInt()
            layoutParams.height = (docSrcSize[1] * zoomScale).toInt()
        }

        // Every page after the first gets a fixed 10-pixel top gap.
        if(position != 0) {
            val margin = 10f
            layoutParams.setMargins(0, margin.toInt(), 0, 0)
        }

        holder.itemView.layoutParams = layoutParams

        // The fill runs later on the view's queue. The size captured for position 0 therefore
        // arrives after this bind has used the old value, and the scaled size takes effect only on
        // the next bind. The cast holds because onCreateViewHolder creates only DocHolder.
        holder.itemView.post {
            (holder as DocHolder).setData(position)
        }

    }

    fun setPageBackgroundColor(pageBackgroundColor: Int) {
        // Stored as a decimal string, and onCreateViewHolder converts it back with toInt.
        bgPageColor = pageBackgroundColor.toString()

        notifyDataSetChanged()
    }

    /**
     * 文档实际尺寸
     */
    fun getDocSrcSize(): IntArray {
        // Returns the live array rather than a copy, so a later clearDocSrcSize is visible to
        // callers holding it.
        return docSrcSize
    }

    /**
     * Zeroing the width lets the next bind of position 0 capture and report the size again.
     */
    fun clearDocSrcSize(){
        docSrcSize[0] = 0
        docSrcSize[1] = 0
    }

    interface DocSizeListen{
        fun sizeChange(size:IntArray)
    }

    fun setDocSizeListener(listener:DocSizeListen?){
        this.mDocSizeListener = listener
    }
}

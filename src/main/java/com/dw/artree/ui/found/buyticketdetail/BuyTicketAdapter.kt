/*
 * Renders a ticket-detail list with three section kinds from BuyTicketData: a comment section with
 * a nested list of evaluations, an HTML notice section, and a recommended-exhibition section with
 * its own nested list. Each branch of convert builds a new child adapter on every bind. It also
 * wires that adapter's child-click listener to open review, profile or exhibition screens. Likes
 * go through onlikeComment, which calls the server and, only on business success, flips the
 * evaluation's like flag and count and then redraws the child adapter. The comment list view is
 * kept in a field that binding sets; refreshAdapterData works whether or not a comment section
 * has been bound.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.model.BuyTicketData
import com.dw.artree.model.Evaluation
import com.dw.artree.model.Exhibition
import com.dw.artree.ui.found.landmarkreviewdetail.LandmarkReviewDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * data defaults to an empty list, so the adapter can be created before any data arrives and filled
 * later through refreshAdapterData.
 */
class BuyTicketAdapter(data: List<BuyTicketData> = emptyList()) : BaseMultiItemQuickAdapter<BuyTicketData, BaseViewHolder>(data) {

    /**
     * Holds the nested comment RecyclerView from the most recently bound comment section; it is
     * null until convert has bound a type-1 item.
     */
    private var commentDataRV: RecyclerView? = null


    init {
        // 1: comments, 2: notice, 3: recommended exhibitions
        addItemType(1, R.layout.item_buyticket_comment)
        addItemType(2, R.layout.item_buyticket_notice)
        addItemType(
            3,
            R.layout.item_buyticket_exhibition
        )
    }

    /**
     * Replaces the whole list through setNewData; commentDataRV is read safely, so this may be
     * called before any comment section is bound.
     */
    fun refreshAdapterData(buyTicketData: List<BuyTicketData>) {
        commentDataRV?.adapter
        this.setNewData(buyTicketData)
    }


    /**
     * Work is chosen by holder.itemViewType, which matches a type registered in init; any other
     * type binds nothing.
     */
    override fun convert(holder: BaseViewHolder, item: BuyTicketData) {

        when (holder.itemViewType) {


            1 -> {

                val commentCount = holder.getView<TextView>(R.id.tv_comment_count)
                val allCommentLayout: LinearLayout = holder.getView(R.id.ll_all_comment)
                val noCommentNoticeCount = holder.getView<TextView>(R.id.tv_comment_empty)
                commentDataRV = holder.getView(R.id.rv_comment_data)


                commentCount.text = "点评（${item.evaluationCount}条）"

                holder.addOnClickListener(R.id.ll_write_comment)

                holder.addOnClickListener(R.id.ll_all_comment)

                // The all-comments link shows only for more than three evaluations: a count of 4
                // shows it and a count of 3 hides it.
                if (item.evaluationCount > 3) {
                    allCommentLayout.visibility = View.VISIBLE
                } else {
                    allCommentLayout.visibility = View.GONE
                }

                // Nested scrolling is turned off so the inner list moves with the outer one; a
                // fresh layout manager and child adapter are set on each bind.
                if (item.evaluations.isNotEmpty()) {
                    noCommentNoticeCount.visibility = View.GONE
                    commentDataRV!!.isNestedScrollingEnabled = false
                    commentDataRV!!.layoutManager = LinearLayoutManager(mContext)
                    val commentAdapter = BuyTicketCommentAdapter(item.evaluations)
                    commentAdapter.onItemChildClickListener = object :
                        BaseQuickAdapter.OnItemChildClickListener {
                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                            view: View,
                            i: Int
                        ) {
                            // The tapped item is stored on the child adapter before dispatch, so
                            // every branch below reads it from selectedEvaluation; the cast throws
                            // if adapter or its data is null.
                            commentAdapter.selectedEvaluation =
                                adapter?.data?.get(i) as Evaluation
                            when (view.id) {
                                R.id.tv_content -> LandmarkReviewDetailActivity.start(
                                    mContext as BaseFragmentActivity,
                                    commentAdapter.selectedEvaluation!!.id,
                                    null
                                )
                                // Likes are handled here so the change can redraw commentAdapter
                                // once the server confirms it.
                                R.id.ll_like -> onlikeComment(
                                    commentAdapter.selectedEvaluation!!,
                                    commentAdapter
                                )
                                R.id.iv_avatar -> PersonalActivity.start(
                                    mContext,
                                    commentAdapter.selectedEvaluation!!.author.id
                                )
                            }
                        }

                    }
                    commentDataRV!!.adapter = commentAdapter
                } else {
                    noCommentNoticeCount.visibility = View.VISIBLE
                }
            }


            2 -> {
                val noticeHtv: HtmlTextView = holder.getView(R.id.notice_htv)
                // Images referenced in the notice HTML are fetched over HTTP into noticeHtv.
                val imgGetter =
                    HtmlHttpImageGetter(
                        noticeHtv,
                        null,
                        true
                    )
                // Web URLs become links, and LinkMovementMethod makes them tappable; null or empty
                // notes skip setHtml, so the view keeps its current text.
                noticeHtv.autoLinkMask = Linkify.WEB_URLS
                noticeHtv.movementMethod = LinkMovementMethod.getInstance()
                if (!TextUtils.isEmpty(item.notes)) {
                    noticeHtv.setHtml(item.notes!!, imgGetter)
                }


            }


            3 -> {
                val allExhibitionLayout: LinearLayout = holder.getView(R.id.ll_all_exhibition)
                val exhibitionDataRV: RecyclerView = holder.getView(R.id.rv_exhibition_data)
                // With an empty recommendation list nothing is set, so the nested list keeps
                // whatever adapter it already had.
                if (item.commendExhibitions.isNotEmpty()) {
                    exhibitionDataRV.isNestedScrollingEnabled = false
                    exhibitionDataRV.layoutManager = LinearLayoutManager(mContext)
                    val exhibitionAdapter = BuyTicketExhibitionAdapter(item.commendExhibitions.toMutableList())
                    exhibitionAdapter.onItemChildClickListener = object :
                        BaseQuickAdapter.OnItemChildClickListener {
                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                            view: View,
                            i: Int
                        ) {
                            exhibitionAdapter.selectedExhibition = adapter?.data?.get(i) as Exhibition
                            when (view.id) {
                                // Opens another ticket-detail screen for the tapped exhibition's
                                // id.
                                R.id.item_exhibition -> BuyTicketDetailActivity.start(
                                    mContext as BaseFragmentActivity,
                                    exhibitionAdapter.selectedExhibition!!.id
                                )
                            }
                        }

                    }
                    exhibitionDataRV.adapter = exhibitionAdapter
                }
            }
        }
    }

    /**
     * Sends the opposite of the current like state; local state changes only in onBusinessSuccess,
     * so a failed call leaves both the flag and the count as they were.
     */
    fun onlikeComment(selectedEvaluation:Evaluation,buyTicketCommentAdapter: BuyTicketCommentAdapter){
        Domains.exhibitionDomain.like(selectedEvaluation.id,
            !selectedEvaluation.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedEvaluation.isLike = !selectedEvaluation.isLike
                // The count follows the new flag: liking at 5 gives 6, and unliking at 5 gives 4.
                selectedEvaluation.likeCount =
                    if (selectedEvaluation.isLike)
                        selectedEvaluation.likeCount + 1
                    else
                        selectedEvaluation.likeCount - 1
                // Redraws the whole comment list so the like icon and count rebind from the
                // updated Evaluation.
                buyTicketCommentAdapter.notifyDataSetChanged()
            }
        })
    }

}

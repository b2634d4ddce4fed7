/*
 * Binds a multi-type list for a ticket purchase detail screen, where each BuyTicketData row is
 * drawn with one of three layouts chosen by its item type. The init block maps each type constant
 * to a layout, and convert fills the row. Comment rows and exhibition rows each build a nested
 * RecyclerView with its own child adapter, while notice rows render HTML notes. Child clicks in
 * the nested lists open detail or profile screens, or send like requests whose success callbacks
 * update the local flag and redraw the nested adapter.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.model.BuyTicketData
import com.dw.artree.model.Evaluation
import com.dw.artree.model.Exhibition
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * These values must match the item type each BuyTicketData reports, because the layout registered
 * in init is looked up by that type.
 */
private const val COMMENT = 1
private const val FETE = 2
private const val ACTIVITY = 3

class NewBuyTicketAdapter(data: List<BuyTicketData> = emptyList()) : BaseMultiItemQuickAdapter<BuyTicketData, BaseViewHolder>(data) {

    /**
     * Only written and read inside the COMMENT branch of convert, and it is assigned there before
     * each non-null assertion, so those uses see the current row's view.
     */
    private var commentDataRV: RecyclerView? = null


    init {
        addItemType(COMMENT, R.layout.item_exhibition_buyticket_comment)
        addItemType(FETE, R.layout.item_buyticket_notice_new)
        addItemType(ACTIVITY, R.layout.item_buyticket_exhibition_new)
    }


    fun refreshAdapterData(buyTicketData: List<BuyTicketData>) {
        // The new data replaces the current list whether or not a COMMENT row has been bound yet.
        setNewData(buyTicketData)
    }

    override fun convert(holder: BaseViewHolder, item: BuyTicketData) {
        when (holder.itemViewType) {
            COMMENT -> {
                val showAllCommentRL: RelativeLayout = holder.getView(R.id.ll_all_comment)
                val commentEmptyTV: TextView = holder.getView(R.id.tv_comment_empty)
                // The nested list of the last bound COMMENT row is kept here.
                commentDataRV = holder.getView(R.id.rv_comment_data)
                // Clicks on the write-comment and show-all views go to the outer adapter's item
                // child click listener, which is not set in this class.
                holder.addOnClickListener(R.id.tv_writer_comment)
                holder.addOnClickListener(R.id.ll_all_comment)

                // The show-all link appears only when there are more than three evaluations; for
                // example, a count of 3 hides it and a count of 4 shows it.
                if (item.evaluationCount > 3) {
                    showAllCommentRL.visibility = View.VISIBLE
                } else {
                    showAllCommentRL.visibility = View.GONE
                }

                // With no evaluations the nested list is cleared and the empty notice is shown;
                // otherwise the notice is hidden.
                if (item.evaluations.isNotEmpty()) {
                    commentEmptyTV.visibility = View.GONE
                    // Nested scrolling is turned off so the inner list does not scroll on its own
                    // inside the outer list.
                    commentDataRV!!.isNestedScrollingEnabled = false
                    val linearLayoutManager = LinearLayoutManager(mContext)
                    commentDataRV!!.layoutManager = linearLayoutManager
                    // A new child adapter and layout manager are created on every bind, so
                    // rebinding the row discards state held by the previous child adapter, such as
                    // its selectedEvaluation.
                    val adapter = BuyTicketCommentAdapter(item.evaluations)
                    // The tapped evaluation is stored on the child adapter before dispatch. Report
                    // and write both open the review detail screen, like toggles through
                    // onlikeComment, and the avatar opens the author's profile.
                    adapter.setOnItemChildClickListener { qmAdapter, view, vPosition ->
                        adapter.selectedEvaluation = qmAdapter.data[vPosition]  as Evaluation

                        when (view.id) {
                            R.id.ll_report ->
                                ExhibitionReviewDetailActivity.start(mContext, adapter.selectedEvaluation!!.id)
                            R.id.ll_write ->
                                ExhibitionReviewDetailActivity.start(mContext, adapter.selectedEvaluation!!.id)
                            R.id.ll_like -> onlikeComment(adapter.selectedEvaluation!!, adapter)
                            R.id.iv_head_view -> PersonalActivity.start(mContext, adapter.selectedEvaluation!!.author.id)
                        }
                    }
                    commentDataRV!!.adapter = adapter
                } else {
                    // Clearing the adapter removes rows left from an earlier bind of this recycled
                    // view.
                    commentDataRV!!.adapter = null
                    commentEmptyTV.visibility = View.VISIBLE
                }
            }
            FETE -> {
                val noticeTV: HtmlTextView = holder.getView(R.id.notice_htv)
                val noticeEmptyTV: TextView = holder.getView(R.id.tv_notice_empty)
                // The image getter is tied to noticeTV, so images referenced in the notes HTML are
                // drawn into that view.
                val imageGetter: HtmlHttpImageGetter = HtmlHttpImageGetter(noticeTV, null, true)
                // Web URLs in the text become links, and LinkMovementMethod makes them respond to
                // taps.
                noticeTV.setAutoLinkMask(Linkify.WEB_URLS)
                noticeTV.setMovementMethod(LinkMovementMethod.getInstance())
                if (!TextUtils.isEmpty(item.notes)) {
                    noticeEmptyTV.visibility = View.GONE
                    noticeTV.setHtml(item.notes!!, imageGetter)
                } else {
                    // Null or empty notes show the empty notice instead of calling setHtml.
                    noticeEmptyTV.visibility = View.VISIBLE
                }
            }
            ACTIVITY -> {

                // Taps on the more button are forwarded to the outer adapter's child click
                // listener.
                holder.addOnClickListener(R.id.more_layout)
                val activityDataRV = holder.getView<RecyclerView>(R.id.rv_exhibition_data)

                // The nested list is built only when there are recommended exhibitions.
                if (item.commendExhibitions.isNotEmpty()) {
                    activityDataRV.isNestedScrollingEnabled = false
                    activityDataRV.layoutManager = LinearLayoutManager(mContext)
                    // The recommendations are copied into a new mutable list for the child
                    // adapter.
                    val adapter = BuyTicketExhibitionAdapter(item.commendExhibitions.toMutableList())
                    adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
                        adapter.selectedExhibition = baseQuickAdapter.data[i] as Exhibition

                        when (view.id) {
                            // Tapping an exhibition opens its purchase detail; the cast requires
                            // mContext to be a BaseFragmentActivity.
                            R.id.item_exhibition -> BuyTicketDetailActivity.start(mContext as BaseFragmentActivity, adapter.selectedExhibition!!.id)
                            // A like request with true is sent only for an exhibition not yet
                            // liked; tapping an already liked exhibition does nothing.
                            R.id.iv_exhibition_interest -> {
                                // 1、如果没有点赞，走加入我的感兴趣
                                if (!adapter.selectedExhibition?.isLike!!) {
                                    Domains.exhibitionDomain
                                            .exhibitionsLike(adapter.selectedExhibition!!.id, true)
                                            .enqueue(object : AbsCallback<Unit>() {
                                                override fun onBusinessSuccess(model: Model<Unit>) {
                                                    // The local flag changes only after the server
                                                    // reports business success, and then the whole
                                                    // nested list is redrawn.
                                                    adapter.selectedExhibition!!.isLike = true
                                                    adapter.notifyDataSetChanged()
                                                }
                                            })
                                }
                            }
                        }
                    }
                    activityDataRV.adapter = adapter
                }
            }
        }
    }

    /**
     * 展览评论喜欢
     */
    internal fun onlikeComment(selectedEvaluation: Evaluation, buyTicketCommentAdapter: BuyTicketCommentAdapter) {
        // Sends the opposite of the current like state. Only on business success does it flip
        // isLike and move likeCount by one. For example, an unliked comment with 5 likes becomes
        // liked with 6, and a liked comment with 6 becomes unliked with 5. The whole nested
        // comment list is then redrawn.
        Domains.exhibitionDomain.like(selectedEvaluation.id,
                !selectedEvaluation.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedEvaluation.isLike = !selectedEvaluation.isLike
                        // 喜欢数
                        selectedEvaluation.likeCount = if (selectedEvaluation.isLike)
                            selectedEvaluation.likeCount + 1
                        else
                            selectedEvaluation.likeCount - 1
                        buyTicketCommentAdapter.notifyDataSetChanged()
                    }
                })
    }
}

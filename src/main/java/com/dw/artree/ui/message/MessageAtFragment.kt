/*
 * Shows a paged list of Interact items from Domains.messageDomain.loadAts and sends taps on an
 * item's avatar or body to the matching detail screen. onResume and the adapter's load-more
 * callback both call loadListData, which raises page before each request and stops requesting once
 * hasNext is false. A response for page 0 replaces the adapter data, and later pages append to it.
 * AtAdapter binds each Interact and stores the tapped item in selectedItem, which the fragment's
 * child-click handler reads to choose where to go.
 */
package com.dw.artree.ui.message

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Interact
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionDetailActivity
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.widget.QMUITopBar

class MessageAtFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    lateinit var root: View
    val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    val recyclerView: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recycler_view)
    }
    val adapter = AtAdapter()
    /**
     * Starts at -1 so the first page + 1 in loadListData asks for page 0, the only page whose
     * response replaces the list instead of appending.
     */
    private var page = -1
    /**
     * Updated from every successful response; once false, loadListData makes no more requests and
     * only marks load-more as ended.
     */
    private var hasNext = true

    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_messages_interact)
        topbar.setTitle("@我的")
        topbar.addLeftBackImageButton().setOnClickListener {
            activity!!.finish()
        }
        val recyclerView = recyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Binds load-more to this RecyclerView, so onLoadMoreRequested fires as the list scrolls
        // toward its end.
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.setLoadMoreView(CustomLoadMoreView())
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Set before the branch below, because every route reads the tapped item back
                // through adapter.selectedItem.
                adapter.selectedItem = baseAdapter.data[i] as Interact
                when (view.id) {

                    R.id.avatar_civ -> PersonalActivity.start(activity!!, adapter.selectedItem!!.fromBzuser.id)
                    R.id.container ->
                        if (adapter.selectedItem!!.target != null) {
                            // Items without a target never navigate, and types not listed here do
                            // nothing. TOPIC_AT opens the target's own id, while the other types
                            // open the id of target.subject. For example, a TOPIC_COMMENT_AT whose
                            // subject id is 5 opens TopicDetailActivity for 5. The exhibition and
                            // landmark routes cast the list's context to BaseFragmentActivity.
                            when (adapter.selectedItem!!.type.name) {
                                "ARTWORK_COMMENT_AT" -> ArtworkReviewDetailActivity.start(recyclerView.context, adapter.selectedItem!!.target!!.subject!!.id)
                                "EXH_EVA_COMMENT_AT" -> ExhibitionDetailActivity.start(recyclerView.context as BaseFragmentActivity,
                                        adapter.selectedItem!!.target!!.subject!!.id)
                                "LANDMARK_EVA_COMMENT_AT" -> LandmarkDetailActivity.start(recyclerView.context as BaseFragmentActivity,
                                        adapter.selectedItem!!.target!!.subject!!.id)
                                "TOPIC_COMMENT_AT" -> TopicDetailActivity.start(recyclerView.context, adapter.selectedItem!!.target!!.subject!!.id, null)
                                "TOPIC_AT" -> TopicDetailActivity.start(recyclerView.context, adapter.selectedItem!!.target!!.id, null)
                                "ARTICLE_COMMENT_AT" -> ArticleDetailActivity.start(recyclerView.context, adapter.selectedItem!!.target!!.subject!!.id)
                            }
                        }

                }
            }
        })
        recyclerView.adapter = adapter
        return root
    }

    /**
     * Each resume calls loadListData again, which requests page + 1 for as long as hasNext stays
     * true.
     */
    override fun onResume() {
        super.onResume()
        loadListData()
    }

    override fun onLoadMoreRequested() {
        loadListData()
    }

    fun loadListData() {
        if (hasNext) {
            // The next page is requested, and page is raised only when it succeeds, so a failed
            // page is asked for again; a response for a page that is no longer the next one (two
            // requests for the same page) is dropped.
            val requested = page + 1
            Domains.messageDomain
                    .loadAts(requested)
                    .enqueue(object : AbsCallback<Pager<Interact>>() {
                        override fun onBusinessSuccess(model: Model<Pager<Interact>>) {
                            if (requested != page + 1) return
                            page = requested
                            hasNext = model.data!!.hasNext
                            // page holds the page this response answers, and a value of 0 means
                            // this was the first request.
                            if (page == 0)
                                adapter.setNewData(model.data!!.content)
                            else
                                adapter.addData(model.data!!.content)
                        }

                        // Runs after the response is handled and ends the load-more spinner. If
                        // the adapter still holds no rows, the empty layout is shown as a footer.
                        override fun onComplete() {
                            adapter.loadMoreComplete()
                            if (adapter.data.isEmpty()) {
                                context?.let { adapter.setFooterView(inflate(it, R.layout.view_empty1)) }
                            } else {
                                adapter.removeAllFooterView()
                            }
                        }
                    })
        } else {
            // Called when no more pages remain; passing false keeps the end-of-list view visible
            // instead of removing it.
            adapter.loadMoreEnd(false)
        }
    }

    /**
     * Binds item_message_interact rows. The avatar and container are registered as child-click
     * views so their taps reach the fragment's OnItemChildClickListener.
     */
    inner class AtAdapter(interacts: List<Interact> = ArrayList()) : BaseQuickAdapter<Interact, BaseViewHolder>(R.layout.item_message_interact, interacts) {
        var selectedItem: Interact? = null
        override fun convert(helper: BaseViewHolder, item: Interact) {
            helper.addOnClickListener(R.id.avatar_civ)
            helper.addOnClickListener(R.id.container)

            GlideUtils.loadImage(mContext, item.fromBzuser.avatarId, helper.getView(R.id.avatar_civ))
            helper.getView<TextView>(R.id.nickname_tv).setText(item.fromBzuser!!.nickname)
            helper.getView<TextView>(R.id.moment_tv).setText(item.momentCreatedDate)
            // me_comment_tv and chat_tv are hidden for every row in this list.
            helper.getView<TextView>(R.id.me_comment_tv).visibility = View.GONE
            val commentTV = helper.getView<TextView>(R.id.comment_tv)
            // comment_tv is set on every bind, to the text or to an empty string, because recycled
            // views would otherwise keep an earlier row's text.
            if (item.target?.content != null) {
                commentTV.text = item.target!!.content
            } else {
                commentTV.text = ""
            }

            helper.getView<TextView>(R.id.chat_tv).visibility = View.GONE
            // When target.subject exists, the quoted block shows the subject's picture, author and
            // content. Otherwise it shows the target's own picture, author and content.
            if (item.target != null) {
                helper.getView<LinearLayout>(R.id.subject_ll).visibility = View.VISIBLE
                helper.getView<View>(R.id.pic_iv).visibility = View.VISIBLE
                if (item.target!!.subject != null) {
                    if (item.target!!.subject!!.pic != null)
                        GlideUtils.loadImage(mContext, item.target!!.subject!!.pic!!.id!!, helper.getView(R.id.pic_iv))
                    else
                        helper.getView<View>(R.id.pic_iv).visibility = View.GONE
                    helper.getView<TextView>(R.id.author_tv).setText("@" + item.target!!.subject!!.user.nickname)
                    helper.getView<TextView>(R.id.author_content_tv).text = item.target!!.subject!!.content
                } else {
                    if (item.target!!.pic != null)
                        GlideUtils.loadImage(mContext, item.target!!.pic!!.id!!, helper.getView(R.id.pic_iv))
                    else
                        helper.getView<View>(R.id.pic_iv).visibility = View.GONE
                    helper.getView<TextView>(R.id.author_tv).setText("@" + item.target!!.user.nickname)
                    helper.getView<TextView>(R.id.author_content_tv).text = item.target!!.content
                }
            } else {
                // A null target overwrites comment_tv with a fixed notice and hides subject_ll.
                // The container route in the fragment skips these items.
                helper.getView<TextView>(R.id.comment_tv).setText("该内容已删除")
                helper.getView<LinearLayout>(R.id.subject_ll).visibility = View.GONE
            }
        }
    }
}

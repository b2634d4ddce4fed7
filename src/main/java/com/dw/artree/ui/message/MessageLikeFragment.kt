/*
 * Shows a paged list of "like" notifications with pull-to-refresh and load-more, and opens the
 * matching detail screen when a row is tapped. onCreateView builds the views, wires the adapter
 * and starts the first load. onRefresh and onLoadMoreRequested both go through loadListData, which
 * shares the page and hasNext state with them. A successful response replaces the list for page 0
 * and appends for later pages, and onComplete clears the spinner and the load-more state.
 * LikeAdapter binds each Interact to a row and previews either the liked target or, when it has
 * one, the target's subject.
 */
package com.dw.artree.ui.message

import android.graphics.Typeface
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.common.GlideUtils
import com.dw.artree.common.ImageUrlUtils
import com.dw.artree.getLikeDescription
import com.dw.artree.inflate
import com.dw.artree.model.Interact
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkDetailActivity
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.landmarkreviewdetail.LandmarkReviewDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailActivity
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * The fragment passes itself both as the swipe layout's refresh listener and as the adapter's
 * load-more listener, so both gestures end in loadListData.
 */
class MessageLikeFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    lateinit var root: View//根布局
    /**
     * These lazy lookups read root, so they may only be touched after onCreateView has assigned
     * it; earlier access throws because root is lateinit.
     */
    val topbar : QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    val recyclerView : RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }
    val swipe_layout : SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout) }
    /**
     * The adapter is created with the fragment instance, not with the view, so its data and
     * selectedItem live as long as the fragment object.
     */
    val adapter = LikeAdapter()

    /**
     * Index of the last page loaded successfully; -1 means no page has been loaded yet.
     */
    private var page = -1
    /**
     * Once the server reports no further page, this turns false and load-more stops making
     * requests until onRefresh sets it back to true.
     */
    private var hasNext = true

    override fun onCreateView(): View {
        // root must be assigned here, before the lazy topbar, recyclerView and swipe_layout are
        // read below.
        root = context.inflate(R.layout.fragment_messages_interact)
        topbar.setTitle("赞我的").setTypeface(Typeface.DEFAULT_BOLD)

        // 顶部返回键
        topbar.addLeftBackImageButton().setOnClickListener { activity!!.finish() }

        //下拉刷新
        swipe_layout.setColorSchemeResources(R.color.swipe_color)
        swipe_layout.setOnRefreshListener(this)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Binding the listener to the RecyclerView lets the adapter call onLoadMoreRequested when
        // the user scrolls to the end of the list.
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.setLoadMoreView(CustomLoadMoreView())
        // The adapter starts empty, so on the first call this sets up the placeholder that appears
        // whenever the list has no rows.
        if (adapter.data.isEmpty()) {
            val emptyView = recyclerView.context.inflate(R.layout.view_empty_show);
            val topContainer = emptyView.findViewById<LinearLayout>(R.id.top_container);
            val ivIcon = emptyView.findViewById<ImageView>(R.id.iv_icon);
            val tvTipDes = emptyView.findViewById<TextView>(R.id.tv_tip_des);
            topContainer.visibility = View.VISIBLE;
            topContainer.setBackgroundResource(R.color.white);
            ivIcon.setImageResource(R.mipmap.icon_empty_like);
            tvTipDes.text = "暂无点赞"
            adapter.setEmptyView(emptyView);
        }
        // Every child click first records the tapped Interact in selectedItem. A tap on the avatar
        // opens the profile of the user who liked. A tap on the container opens a screen chosen by
        // the notification type.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                adapter.selectedItem = baseAdapter.getData()[i] as Interact
                when (view.id) {
                    R.id.avatar_civ -> PersonalActivity.start(activity, adapter.selectedItem!!.fromBzuser.id)
                    R.id.container -> {
                        // A null target means the liked content is gone, and the adapter shows
                        // that row as deleted, so tapping its container does nothing.
                        if (adapter.selectedItem!!.target != null) {
                            // Every *_COMMENT type opens the detail screen of target.subject.id,
                            // the item the comment belongs to. The other types open target.id
                            // directly. A type name not listed here does nothing.
                            when (adapter.selectedItem!!.type.name) {
                                "LIKE_EXH_EVA" -> { //展览点赞
                                    ExhibitionReviewDetailActivity.start(recyclerView.context!!, adapter.selectedItem!!.target!!.id)
                                }
                                "LIKE_ARTICLE" -> {//文章点赞
                                    ArticleDetailActivity.start(recyclerView.context!!, adapter.selectedItem!!.target!!.id)
                                }
                                "LIKE_EXH_EVA_COMMENT" -> {//展览点赞
                                    ExhibitionReviewDetailActivity.start(recyclerView.context!!, adapter.selectedItem!!.target!!.subject!!.id)
                                }
                                "LIKE_VIDEO_COMMENT" -> {//视频点赞
                                    PlayVideoDetailActivity.start(recyclerView.context!!, adapter.selectedItem!!.target!!.subject!!.id, null)
                                }
                                "LIKE_ARTICLE_COMMENT" -> {//文章点赞
                                    ArticleDetailActivity.start(recyclerView.context!!, adapter.selectedItem!!.target!!.subject!!.id)
                                }
                                "LIKE_TOPIC_COMMENT" -> {//话题点赞
                                    TopicDetailActivity.start(recyclerView.context!!,adapter.selectedItem!!.target!!.subject!!.id,null)
                                }
                                "LIKE_LANDMARK_EVA_COMMENT" -> {//采风点赞
                                    // The cast requires the RecyclerView's context to be a
                                    // BaseFragmentActivity; the same holds on the
                                    // LIKE_LANDMARK_EVA branch.
                                    LandmarkReviewDetailActivity.start(recyclerView.context!! as BaseFragmentActivity,adapter.selectedItem!!.target!!.subject!!.id,null)
                                }
                                "LIKE_LANDMARK_EVA" -> {//采风点赞
                                    LandmarkReviewDetailActivity.start(recyclerView.context!! as BaseFragmentActivity,adapter.selectedItem!!.target!!.id,null)
                                }
                                "LIKE_ARTWORK_COMMENT" -> {
                                    ArtworkDetailActivity.start(recyclerView.context!!,adapter.selectedItem!!.target!!.subject!!.id)
                                }
                                "LIKE_TOPIC" ->{
                                    TopicDetailActivity.start(recyclerView.context!!,adapter.selectedItem!!.target!!.id,null)
                                }
                                "LIKE_VIDEO" ->{
                                    PlayVideoDetailActivity.start(recyclerView.context!!, adapter.selectedItem!!.target!!.id, null)
                                }
                                "LIKE_ARTWORK" ->{
                                    ArtworkDetailActivity.start(recyclerView.context!!, adapter.selectedItem!!.target!!.id);
                                }
                            }
                        }
                    }
                }
            }
        })
        // The adapter is attached only after its load-more, empty-view and click setup is in
        // place.
        recyclerView.adapter = adapter
        // page is -1 here, so this first request asks for page 0.
        loadListData()
        return root
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onRefresh() {
        page = -1
        // Resetting hasNext lets a refresh fetch again even after the last page was reached.
        hasNext = true

        loadListData()
    }

    override fun onLoadMoreRequested() {
        // If hasNext is already false, this call only marks load-more as ended and sends no
        // request.
        loadListData()
    }

    fun loadListData() {

        if (hasNext) {
            // page starts at -1 so page + 1 requests page 0 first; onRefresh resets it to -1 so a
            // pull-to-refresh reloads from page 0 again. The counter advances only on success, so
            // a failed call asks for the same page number again.
            val requestPage = page + 1
            // The request is asynchronous. page, hasNext and the adapter change only inside the
            // callbacks, and only after the staleness check.
            Domains.messageDomain.loadLikes(requestPage).enqueue(object : AbsCallback<Pager<Interact>>() {
                override fun onBusinessSuccess(model: Model<Pager<Interact>>) {
                    // A response for a page other than the next expected one is stale and dropped.
                    if (requestPage != page + 1) return
                    page = requestPage
                    // This flag decides whether the next load-more goes to the network or ends the
                    // list.
                    hasNext = model.data!!.hasNext
                    // For example, after a refresh page becomes 0 and setNewData drops the old
                    // rows; a later response for page 2 is appended after the rows of pages 0 and
                    // 1.
                    if (page == 0) {
                        adapter.setNewData(model.data!!.content)
                    } else {
                        adapter.addData(model.data!!.content)
                    }
                }

                // Both the swipe spinner and the load-more footer are released here, whichever
                // gesture started the request.
                override fun onComplete() {
                    swipe_layout.isRefreshing = false
                    adapter.loadMoreComplete()
                }
            })
        } else {
            // loadMoreEnd(false) marks the list as finished without hiding the load-more footer.
            adapter.loadMoreEnd(false)
        }
    }

    /**
     * Declared inner, so it can use the fragment's members; its list defaults to an empty
     * ArrayList.
     */
    inner class LikeAdapter(interacts: MutableList<Interact> = ArrayList()) : BaseQuickAdapter<Interact, BaseViewHolder>(R.layout.item_message_interact, interacts) {

        /**
         * Written by the fragment's child-click listener just before it navigates, and read only
         * there.
         */
        var selectedItem: Interact? = null

        override fun convert(helper: BaseViewHolder, item: Interact) {

            // Only the views registered here raise onItemChildClick in the fragment.
            helper.addOnClickListener(R.id.avatar_civ)
            helper.addOnClickListener(R.id.container)
            // With no avatarId the image view is cleared, so a recycled row does not show the
            // previous user's avatar.
            if (item.fromBzuser.avatarId  != null) {
                GlideUtils.loadImage(mContext, item.fromBzuser.avatarId!!, helper.getView(R.id.avatar_civ))
            } else {
                helper.getView<ImageView>(R.id.avatar_civ).setImageDrawable(null)
            }
            helper.getView<TextView>(R.id.nickname_tv).text = item.fromBzuser.nickname
            helper.getView<TextView>(R.id.moment_tv).text = item.momentCreatedDate
            // me_comment_tv and chat_tv are hidden on every row of this list.
            helper.getView<TextView>(R.id.me_comment_tv).visibility = View.GONE
            helper.getView<TextView>(R.id.comment_tv).text = getLikeDescription(item.type.name)
            helper.getView<TextView>(R.id.chat_tv).visibility = View.GONE
            // With a target, the preview shows the target's subject when there is one (the item
            // the liked comment belongs to), and otherwise the target itself.
            if (item.target != null) {
                helper.getView<LinearLayout>(R.id.subject_ll).visibility = View.VISIBLE
                if (item.target!!.subject != null) {
                    // pic_iv is set to VISIBLE or GONE on every bind, so a recycled row never
                    // keeps a picture from another item.
                    if (item.target!!.subject!!.pic != null) {
                        helper.getView<ImageView>(R.id.pic_iv).visibility = View.VISIBLE
                        GlideUtils.loadUrlImage(mContext, ImageUrlUtils.picLoadUrl("", item.target!!.subject!!.pic!!.filePath), helper.getView(R.id.pic_iv))
                    } else {
                        helper.getView<ImageView>(R.id.pic_iv).visibility = View.GONE
                    }
                    // The author line requires subject.user to be non-null; a null user throws
                    // through the !! operator.
                    helper.getView<TextView>(R.id.author_tv).text = "@" + item.target!!.subject!!.user!!.nickname
                    helper.getView<TextView>(R.id.author_content_tv).text = item.target!!.subject!!.content

                } else {
                    if (item.target!!.pic != null) {
                        helper.getView<ImageView>(R.id.pic_iv).visibility = View.VISIBLE
                        GlideUtils.loadUrlImage(mContext, ImageUrlUtils.picLoadUrl("", item.target!!.pic!!.filePath), helper.getView(R.id.pic_iv))
                    } else {
                        helper.getView<ImageView>(R.id.pic_iv).visibility = View.GONE
                    }
                    // The same rule applies here: the target must carry a user.
                    helper.getView<TextView>(R.id.author_tv).text = "@" + item.target!!.user!!.nickname
                    helper.getView<TextView>(R.id.author_content_tv).text = item.target!!.content
                }
            } else {
                // The like description is replaced with the deleted-content text, and the whole
                // preview block is hidden.
                helper.getView<TextView>(R.id.comment_tv).text = "该内容已删除"
                helper.getView<LinearLayout>(R.id.subject_ll).visibility = View.GONE
            }
        }
    }
}

/*
 * Shows the followed-content feed in a pull-to-refresh list with load-more paging, and routes taps
 * on each card to detail screens, profile pages, like toggles, follow requests, chat and a share
 * dialog. onCreateView builds the views, wires the adapter's child-click listener and then calls
 * presenter.start(). onRefresh and onLoadMoreRequested change the presenter's page (and hasNext)
 * before calling start() again. Every click branch first stores the tapped Follow in
 * adapter.selectedItem, which the open*UI methods read instead of taking arguments, so that
 * assignment must come first. Like and follow requests change the local Follow only in their
 * success callbacks, and a RefreshEvent on the default EventBus runs the same path as a
 * pull-to-refresh.
 */
package com.dw.artree.ui.community.follow

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.Follow
import com.dw.artree.model.Users
import com.dw.artree.picUrl
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.personal.PersonalActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.community.follow.recommendfollow.HomeRecommendFollowActivity
import com.dw.artree.ui.community.intelligence.IntelligenceListActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailActivity

class NewFollowFragment : BaseFragment(), NewFollowContract.View {

    /**
     * The presenter is built with this fragment as its view, so it exists as soon as the fragment
     * object does, before any view is inflated.
     */
    override var presenter: NewFollowContract.Presenter = NewFollowPresenter(this)

    /**
     * Assigned only in onCreateView; the lazy view lookups below read it, so touching them earlier
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var root:View
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }
    override val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }
    /**
     * The adapter is created once per fragment instance and is not rebuilt when the view is
     * recreated, so its data and selectedItem outlive a single view.
     */
    override val adapter: NewFollowAdapter by lazy { NewFollowAdapter() }


    /**
     * Delivered on the main thread because onRefresh touches the SwipeRefreshLayout and the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: Events.RefreshEvent) {
        onRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is tied to onCreate/onDestroy rather than the view lifecycle, so refresh
        // events keep arriving while the view is torn down and rebuilt.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_community_follow)

        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)
        // The spinner is shown before the first request starts, because presenter.start() is
        // called at the end of this method.
        swipeRefreshLayout.isRefreshing = true

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The empty-state view is only built when the adapter has no items; on a view rebuild with
        // data already loaded, no new empty view is attached.
        if (adapter.data.isEmpty()) {
            val emptyView = inflate(recyclerView.context!!, R.layout.view_empty_show)
            val reloadView = emptyView.findViewById<LinearLayout>(R.id.ll_root)
            val iconView = emptyView.findViewById<ImageView>(R.id.iv_icon)
            val msgView = emptyView.findViewById<TextView>(R.id.tv_top)

            // The empty view is configured with the no-follows message, a white background and the
            // follow icon before being handed to the adapter.
            reloadView.visibility = View.VISIBLE
            msgView.text = "暂无关注"
            reloadView.setBackgroundResource(R.color.white)
            iconView.setImageResource(R.mipmap.icon_empty_follow)
            adapter.emptyView = emptyView
        }
        // Load-more is bound to this fragment, so scrolling to the end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.loadMoreView = CustomLoadMoreView()

        // Dispatches on the id of the tapped child view inside a card; the cast to Follow throws
        // ClassCastException if an adapter item is of another type.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.v_only_photo,
                R.id.container -> {
                    adapter.selectedItem = adapter.data[position] as Follow
                    openArticlesDetailUI()
                }
                // These ids open a detail screen chosen by dtype; a dtype other than topic,
                // artwork, evaluation or video matches no branch and the tap does nothing.
                R.id.frame_ll,
                R.id.content_ll,
                R.id.content_tv,
                R.id.main_pic_rl,
                R.id.comment_iv,
                R.id.comment_tv,
                R.id.comments_ll -> {
                    adapter.selectedItem = adapter.data[position] as Follow
                    val selectedItem = adapter.selectedItem!!
                    when (selectedItem.dtype) {
                        "topic" -> openTopicsDetailUI()
                        "artwork" -> ArtworkReviewDetailActivity.start(recyclerView.context, selectedItem.id)
                        "evaluation" -> ExhibitionReviewDetailActivity.start(recyclerView.context, selectedItem.id)
                        "video" -> PlayVideoDetailActivity.start(recyclerView.context, selectedItem.id, "")
                    }
                }
                R.id.like_iv,
                R.id.like_tv -> {
                    adapter.selectedItem = adapter.data[position] as Follow
                    val selectedItem = adapter.selectedItem!!
                    // Each content type has its own like endpoint, and article is handled here but
                    // not in the detail-screen branch above.
                    when (selectedItem.dtype) {
                        "topic" -> {
                            likeTopic(selectedItem)
                        }
                        "artwork" -> {
                            likeArtwork(selectedItem)
                        }
                        "evaluation" -> {
                            likeEvaluation(selectedItem)
                        }
                        "video" -> {
                            likeVideo(selectedItem)
                        }
                        "article" -> {
                            likeArticle(selectedItem)
                        }
                    }
                }

                R.id.avatar_iv,
                R.id.op_avatar_iv,
                R.id.nickname_tv -> {
                    adapter.selectedItem = adapter.data[position] as Follow
                    val selectedItem = adapter.selectedItem!!
                    // An artwork card is attributed to its op user, other types to the author; the
                    // fetcher flag of that user picks the intelligence-list screen over the
                    // personal home page.
                    val isOfficialAccount: Boolean = if (selectedItem.dtype == "artwork") {
                        selectedItem.op.fetcher
                    } else {
                        selectedItem.author.fetcher
                    }
                    if (isOfficialAccount) {
                        if (selectedItem.dtype == "artwork") {
                            IntelligenceListActivity.start(recyclerView.context, selectedItem.op.id.toInt(), selectedItem.op.nickname!!)
                        } else {
                            IntelligenceListActivity.start(recyclerView.context, selectedItem.author.id.toInt(), selectedItem.author.nickname!!)
                        }
                    } else {
                        openUserHomeUI()
                    }
                }
                // This avatar always opens the author's intelligence list, without checking the
                // fetcher flag.
                R.id.avatar_criv -> {
                    adapter.selectedItem = adapter.data[position] as Follow
                    val selectedItem = adapter.selectedItem!!
                    IntelligenceListActivity.start(recyclerView.context, selectedItem.author.id.toInt(), selectedItem.author.nickname!!)
                }


                // Sends a follow request for the card's author; the card is redrawn only after the
                // server confirms.
                R.id.follow_tv -> {
                    adapter.selectedItem = adapter.data[position] as Follow
                    val selectedItem = adapter.selectedItem!!
                    newFollow(selectedItem,adapter)
                }
                R.id.share_iv -> {
                    adapter.selectedItem = adapter.data[position] as Follow
                    openShareUI()
                }
                R.id.like_put_ll_v -> {
                    adapter.selectedItem = adapter.data[position] as Follow
                    openPhotoViewUI()
                }

                R.id.exhibition_layout -> {
                    adapter.selectedItem = adapter.data[position] as Follow
                    openExhibitonUI()
                }
                // Opens the recommended-follow list; no item is selected because it does not
                // depend on a specific card.
                R.id.tv_follow_more,
                R.id.iv_follow_more->{
                    HomeRecommendFollowActivity.start(recyclerView.context)
                }
                R.id.width_pic,
                R.id.height_pic,
                R.id.ll_cover -> {
                    adapter.selectedItem = adapter.data[position] as Follow
                    openPhotoViewUI()
                }

                // Fetches the artwork's chat info first, copies isDel onto the selected item, then
                // opens a one-to-one chat with the artwork's op user.
                R.id.tv_negotiation -> {
                    adapter.selectedItem = adapter.data[position] as Follow
                    val chatItem = adapter.selectedItem!!
                    Domains.artworkDomain.artworkChat(chatItem.id).enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                        override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                            chatItem.isDel = model.data!!.isDel
                            val activity = activity ?: return
                            OneToOneChatActivity.start(activity, chatItem.op.id,
                                    chatItem.op.nickname!!,
                                    chatItem.op.avatarId)
                        }
                    })
                }
            }
        }

        // The adapter is attached only after its listeners and empty view are set.
        recyclerView.adapter = adapter

        presenter.start()

        return root
    }

    /**
     * Follows the author and redraws only the given position, without changing any local follow
     * flag.
     */
    private fun topicFollow(selectedItem: Follow, position: Int) {
        Domains.userDomain.follow(selectedItem.author.id, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                adapter.notifyItemChanged(position)
            }
        })
    }

    /**
     * Unlike topicFollow, marks the Users object as followed before redrawing the given position.
     */
    private fun userFollow(selectedUsers: Users, position: Int) {
        Domains.userDomain.follow(selectedUsers.id, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedUsers.isFollow = true
                adapter.notifyItemChanged(position)
            }
        })
    }


    private fun likeVideo(selectedItem: Follow) {


        // The request asks for the opposite of the current state; for example isLike=false with
        // likeCount=5 sends true, and on success the item becomes isLike=true, likeCount=6.
        Domains.videoDomain.postLikeVideos(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                // The flag flips only on success, so a failed request leaves the card unchanged;
                // the count then moves one step in the direction of the new flag.
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun likeArtwork(selectedItem: Follow) {
        // Same toggle as likeVideo, against the artwork endpoint.
        Domains.artworkDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun likeEvaluation(selectedItem: Follow) {
        // Same toggle as likeVideo, against the exhibition (evaluation) endpoint.
        Domains.exhibitionDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount =if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun likeTopic(selectedItem: Follow) {

        // Same toggle as likeVideo, against the topic endpoint.
        Domains.topicDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun likeArticle(selectedItem: Follow) {


        // Same toggle as likeVideo, against the article endpoint.
        Domains.articleDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount =if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Pull-to-refresh and RefreshEvent both land here: paging goes back to page 0 with hasNext
     * reset to true, and then start() runs.
     */
    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = true
        presenter.page = 0
        presenter.hasNext = true
        presenter.start()
    }

    /**
     * Advances the presenter's page by one and calls start() again; the fragment itself holds no
     * paging state.
     */
    override fun onLoadMoreRequested() {
        presenter.page = presenter.page + 1
        presenter.start()
    }

    override fun openExhibitonUI() {
        // Requires a non-null selectedItem and casts the context to BaseFragmentActivity, which
        // throws if the fragment is hosted elsewhere.
        BuyTicketDetailActivity.start(context as BaseFragmentActivity, adapter.selectedItem!!.exhibition.id)
    }

    override fun openShareUI() {

        // Returns without a dialog when nothing has been selected yet.
        if (adapter.selectedItem == null) {
            return
        }
        // The title and the Weibo text are built from the author's nickname, and the share link is
        // built from the item id.
        val title = adapter.selectedItem!!.author.nickname + "的艺术时刻"

        // No thumbnail bitmap is passed; the image is given only by the URL built from mainPicId.
        val thumbUrl: Bitmap? = null
        val imgUrl = picUrl(adapter.selectedItem!!.mainPicId)

        val shareUrl = String.format("http://web.share-host.example/app/share/topics/%s", adapter.selectedItem!!.id)
        val content = adapter.selectedItem!!.content
        // Weibo gets its own text with the share link inside it, and its call passes an empty
        // share URL argument instead of shareUrl.
        val weiboContent = "【分享自" + adapter.selectedItem!!.author.nickname + "的@示例应用】" +
                adapter.selectedItem!!.author.nickname + "的艺术时刻" + "（阅读全文：" + shareUrl + "下载示例应用客户端：http://web.share-host.example/h5/app/#/appDown）"
        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val share = DialogUtils.SharePlatformDialogBuilder(context!!, view)
        // Tapping the outer frame or the cancel button dismisses the dialog; each platform button
        // dismisses it before starting the share.
        view.findViewById<View>(R.id.rl_frame).setOnClickListener { share.dismiss() }
        view.findViewById<View>(R.id.weixin).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, content, imgUrl, thumbUrl, shareUrl, Wechat.NAME)
        }
        view.findViewById<View>(R.id.moment).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, content, imgUrl, thumbUrl, shareUrl, WechatMoments.NAME)
        }
        view.findViewById<View>(R.id.weibo).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, weiboContent, imgUrl, thumbUrl, "", SinaWeibo.NAME)
        }
        view.findViewById<View>(R.id.qq).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, content, imgUrl, thumbUrl, shareUrl, QQ.NAME)
        }

        // These entries of the shared share layout are hidden because this screen offers only the
        // four share targets.
        view.findViewById<View>(R.id.line).visibility = View.GONE
        view.findViewById<View>(R.id.edit).visibility = View.GONE
        view.findViewById<View>(R.id.collect).visibility = View.GONE
        view.findViewById<View>(R.id.temp).visibility = View.GONE
        view.findViewById<View>(R.id.temp1).visibility = View.GONE
        view.findViewById<View>(R.id.cancel).setOnClickListener { share.dismiss() }
        share.show()



    }

    override fun openPhotoViewUI() {
        // Nothing happens when the selected item has no pics list; each pic's filePath and
        // fileSize must be non-null, or the !! throws.
        val pics = adapter.selectedItem?.pics
        if (pics != null) {
            val filePaths = pics.map { it.filePath!! }
            val fileSizes = pics.map { it.fileSize!! }
            // The viewer always opens at the first picture, index 0.
            PhotoViewActivity.start(context!!, 0, filePaths, fileSizes)
        }
    }

    override fun openUserHomeUI() {
        // Matches the avatar attribution rule: artwork cards open the opId user, other types the
        // author.
        val selectedItem = adapter.selectedItem!!
        if (selectedItem.dtype=="artwork")
            PersonalActivity.start(activity!!, selectedItem.opId)
        else
            PersonalActivity.start(activity!!, selectedItem.author.id)
    }

    override fun openArticlesDetailUI() {
        // Opens the article screen by item id; used for the photo-only and container taps.
        ArticleDetailActivity.start(context!!, adapter.selectedItem!!.id)
    }

    override fun openTopicsDetailUI() {
        val selectedItem = adapter.selectedItem!!
        // The topic's commentCount is passed to the topic screen along with its id.
        TopicDetailActivity.start(context!!, selectedItem.id, selectedItem.commentCount)
    }

    /**
     * Takes the adapter as a parameter and redraws the whole list after the author is marked as
     * followed, so every card by the same Follow object shows the new state.
     */
    private fun newFollow(selectedItem: Follow, listAdapter: BaseQuickAdapter<*, *>) {
        Domains.userDomain.follow(selectedItem.author.id, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isFollow = true
                listAdapter.notifyDataSetChanged()

            }
        })
    }


}

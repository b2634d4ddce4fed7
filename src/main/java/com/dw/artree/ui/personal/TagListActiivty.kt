/*
 * Shows a paged feed of mixed recommend items (dtype "article", "artwork", "topic", "video",
 * "evaluation") for one tag and plate, and reacts to taps on them. TagListPresenter loads pages by
 * tag id, plate id and page number, while the presenter's page and hasNext fields hold the paging
 * state that refresh resets and load-more advances. A single child-click listener stores the
 * tapped item as the adapter's selectedItem and then dispatches on view id and dtype. The open…UI
 * methods read that stored item back. The like and follow methods call domain endpoints and, on
 * success only, change the item in place and redraw the list.
 */
package com.dw.artree.ui.personal

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.HomeRecommend
import com.dw.artree.picUrl
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.community.follow.recommendfollow.HomeRecommendFollowActivity
import com.dw.artree.ui.community.intelligence.IntelligenceListActivity
import com.dw.artree.ui.community.recommend.RecommendAdapter
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.QMUITopBar

/*
*  标签列表页
* */
class TagListActiivty : BaseFragmentActivity(), TagListContract.View {

    /**
     * Resolved from root on first use, so it must not be touched before onCreate assigns root.
     */
    override val swipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout) }

    override val recyclerView by lazy { root.findViewById<RecyclerView>(R.id.recyclerview) }

    override val presenter by lazy { TagListPresenter(this) }

    override val recommendAdapter by lazy { RecommendAdapter() }

    /**
     * Both ids fall back to -1 when the starter left the extra out, and that value is passed on to
     * the presenter unchanged.
     */
    private val tagId by lazy { intent.getLongExtra(ARG_ID, -1L) }
    private val plateId by lazy { intent.getLongExtra(PLATE_ID, -1L) }

    /**
     * Assigned in onCreate before any lazy view lookup runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var root: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflating and setting root comes first because swipeRefreshLayout, recyclerView and the
        // top bar lookup all depend on this layout being in place.
        root = inflate(R.layout.activity_topbar_swipe_recyclerview)
        setContentView(root)
        val topbar = findViewById<QMUITopBar>(R.id.topbar)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("#${intent.getStringExtra(ARG_NAME)}#")
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@TagListActiivty)
        }
        // The adapter and layout manager are wired before the first request so the presenter has a
        // list to fill when the first page arrives.
        init()
        presenter.getTagDynamics(tagId, plateId, presenter.page)
    }

    /**
     * Every branch below first writes selectedItem, which inside this apply block is the adapter's
     * own property. The open…UI methods read it back from there, so the assignment must come
     * before the call.
     */
    private fun init() {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
        }
        recommendAdapter.apply {
            setOnLoadMoreListener(this@TagListActiivty, recyclerView)
            setLoadMoreView(CustomLoadMoreView())
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    in listOf(R.id.title_tv, R.id.container) -> {
                        selectedItem = adapter.data[position] as HomeRecommend
                        openArticlesDetailUI()
                    }

                    in listOf(R.id.frame_ll, R.id.thumbs_up_civ, R.id.comment_iv, R.id.content_ll,
                            R.id.topic_rl, R.id.thumbs_up_civ, R.id.main_pic_rl, R.id.comment_iv, R.id.comment_tv) -> {
                        selectedItem = adapter.data[position] as HomeRecommend
                        // dtype values with no matching branch fall through silently and nothing
                        // opens.
                        when (selectedItem!!.dtype) {
                            "artwork" -> ArtworkReviewDetailActivity.start(recyclerView.context, selectedItem!!.id)
                            "topic" -> openTopicsDetailUI()
                            "video" -> PlayVideoDetailActivity.start(recyclerView.context, selectedItem!!.id, "")
                            "evaluation" -> ExhibitionReviewDetailActivity.start(recyclerView.context, selectedItem!!.id)
                        }
                    }

                    in listOf(R.id.like_iv, R.id.like_tv) -> {
                        selectedItem = adapter.data[position] as HomeRecommend
                        // Each like method hits a different domain endpoint but applies the same
                        // local toggle once the call succeeds.
                        when (selectedItem!!.dtype) {
                            "article" -> likeArticle(selectedItem!!)
                            "artwork" -> likeArtwork(selectedItem!!)
                            "topic" -> likeTopic(selectedItem!!)
                            "video" -> likeVideo(selectedItem!!)
                            "evaluation" -> likeEvaluation(selectedItem!!)
                        }
                    }

                    in listOf(R.id.elite_iv, R.id.submit_tv, R.id.source_tv) -> {
                        selectedItem = adapter.data[position] as HomeRecommend
                        // Artwork items take their author data from op, and every other type takes
                        // it from author. The same split decides whose list or home page opens
                        // below.
                        val fetcher = if (selectedItem!!.dtype == "artwork") selectedItem!!.op.fetcher else selectedItem!!.author.fetcher
                        if (fetcher) {
                            if (selectedItem!!.dtype == "artwork")
                                // op.nickname is forced non-null here, while author.nickname is
                                // passed as is.
                                IntelligenceListActivity.start(recyclerView.context, selectedItem!!.op.id.toInt(), selectedItem!!.op.nickname!!)
                            else IntelligenceListActivity.start(recyclerView.context, selectedItem!!.author.id.toInt(), selectedItem!!.author.nickname)
                        } else {
                            openUserHomeUI()
                        }
                    }

                    R.id.avatar_criv -> {
                        selectedItem = adapter.data[position] as HomeRecommend
                        IntelligenceListActivity.start(recyclerView.context, selectedItem!!.author.id.toInt(), selectedItem!!.author.nickname)
                    }
                    R.id.more_iv -> {
                        selectedItem = adapter.data[position] as HomeRecommend
                        openPhotoViewUI()
                    }

                    R.id.share_iv -> {
                        selectedItem = adapter.data[position] as HomeRecommend
                        openShareUI()
                    }

                    R.id.exhibition_layout -> {
                        selectedItem = adapter.data[position] as HomeRecommend
                        openExhibitonUI()
                    }
                    R.id.mFollow_image -> {
                        selectedItem = adapter.data[position] as HomeRecommend
                        topicFollow(selectedItem!!, position)
                    }
                    in listOf(R.id.tv_follow_more, R.id.iv_follow_more) -> {
                        HomeRecommendFollowActivity.start(recyclerView.context)
                    }
                    in listOf(R.id.width_pic, R.id.height_pic, R.id.ll_cover) -> {
                        selectedItem = adapter.data[position] as HomeRecommend
                        openPhotoViewUI()
                    }
                    R.id.xunjia_tv -> {
                        selectedItem = adapter.data[position] as HomeRecommend
                        // The artwork detail is fetched first, and its isDel flag is copied onto
                        // the item before the one-to-one chat with the artwork's op is opened.
                        // Nothing opens unless the call reports business success.
                        val chatItem = selectedItem!!
                        Domains.artworkDomain.artworkChat(chatItem.id).enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                            override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                                chatItem.isDel = model.data!!.isDel
                                OneToOneChatActivity.start(
                                    this@TagListActiivty, chatItem.op.id, chatItem.op.nickname!!,
                                    chatItem.op.avatarId
                                )
                            }
                        })
                    }
                }
            }
        }
        recyclerView.adapter = recommendAdapter
    }

    /**
     * Follows the item's author, never op. On success it marks author.follow, redraws the whole
     * list and shows a short confirmation toast. On failure the item is left unchanged.
     */
    fun topicFollow(selectedItem: HomeRecommend, position: Int) {
        Domains.userDomain.follow(selectedItem.author.id, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.author.isFollow = true
                recommendAdapter.notifyDataSetChanged()
                ToastUtils.showShort("关注成功")
            }
        })
    }

    fun openExhibitonUI() {
        // Throws if nothing is selected, because of the !! on selectedItem.
        BuyTicketDetailActivity.start(ArtreeApplicationContext.context, recommendAdapter.selectedItem!!.exhibition.id)
    }

    fun openShareUI() {
        // Does nothing when no item is selected.
        val homeRecommend = recommendAdapter.selectedItem ?: return

        val title = "${homeRecommend.author.nickname}的艺术时刻"
        val content = homeRecommend.content
        // The item id is put into the %s slot of the share link.
        val shareUrl = "http://web.sample.example/app/share/topics/%s".format(homeRecommend.id)
        val imgUrl = picUrl(homeRecommend.mainPicId)
        val thumb: Bitmap? = null

        // Weibo gets a single text that embeds the share link, so its call below passes an empty
        // URL instead of shareUrl.
        val weiboContent = "【分享自${homeRecommend.author.nickname}的@示例社区】${homeRecommend.author.nickname}的艺术时刻（阅读全文：${shareUrl}" +
                "下载示例客户端：http://web.sample.example/h5/app/#/appDown" + "）"

        val contentView = LayoutInflater.from(ArtreeApplicationContext.context).inflate(R.layout.share_sdk_layout, null)
        val dialog = DialogUtils.SharePlatformDialogBuilder(ArtreeApplicationContext.context, contentView)
        contentView.findViewById<View>(R.id.rl_frame).setOnClickListener { dialog.dismiss() }
        contentView.findViewById<View>(R.id.weixin).setOnClickListener { dialog.dismiss()
            // Each platform button dismisses the dialog before handing the same title, image and
            // link to ShareUtils with that platform's name.
            ShareUtils.shareToPlatformOnkeyShare(this, title, content, imgUrl, thumb, shareUrl, Wechat.NAME) }
        contentView.findViewById<View>(R.id.moment).setOnClickListener { dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(this, title, content, imgUrl, thumb, shareUrl, WechatMoments.NAME) }
        contentView.findViewById<View>(R.id.weibo).setOnClickListener { dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(this, title, weiboContent, imgUrl, thumb, "", SinaWeibo.NAME) }
        contentView.findViewById<View>(R.id.qq).setOnClickListener { dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(this, title, content, imgUrl, thumb, shareUrl, QQ.NAME) }
        // The layout also holds edit, collect and other rows; they are hidden so only the platform
        // choices and exit remain.
        contentView.findViewById<View>(R.id.line).visibility = View.GONE
        contentView.findViewById<View>(R.id.edit).visibility = View.GONE
        contentView.findViewById<View>(R.id.collect).visibility = View.GONE
        contentView.findViewById<View>(R.id.temp).visibility = View.GONE
        contentView.findViewById<View>(R.id.temp1).visibility = View.GONE
        contentView.findViewById<View>(R.id.exit).setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    fun openPhotoViewUI() {
        // Opens the viewer at index 0 with two parallel lists, file paths and file sizes, taken in
        // the same order from pics. Each path and size is forced non-null. Nothing opens when
        // there is no selection or pics is null.
        recommendAdapter.selectedItem?.pics?.let { pics ->
            PhotoViewActivity.start(ArtreeApplicationContext.context!!, 0, pics.map { it.filePath!! }.toList(), pics.map { it.fileSize!! }.toList())
        }
    }

    fun openUserHomeUI() {
        // Artwork items open the home page of opId, and all other types open author.id, matching
        // the split used for fetcher.
        if (recommendAdapter.selectedItem!!.dtype == "artwork")
            PersonalActivity.start(this, recommendAdapter.selectedItem!!.opId)
        else PersonalActivity.start(this, recommendAdapter.selectedItem!!.author.id)
    }

    /**
     * Sends the opposite of the current like state. Only after success is the flag flipped and the
     * count moved one step: for example, isLike false with likeCount 5 sends true, then becomes
     * true and 6. A failed call changes nothing.
     */
    fun likeArtwork(selectedItem: HomeRecommend) {
        Domains.artworkDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                recommendAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same toggle as likeArtwork, sent through exhibitionDomain for evaluation items.
     */
    fun likeEvaluation(selectedItem: HomeRecommend) {
        Domains.exhibitionDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                recommendAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same toggle, sent through topicDomain.
     */
    fun likeTopic(selectedItem: HomeRecommend) {
        Domains.topicDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                recommendAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same toggle, sent through videoDomain.postLikeVideos.
     */
    fun likeVideo(selectedItem: HomeRecommend) {
        Domains.videoDomain.postLikeVideos(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                recommendAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same toggle, sent through articleDomain.
     */
    fun likeArticle(selectedItem: HomeRecommend) {
        Domains.articleDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                recommendAdapter.notifyDataSetChanged()
            }
        })
    }

    fun openArticlesDetailUI() {
        ArticleDetailActivity.start(ArtreeApplicationContext.context, recommendAdapter.selectedItem!!.id)
    }

    fun openTopicsDetailUI() {
        // Passes the item's current commentCount along with its id.
        TopicDetailActivity.start(ArtreeApplicationContext.context, recommendAdapter.selectedItem!!.id, recommendAdapter.selectedItem!!.commentCount)
    }

    /**
     * Page is set back to 0 and hasNext to true before the request, so the reloaded feed starts
     * from the first page again.
     */
    override fun onRefresh() {
        presenter.apply {
            page = 0
            hasNext = true
            getTagDynamics(tagId, plateId, page)
        }
    }

    override fun onLoadMoreRequested() {

        presenter.apply {
            // The next page is requested, and the presenter stores it only once it arrives, so a
            // failed page is asked for again.
            getTagDynamics(tagId, plateId, page + 1)
        }
    }

    companion object {
        const val ARG_ID = "id"
        const val ARG_NAME = "name"
        const val PLATE_ID = "plate_id"

        /**
         * Builds the Intent with the tag id, the display name used in the "#name#" title and the
         * plate id, then starts this screen from the caller's context.
         */
        fun start(context: Context, id: Long, lableName: String, plateId: Long) {
            Intent(context, TagListActiivty::class.java).apply {
                putExtra(ARG_ID, id)
                putExtra(ARG_NAME, lableName)
                putExtra(PLATE_ID, plateId)
                context.startActivity(this)
            }
        }
    }

}

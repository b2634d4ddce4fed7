/*
 * Shows a paged, refreshable list of community posts for the id passed in the launch intent, and
 * reacts to taps inside each row. The presenter holds the page counter; onCreate, onRefresh and
 * onLoadMoreRequested each set or advance it and then ask it to load that page for authorId. Each
 * child tap first stores the tapped row in intelligenceAdapter.selectedItem, and the helper
 * methods read it from there. The tapped view id and the row's dtype then decide between opening a
 * detail screen, toggling a like, following, viewing pictures, chatting or sharing. A like changes
 * the local row only after the server reports success, and then the list is redrawn.
 */
package com.dw.artree.ui.community.intelligence

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.model.HomeRecommend
import com.dw.artree.picUrl
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.community.follow.recommendfollow.HomeRecommendFollowActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailListActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * Implements the list view contract; the presenter is built with this activity and reports back
 * through the overridden members.
 */
class IntelligenceListActivity : BaseFragmentActivity(), IntelligenceListContract.View {
    override lateinit var root: View

    /**
     * The lazy view lookups search rootView on first use, so they must not be read before
     * addRootGroupView in onCreate has added the layout that holds these ids.
     */
    override val swipe_layout: SwipeRefreshLayout by lazy {
        rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
    }
    override val presenter: IntelligenceListContract.Presenter by lazy { IntelligenceListPresenter(this) }
    override val intelligenceAdapter by lazy { IntelligenceAdapter() }

    val recyclerView: RecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.recyclerview)
    }

    override val topBar: QMUITopBar by lazy {
        rootView.findViewById<QMUITopBar>(R.id.topbar)
    }

    /**
     * Defaults to 0 when the intent has no "id" extra; every page request and the list share link
     * use this value.
     */
    val authorId: Int by lazy {
        intent.getIntExtra("id", 0)
    }

    /**
     * Read from the "name" extra; used as the top bar title and inside the list share title.
     */
    val name: String by lazy {
        intent.getStringExtra("name")
    }

    val iv_share: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.iv_share)
    }

    /**
     * The order matters: the layout is added first, then the views that look it up, then the
     * adapter, and only then is the first page requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_topbar_swipe_recyclerview)
        initView()
        initRV()
        // The first request uses whatever page value the presenter starts with.
        presenter.loadIntelligenceList(authorId,presenter.page)
    }

    fun initView(){
        topBar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topBar.title = name
        iv_share.visibility = View.VISIBLE
        // Shares the list as a whole, unlike the per-row share_iv.
        iv_share.setOnClickListener {
            openShareIntelligence()
        }

        swipe_layout.setColorSchemeResources(R.color.swipe_color)
        // The activity itself is the refresh listener, so a pull-down ends in onRefresh.
        swipe_layout.setOnRefreshListener(this)
    }

    fun initRV() {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
        }
        intelligenceAdapter.apply {
            // Scrolling to the end triggers onLoadMoreRequested on this activity.
            setOnLoadMoreListener(this@IntelligenceListActivity, recyclerView)
            setLoadMoreView(CustomLoadMoreView())
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                // Each branch matches the tapped child view id, and most branches cast
                // adapter.data[i] to HomeRecommend and store it as selectedItem before any helper
                // runs; the cast throws if a row holds another type.
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                    val id = view.id
                    // The title or container area always opens the article detail, whatever the
                    // row's dtype.
                    if (listOf(R.id.title_ll, R.id.container).contains(id)) {
                        intelligenceAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openArticlesDetailUI()
                    } else if (listOf(R.id.frame_ll, R.id.main_pic_iv, R.id.comment_iv, R.id.content_ll,
                                    R.id.content_tv, R.id.main_pic_iv, R.id.main_pic_rl, R.id.comment_iv, R.id.comment_tv).contains(id)) {
                        intelligenceAdapter.selectedItem = adapter.data[i] as HomeRecommend

                        intelligenceAdapter.selectedItem!!.apply {
                            // Only these dtypes have a target here; any other dtype leaves the tap
                            // with no effect.
                            when (dtype) {
                                "topic" -> {
                                    openTopicsDetailUI()
                                }
                                "artwork" -> {
                                    ArtworkReviewDetailActivity.start(recyclerView.context, intelligenceAdapter.selectedItem!!.id)
                                }

                                "evaluation" -> {
                                    ExhibitionReviewDetailActivity.start(recyclerView.context, intelligenceAdapter.selectedItem!!.id)
                                }
                                "video" -> {
                                    // only the videos of the list are passed on to the player
                                    val list = ArrayList<HomeRecommend>()
                                    for (item in adapter.data) {
                                        val recommend = item as HomeRecommend
                                        if (recommend.dtype == "video") {
                                            list.add(recommend)
                                        }
                                    }

                                    PlayVideoDetailListActivity.start(recyclerView.context, intelligenceAdapter.selectedItem!!.id,
                                            list)
                                }
                                else -> return@apply
                            }
                        }
                    } else if (listOf(R.id.like_iv, R.id.evaluation_like_iv).contains(id)) {
                        intelligenceAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        intelligenceAdapter.selectedItem!!.apply {
                            // Each dtype has its own like endpoint; an unknown dtype sends
                            // nothing.
                            when (dtype) {
                                "topic" -> likeTopic(intelligenceAdapter.selectedItem!!)
                                "article" -> likeArticle(intelligenceAdapter.selectedItem!!)
                                "artwork" -> likeArtwork(intelligenceAdapter.selectedItem!!)
                                "evaluation" -> likeEvaluation(intelligenceAdapter.selectedItem!!)
                                "video" -> likeVideo(intelligenceAdapter.selectedItem!!)
                                else -> return@apply
                            }
                        }
                    } else if (id == R.id.avatar_civ) {
                        intelligenceAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openUserHomeUI()
                    } else if (id == R.id.nickname_tv) {
                        intelligenceAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openUserHomeUI()
                    } else if (id == R.id.share_iv) {
                        intelligenceAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openShareUI()
                    } else if (id == R.id.exhibition_layout) {
                        intelligenceAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openExhibitonUI()
                    } else if (id == R.id.tv_follow) {
                        intelligenceAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        intelligenceAdapter.selectedItem!!.apply {
                            // Only topic rows act on the follow button; other dtypes do nothing.
                            when (dtype) {
                                "topic" -> {
                                    // The row position is passed so that only this row is redrawn
                                    // after the follow succeeds.
                                    topicFollow(intelligenceAdapter.selectedItem!!, i)
                                }
                            }
                        }
                    } else if (listOf(R.id.tv_follow_more, R.id.iv_follow_more).contains(id)) {
                        HomeRecommendFollowActivity.start(recyclerView.context)
                    } else if (listOf(R.id.width_pic, R.id.height_pic, R.id.single_pic_pv).contains(id)) {
                        intelligenceAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openPhotoViewUI()
                    } else if (id == R.id.btn_artware_chat) {
                        intelligenceAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        intelligenceAdapter.selectedItem!!.apply {
                            // The artwork detail is fetched before the chat opens, and its isDel
                            // is copied onto the row tapped here (this@apply).
                            Domains.artworkDomain.artworkChat(this@apply.id).enqueue(object : AbsCallback<ArtworkReviewDetail>(){
                                override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                                    this@apply.isDel = model.data!!.isDel
                                    // The chat partner is the row's op user, and nickname must be
                                    // non-null here.
                                    OneToOneChatActivity.start(recyclerView.context,
                                            this@apply.op.id, this@apply.op.nickname!!,
                                            this@apply.op.avatarId) }
                            })
                        }
                    }
                }
            })

            // The adapter is attached only after its load-more view and click listener are set.
            recyclerView.adapter = this
        }
    }



    /**
     * Sends a follow with true for the row's author; on success it redraws row i and shows a
     * toast. The row's own data is not changed here.
     */
    private fun topicFollow(selectedItem: HomeRecommend, i: Int) {
        Domains.userDomain.follow(selectedItem.author.id,true).enqueue(object : AbsCallback<Unit>(){
            override fun onBusinessSuccess(model: Model<Unit>) {
                intelligenceAdapter.notifyItemChanged(i)
                ToastUtils.showShort("关注成功")
            }
        })

    }

    private fun openExhibitonUI() {
        // Opens the ticket detail for the row's exhibition id from this activity.
        BuyTicketDetailActivity.start(this, intelligenceAdapter.selectedItem!!.exhibition.id)
    }

    /**
     * Builds a share dialog for selectedItem; the title is built from the author's nickname, the
     * image comes from picUrl(mainPicId) and the link embeds the row id.
     */
    private fun openShareUI() {
        if (intelligenceAdapter.selectedItem == null) return
        intelligenceAdapter.selectedItem!!?.let {
            val title = it.author.nickname + "的艺术时刻"
            // Stays null, so each platform gets the image only through imgUrl.
            var bitmap: Bitmap? = null
            val imgUrl = picUrl(it.mainPicId)
            val shareUrl = String.format("http://web.sharehost.example/app/share/topics/%s", it.id)
            val content = it.content
            // Weibo gets a longer text with the share link written into it, and an empty link
            // argument is passed for that platform.
            val weiboContent = "【分享自" + it.author.nickname + "的@示例星球】" + it.author.nickname + "的艺术时刻" +
                    "（阅读全文：" + shareUrl + "下载示例客户端：" + "http://web.sharehost.example/h5/app/#/appDown" + "）"

            // Both the inflater and the dialog use the activity, as the list share does.
            val context = this@IntelligenceListActivity
            val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
            val dialog = DialogUtils.SharePlatformDialogBuilder(context, view)

            // Tapping the backdrop closes the dialog without sharing.
            view.findViewById<View>(R.id.rl_frame).setOnClickListener { dialog.dismiss() }
            view.findViewById<View>(R.id.weixin).setOnClickListener {
                // Every platform button closes the dialog first and then hands the same title,
                // image and link to ShareUtils with its platform name.
                dialog.dismiss()
                ShareUtils.shareToPlatformOnkeyShare(context, title, content, imgUrl, bitmap, shareUrl, Wechat.NAME)
            }
            view.findViewById<View>(R.id.moment).setOnClickListener {
                dialog.dismiss()
                ShareUtils.shareToPlatformOnkeyShare(context, title, content, imgUrl, bitmap, shareUrl, WechatMoments.NAME)
            }
            view.findViewById<View>(R.id.weibo).setOnClickListener {
                dialog.dismiss()
                ShareUtils.shareToPlatformOnkeyShare(context, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)
            }
            view.findViewById<View>(R.id.qq).setOnClickListener {
                dialog.dismiss()
                ShareUtils.shareToPlatformOnkeyShare(context, title, content, imgUrl, bitmap, shareUrl, QQ.NAME)
            }
            // These entries of the shared layout have no use in this dialog and are hidden.
            view.findViewById<View>(R.id.line).setVisibility(View.GONE)
            view.findViewById<View>(R.id.edit).setVisibility(View.GONE)
            view.findViewById<View>(R.id.collect).setVisibility(View.GONE)
            view.findViewById<View>(R.id.temp).setVisibility(View.GONE)
            view.findViewById<View>(R.id.temp1).setVisibility(View.GONE)
            view.findViewById<View>(R.id.dialog_cancel).setOnClickListener { dialog.dismiss() }

            dialog.show()
        }
    }

    /**
     * Builds a share dialog for the whole list, with a link built from authorId and a title that
     * includes name.
     */
    private fun openShareIntelligence(){

        val title = "示例-分享了一个" + name+ "星球"
        // The bundled logo is decoded as the bitmap because imgUrl is left empty.
        val bitmap =  BitmapFactory.decodeResource(getResources(), R.mipmap.ic_artree_logo)
        val imgUrl = ""
        val shareUrl = String.format("http://web.sharehost.example/share/index.html#/community/%s", authorId)
        // As in openShareUI, Weibo gets the link inside its text and an empty link argument.
        val weiboContent = "不无聊的文艺星球（阅读全文：" + shareUrl + "下载示例客户端：http://web.sharehost.example/h5/app/#/appDown）"

        val context = this
        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val dialog = DialogUtils.SharePlatformDialogBuilder(context, view)

        view.findViewById<View>(R.id.rl_frame).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.weixin).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(context, title, "不无聊的文艺星球", imgUrl, bitmap, shareUrl, Wechat.NAME)
        }
        view.findViewById<View>(R.id.moment).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(context, title, "不无聊的文艺星球", imgUrl, bitmap, shareUrl, WechatMoments.NAME)
        }
        view.findViewById<View>(R.id.weibo).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(context, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)
        }
        view.findViewById<View>(R.id.qq).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(context, title, "不无聊的文艺星球", imgUrl, bitmap, shareUrl, QQ.NAME)
        }
        view.findViewById<View>(R.id.line).setVisibility(View.GONE)
        view.findViewById<View>(R.id.edit).setVisibility(View.GONE)
        view.findViewById<View>(R.id.collect).setVisibility(View.GONE)
        view.findViewById<View>(R.id.temp).setVisibility(View.GONE)
        view.findViewById<View>(R.id.temp1).setVisibility(View.GONE)
        view.findViewById<View>(R.id.dialog_cancel).setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    private fun openPhotoViewUI() {
        // Does nothing if no row is selected or the row has no pics; otherwise the viewer opens at
        // index 0.
        intelligenceAdapter.selectedItem?.pics?.let {
            // Paths and sizes are mapped in the same order so that index n of each refers to the
            // same picture; a null path or size throws.
            PhotoViewActivity.start(ArtreeApplicationContext.context, 0, it.map { it.filePath!! }, it.map { it.fileSize!! })
        }
    }

    /**
     * Artwork rows open the profile of opId, and every other dtype opens the profile of author.id.
     */
    private fun openUserHomeUI() {
        intelligenceAdapter.selectedItem!!.apply {
            if (this.dtype == "artwork") {
                PersonalActivity.start(this@IntelligenceListActivity, opId)
            } else {
                PersonalActivity.start(this@IntelligenceListActivity, this.author.id)
            }
        }
    }

    /**
     * Sends the opposite of the current isLike and changes local state only on success. Example:
     * isLike false and likeCount 5 sends like=true; on success the row becomes true and 6, and a
     * second tap sends false and returns it to 5.
     */
    private fun likeArtwork(getIntelligenceAdapter: HomeRecommend?) {
        Domains.artworkDomain.like(getIntelligenceAdapter!!.id, !getIntelligenceAdapter.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                getIntelligenceAdapter.isLike = !getIntelligenceAdapter.isLike
                getIntelligenceAdapter.likeCount = when {
                    getIntelligenceAdapter.isLike -> getIntelligenceAdapter.likeCount + 1
                    else -> getIntelligenceAdapter.likeCount - 1
                }
                // Redraws the whole list rather than one row, since no position is passed in.
                intelligenceAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same toggle as likeArtwork, sent to the exhibition endpoint for evaluation rows.
     */
    private fun likeEvaluation(getIntelligenceAdapter: HomeRecommend?) {
        Domains.exhibitionDomain.like(getIntelligenceAdapter!!.id, !getIntelligenceAdapter.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                getIntelligenceAdapter.isLike = !getIntelligenceAdapter.isLike
                getIntelligenceAdapter.likeCount = when {
                    getIntelligenceAdapter.isLike -> getIntelligenceAdapter.likeCount + 1
                    else -> getIntelligenceAdapter.likeCount - 1
                }
                intelligenceAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same toggle as likeArtwork, sent to the topic endpoint.
     */
    private fun likeTopic(getIntelligenceAdapter: HomeRecommend?) {
        Domains.topicDomain.like(getIntelligenceAdapter!!.id, !getIntelligenceAdapter.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                getIntelligenceAdapter.isLike = !getIntelligenceAdapter.isLike
                getIntelligenceAdapter.likeCount = when {
                    getIntelligenceAdapter.isLike -> getIntelligenceAdapter.likeCount + 1
                    else -> getIntelligenceAdapter.likeCount - 1
                }
                intelligenceAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same toggle as likeArtwork, sent to the video endpoint, which uses postLikeVideos.
     */
    private fun likeVideo(getVideoAdapter: HomeRecommend?) {
        Domains.videoDomain.postLikeVideos(getVideoAdapter!!.id, !getVideoAdapter.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                getVideoAdapter.isLike = !getVideoAdapter.isLike
                getVideoAdapter.likeCount = when {
                    getVideoAdapter.isLike -> getVideoAdapter.likeCount + 1
                    else -> getVideoAdapter.likeCount - 1
                }
                intelligenceAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same toggle as likeArtwork, sent to the article endpoint.
     */
    private fun likeArticle(getIntelligenceAdapter: HomeRecommend?) {
        Domains.articleDomain.like(getIntelligenceAdapter!!.id, !getIntelligenceAdapter.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                getIntelligenceAdapter.isLike = !getIntelligenceAdapter.isLike
                getIntelligenceAdapter.likeCount = when {
                    getIntelligenceAdapter.isLike -> getIntelligenceAdapter.likeCount + 1
                    else -> getIntelligenceAdapter.likeCount - 1
                }
                intelligenceAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun openArticlesDetailUI() {
        // Launched through startNewTask with the application context, since no activity is passed.
        ArticleDetailActivity.startNewTask(ArtreeApplicationContext.context, intelligenceAdapter.selectedItem!!.id)
    }

    private fun openTopicsDetailUI() {
        // The row's commentCount is passed along with its id.
        TopicDetailActivity.start(ArtreeApplicationContext.context, intelligenceAdapter.selectedItem!!.id,
                intelligenceAdapter.selectedItem!!.commentCount)
    }

    /**
     * Sets the page back to 0 and clears the end-of-data state before asking for the first page
     * again.
     */
    override fun onRefresh() {
        presenter.page = 0
        presenter.hasNext = true
        presenter.loadIntelligenceList(authorId,presenter.page)
    }

    /**
     * Supplies R.id.root_id to BaseFragmentActivity.
     */
    override fun getContextViewId(): Int {
        return R.id.root_id
    }

    /**
     * The next page is requested, and the presenter stores it only once it arrives. Example:
     * after the first page (0), the next scroll asks for page 1.
     */
    override fun onLoadMoreRequested() {
        presenter.loadIntelligenceList(authorId,presenter.page + 1)
    }

    companion object {
        /**
         * Passes id and name as the extras that authorId and name read. FLAG_ACTIVITY_NEW_TASK
         * lets this start from a non-activity context, such as the application context used
         * elsewhere in this class.
         */
        fun start(context: Context, id: Int, name: String) {
            val intent = Intent(context, IntelligenceListActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("name", name)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}

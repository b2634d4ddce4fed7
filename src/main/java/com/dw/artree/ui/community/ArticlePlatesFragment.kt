/*
 * Shows one plate's community posts in a pull-to-refresh RecyclerView, with an optional tag strip,
 * and turns taps on list rows into navigation, likes, follows, sharing and chat. PlatesPresenter
 * drives loading through the paging fields page, hasNext, time and filterId. The fragment resets
 * these before each presenter.start() on a pull to refresh or an EventBus refresh, and advances
 * page on load-more. Each row click first stores the tapped row in myPublishAdapter.selectedItem,
 * and the open and like helpers read that shared field, so it must be set before they run. Network
 * results change the row objects in place and then redraw the whole adapter.
 */
package com.dw.artree.ui.community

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
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.common.CommonInterface
import com.dw.artree.inflate
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.Tag
import com.dw.artree.model.User
import com.dw.artree.picUrl
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.community.follow.recommendfollow.HomeRecommendFollowActivity
import com.dw.artree.ui.community.intelligence.IntelligenceListActivity
import com.dw.artree.ui.community.recommend.RecommendAdapter
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.personal.TagListActiivty
import com.dw.artree.ui.publish.AllTagsActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailListActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 文章版块
 */

class ArticlePlatesFragment : BaseFragment(), PlatesContract.View {
    /**
     * Created when the fragment is constructed, before any view exists. The presenter reads the
     * paging fields that this fragment writes.
     */
    override val presenter: PlatesContract.Presenter = PlatesPresenter(this)

    private lateinit var header: View
    private lateinit var tagHeader: View
    override lateinit var user: User
    /**
     * Stays null until onCreateView replaces it with an empty list. tagListSuccess dereferences it
     * with !!, so it must not run before onCreateView.
     */
    override  var tagList: ArrayList<Tag>? = null

    /**
     * Assigned in onCreateView. Every lazy view lookup below reads root, so none of them may be
     * touched before that.
     */
    override lateinit var root: View

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout) }
    private val myPublishRV: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recyclerView) }
    override val myPublishAdapter: RecommendAdapter by lazy { RecommendAdapter() }
    override val title: String by lazy { arguments.getString("title") }
    /**
     * Comes from the Bundle built by newInstance. If no authorId was passed, it reads as 0,
     * because Bundle.getLong defaults to 0.
     */
    override val authorId: Long by lazy { arguments.getLong("authorId") }
    override val sortType: String by lazy { arguments.getString("sortType") }

    /**
     * Compared with RefreshPlateEvent.currentPlate to decide whether a plate filter event belongs
     * to this fragment.
     */
    override val plate: String by lazy { arguments.getString("plate") }

    /**
     * These search inside tagHeader, so they work only after onCreateView has inflated it.
     */
    val ll_tag: LinearLayout by lazy { tagHeader.findViewById<LinearLayout>(R.id.ll_tag) }
    val tfl_tag: TagFlowLayout by lazy { tagHeader.findViewById<TagFlowLayout>(R.id.tfl_tag) }


    /**
     * Sticky and delivered on the main thread, so an event posted before register() in onCreate
     * still arrives once registration happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshList(event: Events.RefreshPlateEvent) {
        // Only an event for this plate resets paging, sets the filter and reloads.
        if (event.currentPlate == plate) {
            // Removed only here, so an event for another plate still reaches that plate's fragment.
            EventBus.getDefault().removeStickyEvent(event)
            presenter.page = 0
            presenter.hasNext = true
            presenter.time = null
            // platesId must be non-null. Example: platesId -1 clears filterId so the whole plate
            // loads, and platesId 7 sets filterId to 7.
            when (event.platesId!!.toInt()) {
                -1 -> presenter.filterId = null
                else -> presenter.filterId = event.platesId
            }
            presenter.start()
        }
    }

    /**
     * A general refresh event acts exactly like a pull to refresh, so it also drops any plate
     * filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: Events.RefreshEvent) {
        onRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate and unregistering in onDestroy ties the subscriptions to the
        // fragment's life, not to its view.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Order matters: root first, then the headers, then the empty tagList, then the lazily found
     * views, the list setup and finally the first load.
     */
    override fun onCreateView(): View {
        root = context!!.inflate(R.layout.fragment_refresh_list)
        header = activity!!.inflate(R.layout.view_my_publish_header)
        tagHeader = activity!!.inflate(R.layout.view_tags_header)

        tagList = ArrayList()
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@ArticlePlatesFragment)
            // Shows the spinner while the first load runs.
            isRefreshing = true
        }
        initRV()
        presenter.start()
        return root
    }

    override fun onStart() {
        super.onStart()
    }
    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Called once tags have loaded. An empty list hides the strip; otherwise the strip is shown
     * and its adapter is rebuilt from tagList.
     */
    override fun tagListSuccess() {
        if(tagList!!.size>0) {
            ll_tag.visibility = View.VISIBLE
            initTagFlowLayout()
        }else {
            ll_tag.visibility = View.GONE
        }
    }

    fun initTagFlowLayout() {
        // A new adapter is built from the current tagList on each call, so calling this again
        // shows the latest tags.
        tfl_tag.adapter = object : TagAdapter<Tag>(tagList) {
            override fun getView(parent: FlowLayout?, position: Int, t: Tag?): View {
                val view = this@ArticlePlatesFragment.activity!!.inflate(R.layout.item_tags)
                val tv_tags = view.findViewById<TextView>(R.id.tv_tags)
                tv_tags.text = "#${t?.name}#"
                return view
            }
        }
        // For each selected index, except the entry named "全部话题", opens TagListActiivty with that
        // tag's id, its name and mode 1. A tag with a null id or name throws at !!.
        tfl_tag.setOnSelectListener {
            for (integer in it) {
                if (tagList?.get(integer)?.name != "全部话题") {
                    TagListActiivty.start(this@ArticlePlatesFragment.context, tagList?.get(integer)?.id!!,tagList?.get(integer)?.name!!,1)

                }
            }
        }
        // Walks every child and makes the tapped one non-clickable and the rest clickable.
        // Example: with 8 tags, a tap on 2 disables child 2 only. When i reaches 5 and the tapped
        // tag is "全部话题", AllTagsActivity opens instead and the tapped child is set clickable
        // again, while child 5 keeps its old state.
        tfl_tag.setOnTagClickListener { view, position, parent ->
            for (i in 0 until parent.childCount) {
                if (i == 5) {
                    if (tagList?.get(position)?.name == "全部话题") {
                        AllTagsActivity.start(this@ArticlePlatesFragment.context,1)
                        parent.getChildAt(position).isClickable = true
                    } else {
                        parent.getChildAt(i).isClickable = i != position
                    }
                } else {
                    parent.getChildAt(i).isClickable = i != position
                }
            }
            true
        }
    }

    /**
     * Sets up the list once: the linear layout, the empty placeholder, load-more, and one
     * child-click dispatcher keyed on view id.
     */
    private fun initRV() {
        myPublishRV.apply {
            layoutManager = LinearLayoutManager(context)

            // The placeholder is attached only if the adapter has no rows at setup time.
            if (myPublishAdapter.data.isEmpty()) {
                val emptyView = context.inflate(R.layout.view_empty_show)
                val ll_root_view: LinearLayout = emptyView.findViewById<LinearLayout>(R.id.ll_root_view)
                val iv_icon = emptyView.findViewById<ImageView>(R.id.iv_icon)
                val tv_subtitle = emptyView.findViewById<TextView>(R.id.tv_subtitle)
                ll_root_view.visibility = View.VISIBLE
                ll_root_view.setBackgroundResource(R.color.white)
                tv_subtitle.text  = "暂无相关文章"
                myPublishAdapter.setEmptyView(emptyView)
            }

            myPublishAdapter.apply {
                // Load-more callbacks come back to onLoadMoreRequested for this RecyclerView.
                setOnLoadMoreListener(this@ArticlePlatesFragment, myPublishRV)
                setLoadMoreView(CustomLoadMoreView())

                // Inside this apply, selectedItem is the adapter's field. Each branch stores the
                // tapped row there so the helper methods can read it.
                setOnItemChildClickListener { adapter, view, position ->
                    when (view.id) {
                        R.id.rl_topics_dts, R.id.container -> {
                            selectedItem = adapter.data[position] as HomeRecommend
                            openArticlesDetailUI()
                        }
                        R.id.frame_ll,R.id.content_tv,
                        R.id.comment_iv,R.id.content_ll,R.id.comments_ll,
                        R.id.content_tv,R.id.main_pic_rl,
                        R.id.comment_iv, R.id.comment_tv, R.id.comments_ll -> {
                            selectedItem = adapter.data[position] as HomeRecommend
                            // The row's dtype picks the detail screen. Any other dtype, including
                            // "article", opens nothing from these views.
                            when (selectedItem!!.dtype) {
                                "video" -> {
                                    // Collects only the video rows, in adapter order, and passes
                                    // them to the player with the tapped id, authorId, plate id,
                                    // sortType and the current page.
                                    val videoList = ArrayList<HomeRecommend>()
                                    for (item in adapter.data) {
                                        val recommend = item as HomeRecommend
                                        if (recommend.dtype == "video") {
                                            videoList.add(recommend)
                                        }
                                    }
                                    PlayVideoDetailListActivity.start(context,
                                        selectedItem!!.id,
                                        videoList,
                                        authorId,"${selectedItem!!.plateId}",
                                        sortType,presenter.page)
                                }
                                "topic" -> openTopicsDetailUI()
                                "evaluation" -> ExhibitionReviewDetailActivity.start(context!!, selectedItem!!.id)
                                "artwork" -> ArtworkReviewDetailActivity.start(context!!, selectedItem!!.id)
                            }
                        }
                        R.id.like_iv, R.id.like_chb -> {
                            selectedItem = adapter.data[position] as HomeRecommend
                            // Each content type sends its like through its own domain. An unknown
                            // dtype is ignored.
                            when (selectedItem!!.dtype) {
                                "video" -> likeVideo(selectedItem!!)
                                "topic" -> likeTopic(selectedItem!!)
                                "article" -> likeArticle(selectedItem!!)
                                "evaluation" -> likeEvaluation(selectedItem!!)
                                "artwork" -> likeArtwork(selectedItem!!)
                            }
                        }
                        R.id.avatar_civ, R.id.nickname_tv, R.id.name_tv-> {
                            selectedItem = adapter.data[position] as HomeRecommend
                            // Artwork rows credit the op and all other rows credit the author. A
                            // fetcher account opens IntelligenceListActivity with its id narrowed
                            // to Int; any other account opens the personal page.
                            when (selectedItem!!.dtype) {
                                "artwork" -> {
                                    if (selectedItem!!.op.fetcher) {
                                        IntelligenceListActivity.start(context, selectedItem!!.op.id.toInt(), selectedItem!!.op.nickname!!)
                                    } else {
                                        openUserHomeUI()
                                    }
                                }
                                else -> {
                                    if (selectedItem!!.author.fetcher) {
                                        IntelligenceListActivity.start(context, selectedItem!!.author.id.toInt(), selectedItem!!.author.nickname)
                                    } else {
                                        openUserHomeUI()
                                    }
                                }
                            }
                        }
                        R.id.avatar_criv->{
                            selectedItem = adapter.data[position] as HomeRecommend
                            // This avatar always opens the author's intelligence list, whatever
                            // the fetcher flag says.
                            IntelligenceListActivity.start(context, selectedItem!!.author.id.toInt(), selectedItem!!.author.nickname)
                        }
                        R.id.iv_cover_pic->{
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
                        R.id.iv_follow->{
                            selectedItem = adapter.data[position] as HomeRecommend
                            topicFollow(selectedItem!!,position)
                        }
                        R.id.tv_follow_more,
                        R.id.iv_follow_more->{
                            // Needs no selected row.
                            HomeRecommendFollowActivity.start(context)
                        }
                        R.id.width_pic, R.id.height_pic,R.id.main_pic -> {
                            selectedItem = adapter.data[position] as HomeRecommend
                            openPhotoViewUI()
                        }
                        R.id.iv_chat_one_to_one -> {
                            selectedItem = adapter.data[position] as HomeRecommend
                            // Fetches the artwork's chat detail first. Only onBusinessSuccess
                            // copies isDel onto the row and then opens the chat with the op's id,
                            // nickname and avatar.
                            Domains.artworkDomain.let { au ->
                                val chatItem = selectedItem!!
                                au.artworkChat(chatItem.id).enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                                    override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                                        chatItem.isDel = model.data!!.isDel
                                        val activity = activity ?: return
                                        OneToOneChatActivity.start(activity, chatItem.op.id, chatItem.op.nickname!!, chatItem.op.avatarId)
                                    }
                                })
                            }
                        }
                    }
                }
            }
            // Attached last, so the adapter is fully set up before the list uses it.
            adapter = myPublishAdapter
        }
    }

    /**
     * Always sends follow = true. On success it marks the author as followed, redraws the whole
     * list and shows a toast.
     */
    private fun topicFollow(selectedItem: HomeRecommend,position: Int){
        Domains.userDomain.follow(selectedItem.author.id, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.author.isFollow = true
                myPublishAdapter.notifyDataSetChanged()
                ToastUtils.showShort("关注成功")
            }
        })
    }

    private fun openExhibitonUI(){
        // Needs the host context to be a BaseFragmentActivity and the selected row to carry an
        // exhibition.
        BuyTicketDetailActivity.start(context as BaseFragmentActivity, myPublishAdapter.selectedItem!!.exhibition.id)

    }

    /**
     * Builds a share dialog for the selected row with four platforms. bitmap is never assigned, so
     * null is passed and the image goes by URL.
     */
    private fun openShareUI() {
        var bitmap: Bitmap? = null
        //分享的title和内容
        if (myPublishAdapter.selectedItem == null) return
        val title = "${myPublishAdapter.selectedItem!!.author.nickname}的艺术时刻"
        //分享的图片
        val imgUrl = picUrl(myPublishAdapter.selectedItem!!.mainPicId)
        //分享的文章正文Url
        val shareUrl = "http://portal.example/app/share/topics/%s".format(myPublishAdapter.selectedItem!!.id)
        //分享的文本内容
        val content = myPublishAdapter.selectedItem!!.content
        // Weibo gets its own text with the share link written into it, and it is given an empty
        // share URL.
        val weiboContent = "【分享自${myPublishAdapter.selectedItem!!.author.nickname}的@光影画廊】${myPublishAdapter.selectedItem!!.author.nickname}的" +
                "艺术时刻（阅读全文：${shareUrl}下载光影画廊客户端：http://portal.example/h5/app/#/appDown）"


        // Inflated with no parent; the dialog builder hosts the view.
        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)

        val dia = DialogUtils.SharePlatformDialogBuilder(context, view)
        view.findViewById<View>(R.id.rl_frame).setOnClickListener { dia.dismiss() }
        val wxRLayout = view.findViewById<View>(R.id.weixin)
        wxRLayout.setOnClickListener {
            dia.dismiss()
            // Every platform button closes the dialog before handing off to ShareUtils.
            ShareUtils.shareToPlatformOnkeyShare(activity, title, content, imgUrl, bitmap, shareUrl, Wechat.NAME)
        }
        val pyRLayout = view.findViewById<View>(R.id.moment)
        pyRLayout.setOnClickListener {
            dia.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, content, imgUrl, bitmap, shareUrl, WechatMoments.NAME)

        }
        val wbLayout = view.findViewById<View>(R.id.weibo)
        wbLayout.setOnClickListener {
            dia.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)

        }
        val qqLayout = view.findViewById<View>(R.id.qq)
        qqLayout.setOnClickListener {
            // Only the QQ path calls CommonInterface.shareTask, and it does so before sharing.
            CommonInterface.shareTask()
            dia.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, content, imgUrl, bitmap, shareUrl, QQ.NAME)

        }
        // Hides the extra actions, so only the four platforms and cancel stay visible.
        view.findViewById<View>(R.id.line).visibility = View.GONE
        view.findViewById<View>(R.id.edit).visibility = View.GONE
        view.findViewById<View>(R.id.collect).visibility = View.GONE
        view.findViewById<View>(R.id.temp).visibility = View.GONE
        view.findViewById<View>(R.id.temp1).visibility = View.GONE
        view.findViewById<View>(R.id.cancel_button).setOnClickListener { dia.dismiss() }
        dia.show()
    }

    //点击查看原图
    private fun openPhotoViewUI() {
        // Does nothing if no row is selected or it has no pictures. Otherwise it opens at index 0
        // with matching lists of file paths and sizes, and a null path or size throws.
        myPublishAdapter.selectedItem?.pics?.let {
            PhotoViewActivity.start(context!!,0,it.map { it.filePath!! }.toList(),it.map { it.fileSize!! }.toList())}
    }

    //个人主页
    private fun openUserHomeUI() {
        val item = myPublishAdapter.selectedItem!!
        val context = this@ArticlePlatesFragment.activity

        // Artwork rows open the page of opId; every other type opens the author's page.
        when (item.dtype) {
            "artwork" -> PersonalActivity.start(context, item.opId)
            else -> PersonalActivity.start(context, item.author.id)
        }
    }

    //点赞视频
    private fun likeVideo(selectedItem: HomeRecommend) {
        // Sends the opposite of the current flag. Only on success does the local flag flip and the
        // count move by one. Example: isLike false and likeCount 3 sends true, and success leaves
        // true and 4.
        Domains.videoDomain.postLikeVideos(selectedItem!!.id, !selectedItem!!.isLike)
            .enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    selectedItem!!.isLike = !selectedItem!!.isLike
                    selectedItem!!.likeCount = if (selectedItem!!.isLike) selectedItem!!.likeCount + 1 else selectedItem!!.likeCount - 1
                    myPublishAdapter.notifyDataSetChanged()
                }
            })
    }

    //点赞作品
    private fun likeArtwork(selectedItem: HomeRecommend) {
        // Same toggle as likeVideo, sent through artworkDomain.
        Domains.artworkDomain.like(selectedItem!!.id, !selectedItem!!.isLike)
            .enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    selectedItem!!.isLike = !selectedItem!!.isLike
                    selectedItem!!.likeCount = if (selectedItem!!.isLike) selectedItem!!.likeCount + 1 else selectedItem!!.likeCount - 1
                    myPublishAdapter.notifyDataSetChanged()
                }
            })
    }

    //点赞评论
    private fun likeEvaluation(selectedItem: HomeRecommend) {
        // Same toggle as likeVideo, sent through exhibitionDomain.
        Domains.exhibitionDomain.like(selectedItem!!.id, !selectedItem!!.isLike)
            .enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    selectedItem!!.isLike = !selectedItem!!.isLike
                    selectedItem!!.likeCount = if (selectedItem!!.isLike) selectedItem!!.likeCount + 1 else selectedItem!!.likeCount - 1
                    myPublishAdapter.notifyDataSetChanged()
                }
            })
    }

    //点赞话题
    private fun likeTopic(selectedItem: HomeRecommend) {
        // Same toggle as likeVideo, sent through topicDomain.
        Domains.topicDomain.like(selectedItem!!.id, !selectedItem!!.isLike)
            .enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    selectedItem!!.isLike = !selectedItem!!.isLike
                    selectedItem!!.likeCount = if (selectedItem!!.isLike) selectedItem!!.likeCount + 1 else selectedItem!!.likeCount - 1
                    myPublishAdapter.notifyDataSetChanged()
                }
            })
    }

    //点赞文章
    private fun likeArticle(selectedItem: HomeRecommend) {
        // Same toggle as likeVideo, sent through articleDomain.
        Domains.articleDomain.like(selectedItem!!.id, !selectedItem!!.isLike)
            .enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    selectedItem!!.isLike = !selectedItem!!.isLike
                    selectedItem!!.likeCount = if (selectedItem!!.isLike) selectedItem!!.likeCount + 1 else selectedItem!!.likeCount - 1
                    myPublishAdapter.notifyDataSetChanged()
                }
            })
    }

    //文章详情
    private fun openArticlesDetailUI() {
        // Needs a selected row; it passes only the row's id.
        ArticleDetailActivity.start(context!!, myPublishAdapter.selectedItem!!.id)
    }

    //话题详情
    private fun openTopicsDetailUI() {
        // Passes the row's current comment count along with its id.
        TopicDetailActivity.start(context!!, myPublishAdapter.selectedItem!!.id, myPublishAdapter.selectedItem!!.commentCount)
    }

    /**
     * A full reset, filterId included, so a plate filter set by refreshList is dropped on a pull
     * to refresh.
     */
    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = true
        presenter.page = 0
        presenter.hasNext = true
        presenter.filterId = null
        presenter.time = null
        presenter.start()
    }


    override fun onLoadMoreRequested() {
        // Moves on one page and calls start again, keeping the current filterId and time.
        presenter.page = presenter.page + 1
        presenter.page
        presenter.start()
    }

    companion object {
        /**
         * The optional title and authorId are written only when non-null. plate and sortType are
         * always stored, since the lazy fields read them.
         */
        fun newInstance(titleName: String? = null,
                        authorId: Long? = null,
                        plate: String,sortType: String): ArticlePlatesFragment {
            val fragment = ArticlePlatesFragment()
            val b = Bundle()
            titleName?.let { b.putString("title", titleName) }
            authorId?.let { b.putLong("authorId", authorId) }
            b.putString("plate", plate)
            b.putString("sortType",sortType)

            fragment.arguments = b
            return fragment
        }
    }

}

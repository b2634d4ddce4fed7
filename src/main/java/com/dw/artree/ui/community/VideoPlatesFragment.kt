/*
 * Shows a paged, pull-to-refresh list of community posts for one plate and routes taps on each row
 * to detail screens, likes, follows, sharing and chat. Paging and filter state (page, hasNext,
 * filterId, time) live on the presenter; the fragment only resets or advances them and then calls
 * presenter.start(), from refresh, load-more and the two EventBus handlers. Every row tap first
 * stores the tapped item in myPublishAdapter.selectedItem, and the private helpers read it from
 * there, so that assignment must come before them. Like and follow requests change an item only in
 * their success callbacks, then redraw the whole list.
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
 * Arguments must come from newInstance, because the lazy title, authorId, sortType and plate
 * getters read them by those exact keys.
 */
class VideoPlatesFragment : BaseFragment(), PlatesContract.View {

    /**
     * Built with this fragment as its view when the fragment object is constructed, before
     * onCreateView has inflated any layout.
     */
    override val presenter: PlatesContract.Presenter = PlatesPresenter(this)
    override lateinit var root: View
    override lateinit var user: User
    /**
     * These lazy lookups read root, which is lateinit, so touching them before onCreateView
     * assigns root throws.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
    }
    private val myPublishRV: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recyclerView)
    }
    override val myPublishAdapter: RecommendAdapter by lazy {
        RecommendAdapter()
    }
    private var header: View? = null
    override val title: String by lazy {
        arguments!!.getString("title")
    }
    /**
     * Bundle.getLong returns 0 when the key is absent, so a null authorId passed to newInstance
     * reads here as 0.
     */
    override val authorId: Long by lazy {
        arguments!!.getLong("authorId")
    }
    override val sortType: String by lazy {
        arguments!!.getString("sortType")
    }
    override val plate: String by lazy {
        arguments!!.getString("plate")
    }

    /**
     * Null until onCreateView gives it an empty list; tagListSuccess and the tag adapter read it
     * through !! and ?. respectively.
     */
    override var tagList: ArrayList<Tag>? = null
    private lateinit var tagHeader: View
    /**
     * ll_tag and tfl_tag resolve inside tagHeader, so they are usable only after onCreateView has
     * inflated it.
     */
    val ll_tag: LinearLayout by lazy {
        tagHeader.findViewById<LinearLayout>(R.id.ll_tag)
    }
    val tfl_tag: TagFlowLayout by lazy {
        tagHeader.findViewById<TagFlowLayout>(R.id.tfl_tag)
    }

    override fun onCreateView(): View {

        // root must be assigned before the swipeRefreshLayout block below, because that lazy
        // property looks itself up in root.
        root = inflate(context!!, R.layout.fragment_refresh_list)
        header = inflate(activity!!, R.layout.view_my_publish_header)
        tagHeader = inflate(activity!!, R.layout.view_tags_header)

        // A fresh empty list is made each time the view is created, so the !! in tagListSuccess
        // holds for any call after this point.
        tagList = ArrayList()
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@VideoPlatesFragment)
            // The spinner is shown at once for the first load rather than waiting for a pull
            // gesture.
            isRefreshing = true
        }
        // initRV runs before presenter.start(), so the list already has its adapter, empty view
        // and listeners when loading begins.
        initRV()
        presenter.start()

        return root
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * An empty tag list hides the tag row. The visibility change runs on the calling thread, while
     * only the flow layout rebuild is posted with runOnUiThread.
     */
    override fun tagListSuccess() {
        if (tagList!!.size > 0) {
            ll_tag.visibility = View.VISIBLE
            activity!!.runOnUiThread { initTagFlowLayout() }
        }else ll_tag.visibility = View.GONE
    }

    /**
     * Builds a new adapter over the current tagList. Each chip shows the tag name between '#'
     * signs: a tag named X shows "#X#", and a tag with a null name shows "#null#" through string
     * concatenation.
     */
    fun initTagFlowLayout() {
        tfl_tag.adapter = object : TagAdapter<Tag>(tagList) {
            override fun getView(parent: FlowLayout?, position: Int, t: Tag?): View {
                val view = inflate(activity!!, R.layout.item_tags)
                val tv_tags = view.findViewById<TextView>(R.id.tv_tags)
                tv_tags.text = "#" + t?.name + "#"
                return view
            }
        }
        // Opens the tag list screen for every selected position whose name is not "全部话题", passing
        // its id, name and 1L. The !! on id and name throws if either is null.
        tfl_tag.setOnSelectListener { selectPosSet ->
            selectPosSet.forEach {
                if (tagList?.get(it)?.name != "全部话题") {
                    TagListActiivty.start(context!!, tagList?.get(it)?.id!!, tagList?.get(it)?.name!!, 1L)
                }
            }
        }
        // On each click this walks every child. Apart from the special case below, it makes the
        // clicked child unclickable and all others clickable: with 6 children and position 2
        // tapped, children 0, 1, 3, 4 and 5 become clickable and child 2 does not.
        tfl_tag.setOnTagClickListener { view, position, parent ->
            for (index in 0 until parent.childCount) {
                // When the loop reaches child 5 and the tapped tag is named "全部话题", it opens
                // AllTagsActivity and re-enables the tapped child instead of updating child 5.
                // With fewer than 6 children this branch never runs.
                if (index == 5 && tagList?.get(position)?.name == "全部话题") {
                    AllTagsActivity.start(context!!, 1)
                    val childAt = parent.getChildAt(position)
                    childAt.isClickable = true
                } else {
                    val childAt = parent.getChildAt(index)
                    childAt.isClickable = (index == position).not()
                }
            }
            // Returning true marks the click as consumed by this listener.
            true
        }
    }

    private fun initRV() {

        myPublishRV.apply {
            layoutManager = LinearLayoutManager(myPublishRV.context)
            // The empty view is attached only when the adapter holds no data at setup time; its
            // icon view is looked up but left unchanged.
            if (myPublishAdapter.data.isEmpty()) {
                val errorView = inflate(myPublishRV.context!!, R.layout.view_empty_show)
                val errorViewLayout = errorView.findViewById<LinearLayout>(R.id.errorViewLayout)
                val empty_img = errorView.findViewById<ImageView>(R.id.iv_icon)
                val error_tv = errorView.findViewById<TextView>(R.id.tv_show_txt)
                errorViewLayout.visibility = View.VISIBLE
                errorViewLayout.setBackgroundResource(R.color.white)
                error_tv.text = "暂无相关视频"
                myPublishAdapter.emptyView = errorView
            }

            // Load-more callbacks go to this fragment, and the second argument is the
            // RecyclerView, since this here is the apply receiver.
            myPublishAdapter.setOnLoadMoreListener(this@VideoPlatesFragment, this)
            myPublishAdapter.setLoadMoreView(CustomLoadMoreView())
            // Dispatches on the id of the tapped child view. Ids listed twice in one branch behave
            // the same as listing them once.
            myPublishAdapter.setOnItemChildClickListener { adapter, view, position ->
                val id: Int = view.id
                when (id) {
                    // 进入文章详情
                    R.id.main_pic_tv, R.id.container -> {
                        // Each branch stores the row in selectedItem first, because helpers such
                        // as openArticlesDetailUI read the item from there rather than from a
                        // parameter.
                        myPublishAdapter.selectedItem = adapter.data[position] as HomeRecommend
                        openArticlesDetailUI()
                    }
                    // 视频点击
                    R.id.frame_ll, R.id.content_tv, R.id.comment_iv, R.id.content_ll,
                    R.id.comment_ll, R.id.content_tv, R.id.main_pic_rl,
                    R.id.comment_iv, R.id.comment_tv, R.id.comment_ll -> {
                        myPublishAdapter.selectedItem = adapter.data[position] as HomeRecommend

                        // Chooses the detail screen by dtype. Values other than the four listed do
                        // nothing.
                        when (myPublishAdapter.selectedItem!!.dtype) {
                            // 圈子
                            "topic" -> {
                                openTopicsDetailUI()
                            }
                            // 佳作
                            "artwork" -> {
                                ArtworkReviewDetailActivity.start(context!!, myPublishAdapter.selectedItem!!.id)
                            }
                            // 视频
                            "video" -> {
                                // 进入视频详情
                                val videos=ArrayList<HomeRecommend>()
                                // Collects only video rows, in list order: for data [video A,
                                // topic B, video C] the list passed on is [A, C].
                                for (i in adapter.data){
                                    val recommend = i as HomeRecommend
                                    if (recommend!!.dtype=="video"){
                                        videos.add(recommend)
                                    }
                                }
                                // Hands over the tapped id, the collected videos, authorId, the
                                // "videos" key, sortType and the presenter's current page.
                                PlayVideoDetailListActivity.start(context, myPublishAdapter.selectedItem!!.id,videos,authorId,"videos",sortType,presenter.page)
                            }
                            // 展览
                            "evaluation" -> {
                                ExhibitionReviewDetailActivity.start(context!!, myPublishAdapter.selectedItem!!.id)
                            }
                            else -> {
                            }
                        }
                    }
                    // 点赞
                    R.id.like_iv, R.id.like_tv -> {
                        myPublishAdapter.selectedItem = adapter.data[position] as HomeRecommend
                        // Picks the like endpoint by dtype; any dtype not listed sends no request.
                        when (myPublishAdapter.selectedItem!!.dtype) {
                        // 圈子
                            "topic" -> {
                                likeTopic(myPublishAdapter.selectedItem!!)
                            }
                        // 佳作
                            "artwork" -> {
                                likeArtwork(myPublishAdapter.selectedItem!!)
                            }
                        // 视频
                            "video" -> {
                                likeVideo(myPublishAdapter.selectedItem!!)
                            }
                        // 展览
                            "evaluation" -> {
                                likeEvaluation(myPublishAdapter.selectedItem!!)
                            }

                        // 文章
                            "article" -> {
                                likeArticle(myPublishAdapter.selectedItem!!)
                            }
                        }
                    }
                    // 用户主页
                    R.id.nickname_tv, R.id.belong_to_tv, R.id.user_v -> {
                        myPublishAdapter.selectedItem = adapter.data[position] as HomeRecommend

                        // Artwork rows take their poster from op and all other rows from author.
                        // The same split decides the target of both the intelligence list and the
                        // user home screen.
                        val fetcher = if (myPublishAdapter.selectedItem!!.dtype == "artwork") {
                            myPublishAdapter.selectedItem!!.op.fetcher
                        } else {
                            myPublishAdapter.selectedItem!!.author.fetcher
                        }
                        // When fetcher is true, the intelligence list opens with that user's id
                        // converted to Int; otherwise the personal home page opens.
                        if (fetcher) {
                            if (myPublishAdapter.selectedItem!!.dtype == "artwork") {
                                // 获取作者动态
                                IntelligenceListActivity.start(context!!, myPublishAdapter.selectedItem!!.op.id.toInt(), myPublishAdapter.selectedItem!!.op.nickname!!)
                            }else{
                                IntelligenceListActivity.start(context!!, myPublishAdapter.selectedItem!!.author.id.toInt(), myPublishAdapter.selectedItem!!.author.nickname)
                            }
                        } else {
                            openUserHomeUI()
                        }

                    }


                    // 作者动态入口
                    R.id.avatar_criv -> {
                        myPublishAdapter.selectedItem = adapter.data[position] as HomeRecommend

                        // Always uses author, even for artwork rows, unlike the nickname branch,
                        // which switches to op for them.
                        IntelligenceListActivity.start(context!!, myPublishAdapter.selectedItem!!.author.id.toInt(), myPublishAdapter.selectedItem!!.author.nickname)
                    }
                    // 点击图片
                    R.id.imageView -> {
                        myPublishAdapter.selectedItem = adapter.data[position] as HomeRecommend
                        openPhotoViewUI()
                    }
                    // 分享
                    R.id.share_iv -> {
                        myPublishAdapter.selectedItem = adapter.data[position] as HomeRecommend

                        openShareUI()
                    }
                    // 展览详情
                    R.id.exhibition_layout -> {
                        myPublishAdapter.selectedItem = adapter.data[position] as HomeRecommend
                        openExhibitonUI()
                    }
                    // 关注
                    R.id.tvFollow -> {
                        myPublishAdapter.selectedItem = adapter.data[position] as HomeRecommend
                        topicFollow(myPublishAdapter.selectedItem!!, position)
                    }
                    // 关注更多入口
                    R.id.tv_follow_more, R.id.iv_follow_more -> {
                        HomeRecommendFollowActivity.start(context!!)
                    }
                    // 图片查看
                    R.id.width_pic, R.id.height_pic, R.id.only_pic -> {
                        myPublishAdapter.selectedItem = adapter.data[position] as HomeRecommend
                        openPhotoViewUI()
                    }

                    // 私信
                    R.id.follow_img -> {
                        myPublishAdapter.selectedItem = adapter.data[position] as HomeRecommend
                        // Asks the artwork endpoint about the selected item and opens a one-to-one
                        // chat with its op only after a business success.
                        val chatItem = myPublishAdapter.selectedItem!!
                        Domains.artworkDomain
                                .artworkChat(chatItem.id)
                                .enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                                    // Uses the row tapped here, even if another row is selected
                                    // before the response arrives. It copies isDel into del, and
                                    // model.data!! throws if the success carries no data.
                                    override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                                        chatItem.isDel = model.data!!.isDel
                                        val activity = activity ?: return
                                        OneToOneChatActivity.start(activity,
                                                chatItem.op.id,
                                                chatItem.op.nickname!!,
                                                chatItem.op.avatarId
                                        )
                                    }
                                })
                    }
                }
            }

            adapter = myPublishAdapter
        }
    }

    /**
     * Always sends follow = true, so this path can only follow, never unfollow. On success it
     * marks the author followed, redraws every row and shows a short toast.
     */
    private fun topicFollow(selectedItem: HomeRecommend, position: Int) {
        Domains.userDomain.follow(selectedItem.author.id, true).enqueue(object :
                AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.author.isFollow = true
                myPublishAdapter.notifyDataSetChanged()
                ToastUtils.showShort("关注成功")
            }
        })
    }

    private fun openExhibitonUI() {
        // The cast requires the hosting context to be a BaseFragmentActivity; any other host
        // throws ClassCastException here.
        BuyTicketDetailActivity.start(context as BaseFragmentActivity, myPublishAdapter.selectedItem!!.exhibition!!.id)
    }

    private fun openShareUI() {

        // With no selected item the share dialog is not shown at all.
        val selectedItem = when (myPublishAdapter.selectedItem) {

            null -> return
            else -> myPublishAdapter.selectedItem!!
        }

        // The title is the author's nickname followed by a fixed suffix, and it is used for every
        // platform.
        val title = selectedItem.author.nickname + "的艺术时刻"
        // No bitmap is ever supplied, so every share gets null here alongside imgUrl.
        val bitmap: Bitmap? = null
        val imgUrl = picUrl(selectedItem.mainPicId)
        val siteUrl = String.format("http://share.example/app/share/topics/%s", selectedItem.id)
        val text = selectedItem.content
        // The Weibo text puts the author nickname, the share link and a download link into one
        // string. It replaces text only for the Weibo button.
        val weiboContent = "【分享自" + selectedItem.author.nickname + "的@示例应用】" +
                selectedItem.author.nickname + "的艺术时刻" +

                "（阅读全文：" + siteUrl +
                "下载示例客户端：" +
                "http://share.example/h5/app/#/appDown" + "）"

        val dialogBuilder: DialogUtils.SharePlatformDialogBuilder

        // The inflated view is both the dialog's content and the source of every button looked up
        // below.
        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        dialogBuilder = DialogUtils.SharePlatformDialogBuilder(context!!, view)
        // Tapping the frame outside the buttons only closes the dialog.
        view.findViewById<View>(R.id.rl_frame).setOnClickListener { dialogBuilder.dismiss() }
        // Each platform button closes the dialog before handing off to ShareUtils, so the dialog
        // is gone while sharing proceeds.
        view.findViewById<View>(R.id.weixin).setOnClickListener {
            dialogBuilder.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, text, imgUrl, bitmap, siteUrl, Wechat.NAME)
        }
        view.findViewById<View>(R.id.moment).setOnClickListener {
            dialogBuilder.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, text, imgUrl, bitmap, siteUrl, WechatMoments.NAME)
        }
        view.findViewById<View>(R.id.weibo).setOnClickListener {
            dialogBuilder.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)
        }
        view.findViewById<View>(R.id.qq).setOnClickListener {
            dialogBuilder.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, text, imgUrl, bitmap, siteUrl, QQ.NAME)
        }
        // Hides the divider and the edit, collect and two spacer entries, leaving only the
        // platform buttons and cancel.
        val line = view.findViewById<View>(R.id.line)
        line.setVisibility(View.GONE)
        val edit = view.findViewById<View>(R.id.edit)
        edit.setVisibility(View.GONE)
        val collect = view.findViewById<View>(R.id.collect)
        collect.setVisibility(View.GONE)
        val temp = view.findViewById<View>(R.id.temp)
        temp.setVisibility(View.GONE)
        val temp1 = view.findViewById<View>(R.id.temp1)
        temp1.setVisibility(View.GONE)
        view.findViewById<View>(R.id.cancel).setOnClickListener { dialogBuilder.dismiss()
        }
        dialogBuilder!!.show()

    }


    /**
     * Does nothing when the item has no pics. Otherwise it opens the viewer at index 0 with
     * parallel lists of file paths and sizes; a null path or size throws through !!.
     */
    private fun openPhotoViewUI() {
        myPublishAdapter.selectedItem?.pics?.let {

            PhotoViewActivity.start(
                    context!!,
                    0,
                    it.map { it.filePath!! },
                    it.map { it.fileSize!! }
            )
        }
    }

    /**
     * Artwork rows open the op's page through opId; all others open the author's page.
     */
    private fun openUserHomeUI() {
        if (myPublishAdapter.selectedItem!!.dtype == "artwork") {
            PersonalActivity.start(activity!!, myPublishAdapter.selectedItem!!.opId)
        } else {
            PersonalActivity.start(activity!!, myPublishAdapter.selectedItem!!.author.id)
        }
    }

    /**
     * Sends the opposite of the current like state, then flips the local state only on success.
     * Example: isLike false with likeCount 3 sends true, and after success isLike is true and
     * likeCount is 4. A failed request leaves both unchanged.
     */
    private fun likeVideo(selectedItem: HomeRecommend) {
        Domains.videoDomain.postLikeVideos(
                selectedItem.id,
                !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike

                selectedItem.likeCount = if (selectedItem.isLike) {
                    selectedItem.likeCount + 1
                } else {
                    selectedItem.likeCount - 1
                }

                myPublishAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same toggle as likeVideo, sent to the artwork endpoint.
     */
    private fun likeArtwork(selectedItem: HomeRecommend) {
        Domains.artworkDomain.like(
                selectedItem.id,
                !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike

                selectedItem.likeCount = if (selectedItem.isLike) {
                    selectedItem.likeCount + 1
                } else {
                    selectedItem.likeCount - 1
                }

                myPublishAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same toggle as likeVideo, sent to the exhibition endpoint for evaluation rows.
     */
    private fun likeEvaluation(selectedItem: HomeRecommend) {
        Domains.exhibitionDomain.like(
                selectedItem.id,
                !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike

                selectedItem.likeCount = if (selectedItem.isLike) {
                    selectedItem.likeCount + 1
                } else {
                    selectedItem.likeCount - 1
                }

                myPublishAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same toggle as likeVideo, sent to the topic endpoint.
     */
    private fun likeTopic(selectedItem: HomeRecommend) {
        Domains.topicDomain.like(
                selectedItem.id,
                !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) {
                    selectedItem.likeCount + 1
                } else {
                    selectedItem.likeCount - 1
                }

                myPublishAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same toggle as likeVideo, sent to the article endpoint.
     */
    private fun likeArticle(selectedItem: HomeRecommend) {
        Domains.articleDomain.like(
                selectedItem.id,
                !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) {
                    selectedItem.likeCount + 1
                } else {
                    selectedItem.likeCount - 1
                }

                myPublishAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun openArticlesDetailUI() {
        ArticleDetailActivity.start(context!!, myPublishAdapter.selectedItem!!.id)
    }

    /**
     * Passes the row's commentCount along with its id to the topic detail screen.
     */
    private fun openTopicsDetailUI() {
        TopicDetailActivity.start(context!!, myPublishAdapter.selectedItem!!.id, myPublishAdapter.selectedItem!!.commentCount)
    }

    /**
     * Full reload: first page, more pages allowed again, and both filterId and time cleared before
     * the presenter loads.
     */
    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = true
        presenter.page = 0
        presenter.hasNext = true
        presenter.filterId = null
        presenter.time = null
        presenter.start()
    }

    /**
     * Advances the page held on the presenter before loading, so paging state stays with the
     * presenter, not the fragment.
     */
    override fun onLoadMoreRequested() {
        presenter.page++
        presenter.start()
    }


    /**
     * Registered in onCreate and unregistered in onDestroy, so both handlers below receive events
     * for the whole fragment lifetime, including when no view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Applies a plate filter sent, possibly earlier, as a sticky event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshList(refresh: Events.RefreshPlateEvent) {

        // An event for another plate leaves paging alone and does not reload. It stays sticky,
        // so the fragment of its plate still receives it when that one registers.
        if (refresh.currentPlate != plate) {
            return
        }
        // Removing the sticky event once handled means it is not redelivered on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(refresh)
        presenter.page = 0
        presenter.hasNext = true
        presenter.time = null
        // A platesId of -1 means no filter: -1 sets filterId to null, while any other id, say 7,
        // sets filterId to 7 before reloading.
        if (refresh.platesId!!.toInt() == -1) {
            presenter.filterId = null
        } else {
            presenter.filterId = refresh.platesId
        }
        presenter.start()
    }

    /**
     * Any RefreshEvent triggers the same full reload as pull-to-refresh, which also clears any
     * plate filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(refresh: Events.RefreshEvent) {
        onRefresh()
    }


    companion object {
        /**
         * Title and authorId are stored only when they are non-null; plate and sortType are always
         * stored.
         */
        fun newInstance(titleName: String? = null, authorId: Long? = null, plate: String, sortType: String): VideoPlatesFragment {
            val fragment = VideoPlatesFragment()
            val bundle = Bundle()
            if (titleName != null) {
                bundle.putString("title", titleName)
            }
            if (authorId != null) {
                bundle.putLong("authorId", authorId)
            }
            bundle.putString("plate", plate)
            bundle.putString("sortType", sortType)

            fragment.arguments = bundle
            return fragment
        }
    }


}

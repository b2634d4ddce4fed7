/*
 * Shows the community recommendation feed: a header holding a plate grid, a scrolling ceremony
 * ticker and a loop banner sits above a paged list of mixed posts (topics, artworks, articles,
 * videos, exhibitions). onCreateView inflates root and header, wires both lists and then calls
 * presenter.start(). The presenter reports back through RecommendContract.View callbacks such as
 * homePlatesSuccess, loadCeremonySuccess and recommendBannerComplete. Pull-to-refresh, an EventBus
 * RefreshEvent and load-more all go back through the presenter. Item taps first store the post in
 * recommendAdapter.selectedItem, because the open*UI helpers read their target from there.
 */
package com.dw.artree.ui.community.recommend

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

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
import com.dw.artree.UserCache
import com.dw.artree.inflate
import com.dw.artree.picUrl
import com.dw.artree.startAliyunPlayer
import com.dw.artree.ShareUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.cusview.CustomRecyclerView
import com.dw.artree.cusview.SpacesItemDecoration
import com.dw.artree.cusview.VerticalTextview
import com.dw.artree.model.CarouseItem
import com.dw.artree.model.Ceremony
import com.dw.artree.model.HomePlates
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.community.recommend.plate.HomeRecommendPlateActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.webview.BulletinsDetailsActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.wenjian.loopbanner.LoopAdapter
import com.wenjian.loopbanner.LoopBanner

import java.util.ArrayList

import kotlin.Unit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own SwipeRefreshLayout refresh listener and its own load-more listener,
 * which is why it passes `this@RecommendFragment` to both in the setup code.
 */
class RecommendFragment : BaseFragment(), RecommendContract.View {
    override lateinit var presenter: RecommendContract.Presenter
    override lateinit var root: View
    /**
     * Resolved lazily from root, so it must not be read before onCreateView assigns root; every
     * lazy view below that reads header depends on header being inflated in the same way.
     */
    override val swipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }
    lateinit var header: View
    private val recommendClassifyRV by lazy { header.findViewById<CustomRecyclerView>(R.id.rv_recommend_classify) }
    private val recommendRV by lazy { root.findViewById<RecyclerView>(R.id.rv_recommend) }
    private val ceremonyLayout by lazy { header.findViewById<LinearLayout>(R.id.ll_ceremony) }
    private val bannerRV by lazy { header.findViewById<CustomRecyclerView>(R.id.rv_banner) }
    private val bannerView by lazy { header.findViewById<View>(R.id.banner_view) }
    private val bannerLayout by lazy { header.findViewById<LinearLayout>(R.id.banner_layout) }
    override val classifyAdapter by lazy { RecommendClassifyAdapter() }
    override val bannerAdapter by lazy { RecommendBannerAdapter() }
    override val recommendAdapter by lazy { RecommendAdapter() }


    /**
     * Read once, on first access, from the bundle that newInstance fills, so the fragment has to
     * be created through newInstance; the value "NEWEST" hides the banner section in onCreateView.
     */
    override val orderType: String by lazy { arguments.getString("key") }

    companion object {
        /**
         * The value goes into the arguments bundle under "key", the same key orderType reads back;
         * Android keeps fragment arguments across re-creation.
         */
        fun newInstance(orderType: String): RecommendFragment {
            return RecommendFragment().apply {
                arguments = Bundle().apply {
                    putString("key", orderType)
                }
            }
        }
    }

    /**
     * Delivered on the main thread and only while registered, that is between onCreate and
     * onDestroy; it runs the same reload as pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: Events.RefreshEvent) {
        onRefresh()
    }

    /**
     * Set at construction so that presenter is already assigned when onCreateView calls
     * presenter.start().
     */
    init {
        presenter = RecommendPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy so the bus never holds a destroyed fragment.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Order matters here: root and header are inflated before any lazy view property is touched,
     * and both RecyclerViews get their adapters before presenter.start(), so presenter callbacks
     * find the adapters in place. The refresh spinner is switched on here and not switched off in
     * this method.
     */
    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_community_recommend)
        header = inflate(context!!, R.layout.view_found_home_recommend)
        with(swipeRefreshLayout) {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@RecommendFragment)
            isRefreshing = true
        }
        // Only the "NEWEST" order type hides the banner strip; any other value shows it.
        if ("NEWEST" == orderType) {
            bannerView.visibility = View.GONE
            bannerLayout.visibility = View.GONE
        } else {
            bannerView.visibility = View.VISIBLE
            bannerLayout.visibility = View.VISIBLE
        }
        initClassifyData()
        initRecommendData()
        presenter.start()
        return root
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // ceremonyList is empty until loadCeremonySuccess has received at least one ceremony, so
        // the ticker only resumes scrolling once it has titles; onPause stops it under the same
        // check.
        if (ceremonyList.size > 0) {
            tv_vertical_ceremony.startAutoScroll()
        }
    }

    override fun onPause() {
        super.onPause()
        if (ceremonyList.size > 0) {
            tv_vertical_ceremony.stopAutoScroll()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    val tv_vertical_ceremony by lazy { header.findViewById<VerticalTextview>(R.id.tv_vertical_ceremony) }

    /**
     * Only titles are copied into ceremonyList, which also acts as the flag read by onResume and
     * onPause. The click listener looks up position in the ceremony list passed to this call, so
     * ticker positions and ceremony indices line up as long as that list is not replaced.
     */
    override fun loadCeremonySuccess(ceremony: List<Ceremony>) {
        ceremonyList.clear()
        ceremony.forEach { ceremonyList.add(it.title) }

        tv_vertical_ceremony.setTextList(ceremonyList)
        tv_vertical_ceremony.setText(12f, 5, Color.parseColor("#0D94BE"))
        tv_vertical_ceremony.setTextStillTime(3000)
        tv_vertical_ceremony.animTime = 800
        tv_vertical_ceremony.setOnItemClickListener(object : VerticalTextview.OnItemClickListener {
            override fun onItemClick(position: Int) {
                BulletinsDetailsActivity.start(context, ceremony.get(position).id.toString())
            }
        })

        tv_vertical_ceremony.startAutoScroll()
    }


    val loopBanner by lazy { header.findViewById<LoopBanner>(R.id.loopBanner) }


    /**
     * Every call installs a new RecommendLoopBannerAdapter built on lb_item and then hands it the
     * carousel items through a cast to LoopAdapter<Any>, so a refresh replaces the previous banner
     * adapter instead of updating it.
     */
    override fun recommendBannerComplete(list: List<CarouseItem>) {
        loopBanner.visibility = View.VISIBLE
        loopBanner.adapter = RecommendLoopBannerAdapter(this, R.layout.lb_item)
        (loopBanner.adapter as LoopAdapter<Any>).setNewData(list)
    }


    /**
     * presenter.homePlates must be non-null when this runs. More than ten plates go through
     * editListData; ten or fewer are shown as they are. Example: 14 plates with platesFlag false
     * become plates 0–8 plus the placeholder, ten cells, which fill two rows of the five-column
     * grid.
     */
    override fun homePlatesSuccess() {
        if (presenter.homePlates!!.size > 10) {
            editListData()
        } else {
            platesList.clear()
            platesList.addAll(presenter.homePlates!!);
        }
        classifyAdapter.setNewData(platesList)
    }

    /**
     * The list that classifyAdapter actually shows; editListData and homePlatesSuccess clear and
     * refill it in place instead of replacing it.
     */
    var platesList: MutableList<HomePlates> = mutableListOf()
    /**
     * When true, editListData shows every plate; the scroll listener sets it back to false.
     */
    var platesFlag = false
    /**
     * Ceremony titles in ticker order, also checked for emptiness to decide whether the ticker may
     * scroll.
     */
    val ceremonyList = ArrayList<String>()

    // Without platesFlag only the first nine plates plus an "all" entry are shown
    fun editListData() {
        platesList.clear()
        if (!platesFlag) {
            // Indices 0–8 come from presenter.homePlates and index 9 is always the placeholder, so
            // the trimmed grid has exactly ten cells and needs at least nine plates;
            // homePlatesSuccess only calls it when there are more than ten.
            for (i in 0..9) {
                if (i == 9) {
                    platesList.add(HomePlates("", false, 0L, "", "全部", 0, null, "", null, "", "", "", "", false))
                } else {
                    platesList.add(presenter.homePlates!![i])
                }
            }
        } else {
            platesList.addAll(presenter.homePlates!!);
        }
    }


    private fun initClassifyData() {
        // Five columns, with 10 dp of spacing on all four sides of each cell, converted to pixels
        // for the current display.
        val manager = GridLayoutManager(recommendClassifyRV.context, 5)
        recommendClassifyRV.layoutManager = manager
        recommendClassifyRV.addItemDecoration(SpacesItemDecoration(
                QMUIDisplayHelper.dp2px(recommendClassifyRV.context, 10),
                QMUIDisplayHelper.dp2px(recommendClassifyRV.context, 10),
                QMUIDisplayHelper.dp2px(recommendClassifyRV.context, 10),
                QMUIDisplayHelper.dp2px(recommendClassifyRV.context, 10)
        ))
        with(classifyAdapter) {
            // Only taps on bt01 do anything; they open ExhibitionActivity with the tapped plate's
            // id and opname, both turned into strings.
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.container -> {
                        try {
                            HomeRecommendPlateActivity.start(activity!!, data[position].id, data[position].name, data[position].tipText, data[position].types)
                        }catch (e:Exception){

                        }
                    }
                }
            }
        }
        recommendClassifyRV.adapter = classifyAdapter
    }


    private fun initBannerData() {
        val layoutManager = LinearLayoutManager(bannerRV.context, LinearLayoutManager.HORIZONTAL, false)
        bannerRV.layoutManager = layoutManager
        bannerRV.addItemDecoration(SpacesItemDecoration(
                QMUIDisplayHelper.dp2px(bannerRV.context, 20),
                QMUIDisplayHelper.dp2px(bannerRV.context, 16),
                0, 0
        ))
        with(bannerAdapter) {
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                }
            }
        }
        bannerRV.adapter = bannerAdapter
    }

    private fun initRecommendData() {
        recommendRV.layoutManager = LinearLayoutManager(recommendRV.context)
        with(recommendAdapter) {
            // Adding header as the adapter's header view is what makes the plate grid, ticker and
            // banner scroll together with the feed inside recommendRV.
            addHeaderView(header)
            setOnLoadMoreListener(this@RecommendFragment, recommendRV)
            loadMoreView = CustomLoadMoreView()
            // Every branch that leads to an open*UI helper sets selectedItem first, since those
            // helpers read recommendAdapter.selectedItem; the video branches skip it and pass
            // sthid straight to the player.
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.avatar_civ -> {
                        selectedItem = this.data[position] as HomeRecommend
                        openUserHomeUI()
                    }
                    R.id.container, R.id.content_ll -> {
                        selectedItem = this.data[position] as HomeRecommend
                        // The tapped post's dtype picks the screen; an unknown dtype, including
                        // "exhibition" here, does nothing on a content tap.
                        when ((recommendAdapter.data[position] as HomeRecommend).dtype) {
                            "topic" -> openTopicsDetailUI()
                            "artwork" -> openPhotoViewUI()
                            "article" -> openArticlesDetailUI()
                            "video" -> {
                                val str = (recommendAdapter.data[position] as HomeRecommend).id.toString()
                                startAliyunPlayer(context!!,str)
                            }
                        }
                    }
                    R.id.tvFollow -> {
                        // Tapping your own post shows a toast. For others, the follow request is
                        // sent only while author.isFollow is false, so this button can follow but
                        // never unfollow.
                        if (UserCache.getId() == (recommendAdapter.data[position] as HomeRecommend).author.id) {
                            ToastUtils.showShort("不能自己关注自己")
                        } else {
                            if ((recommendAdapter.data[position] as HomeRecommend).author.isFollow == false) {
                                topicFollow((recommendAdapter.data[position] as HomeRecommend), 1)
                            }
                        }
                    }
                    R.id.evaluation_item -> {
                        selectedItem = this.data[position] as HomeRecommend
                        // An empty sthid makes the tap do nothing; any other value opens the
                        // exhibition detail for selectedItem.exhibition.id.
                        when ((recommendAdapter.data[position] as HomeRecommend).id.toString()) {
                            "" -> {
                            }
                            else -> {
                                openExhibitonUI()
                            }
                        }
                    }
                    R.id.share_iv -> {
                        selectedItem = this.data[position] as HomeRecommend
                        openShareUI()
                    }
                    R.id.comment_iv -> {
                        selectedItem = this.data[position] as HomeRecommend
                        // Uses the same routing as a content tap, except that it also handles
                        // "exhibition".
                        when (selectedItem!!.dtype) {
                            //                    作品
                            "artwork" -> {
                                openPhotoViewUI()
                            }
//                            话题
                            "topic" -> {
                                openTopicsDetailUI()
                            }
                            //展览
                            "exhibition" -> {
                                openExhibitonUI()
                            }
                            //文章
                            "article" -> {
                                openArticlesDetailUI()
                            }
//                            视频
                            "video" -> {
                                val str = (recommendAdapter.data[position] as HomeRecommend).id.toString()
                                startAliyunPlayer(context!!,str)
                            }
                        }
                    }
                    R.id.like_iv -> {
                        // The own-post check uses opId here, while the follow check uses
                        // author.id. A like is sent only when isLike is false, and each like
                        // helper sends !isLike, so a tap from this list can only add a like.
                        if (UserCache.getId() == (recommendAdapter.data[position] as HomeRecommend).opId) {
                            ToastUtils.showShort("不能赞自己")
                        } else {
                            selectedItem = this.data[position] as HomeRecommend
                            if (selectedItem!!.isLike == false) {
                                when (selectedItem!!.dtype) {
//                    作品
                                    "artwork" -> {
                                        likeArtwork(selectedItem!!)
                                    }
//                    话题
                                    "topic" -> {
                                        likeTopic(selectedItem!!)
                                    }
                                    "article" -> {
//                        文章
                                        likeArticle(selectedItem!!)
                                    }
                                    "video" -> {
//                        视频
                                        likeVideo(selectedItem!!)
                                    }
                                    "exhibition" -> {
//                        展览
                                        likeEvaluation(selectedItem!!)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        recommendRV.adapter = recommendAdapter
        // Collapse the expanded plate list again once the list is scrolled
        recommendRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A scroll delta of 10 px or less is ignored. platesFlag must be cleared before
                // editListData so that it rebuilds the ten-cell list, and notifyDataSetChanged is
                // needed because platesList is changed in place.
                if (platesFlag && dy > 10) {
                    platesFlag = false
                    editListData()
                    classifyAdapter.notifyDataSetChanged()
                }
            }
        })
    }


    /**
     * The follow request always sends true. Only on business success is the author marked as
     * followed and the whole list redrawn, so a failed call leaves the button as it was.
     */
    internal fun topicFollow(selectedItem: HomeRecommend, i: Int) {
        Domains.userDomain.follow(selectedItem.author.id, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.author.isFollow = true
                recommendAdapter.notifyDataSetChanged()
                ToastUtils.showShort("关注成功")
            }
        })
    }

    /**
     * Needs selectedItem to be set and context to be a BaseFragmentActivity; it opens the detail
     * for the post's exhibition id.
     */
    internal fun openExhibitonUI() {
        BuyTicketDetailActivity.start(context as BaseFragmentActivity, recommendAdapter.selectedItem!!.exhibition.id)
    }


    /**
     * The title is the author's nickname followed by 的艺术时刻. The link is the topics share page plus
     * the post id, and the image is mainPicId resolved through picUrl. WeChat, Moments and QQ
     * receive content plus that link. Weibo instead receives the longer text, which already embeds
     * the share link and the app download link, together with an empty url. No bitmap is ever
     * passed.
     */
    internal fun openShareUI() {
        if (recommendAdapter.selectedItem == null) {
            return
        }
        val title = recommendAdapter.selectedItem!!.author.nickname + "的艺术时刻"
        val imgUrl = picUrl(recommendAdapter.selectedItem!!.mainPicId)

        val url = String.format("http://web.sharehost.example/app/share/topics/%s", recommendAdapter.selectedItem!!.id)
        val content = recommendAdapter.selectedItem!!.content
        val shareBmp: Bitmap? = null
        val text = "【分享自" + recommendAdapter.selectedItem!!.author.nickname + "的@艺下星球】" +
                recommendAdapter.selectedItem!!.author.nickname + "的艺术时刻" + "（阅读全文：" +
                url + "下载艺下客户端：" + "http://web.sharehost.example/h5/app/#/appDown" + "）"
        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val shareDialog = DialogUtils.SharePlatformDialogBuilder(context, view)
        view.findViewById<View>(R.id.rl_frame).setOnClickListener {
            shareDialog.dismiss()
        }
        val wx_tv = view.findViewById<View>(R.id.weixin)
        wx_tv.setOnClickListener {
            shareDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity,
                    title,
                    content,
                    imgUrl,
                    shareBmp, url,
                    Wechat.NAME)
        }
        view.findViewById<View>(R.id.moment).setOnClickListener {
            shareDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity,
                    title,
                    content,
                    imgUrl,
                    shareBmp,
                    url,
                    WechatMoments.NAME)
        }
        //微博
        view.findViewById<View>(R.id.weibo).setOnClickListener {
            shareDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity,
                    title,
                    text,
                    imgUrl,
                    shareBmp,
                    "",
                    SinaWeibo.NAME)
        }
        //qq
        view.findViewById<View>(R.id.qq).setOnClickListener {
            shareDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity,
                    title,
                    content,
                    imgUrl,
                    shareBmp, url,
                    QQ.NAME)
        }
        // Rows of share_sdk_layout that this screen does not use are hidden.
        view.findViewById<View>(R.id.line).visibility = View.GONE
        view.findViewById<View>(R.id.edit).visibility = View.GONE
        view.findViewById<View>(R.id.collect).visibility = View.GONE
        view.findViewById<View>(R.id.temp).visibility = View.GONE
        view.findViewById<View>(R.id.temp1).visibility = View.GONE
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            shareDialog.dismiss()
        }
        shareDialog.show()
    }

    internal fun openPhotoViewUI() {
        val pics = recommendAdapter.selectedItem?.pics
        if (pics != null) {
            // The viewer opens at index 0, with file paths and file sizes in two lists matched by
            // index; every picture must have both values. A post without pics opens nothing.
            PhotoViewActivity.start(context!!, 0, pics.map { it.filePath!! }.toList(), pics.map { it.fileSize!! }.toList())
        }
    }

    internal fun openUserHomeUI() {
        // Artwork posts take the user id from opId; all other types use author.id.
        if (recommendAdapter.selectedItem!!.dtype == "artwork") {
            PersonalActivity.start(activity, recommendAdapter.selectedItem!!.opId)
        } else {
            PersonalActivity.start(activity, recommendAdapter.selectedItem!!.author.id)
        }
    }

    internal fun likeArtwork(selectedItem: HomeRecommend) {
        // Sends the inverse of the current isLike. Only on business success are isLike flipped and
        // likeCount moved by one in the same direction. Example: isLike false with likeCount 4
        // sends true, then becomes isLike true with likeCount 5. A failed call changes nothing
        // locally.
        Domains.artworkDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                if (selectedItem.isLike) {
                    selectedItem.likeCount += 1
                } else {
                    selectedItem.likeCount -= 1
                }
                selectedItem.likeCount = selectedItem.likeCount
                recommendAdapter.notifyDataSetChanged()
            }
        })
    }

    internal fun likeEvaluation(selectedItem: HomeRecommend) {
        // Same toggle as likeArtwork, but through exhibitionDomain; it is used for "exhibition"
        // posts.
        Domains.exhibitionDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                if (selectedItem.isLike) {
                    selectedItem.likeCount += 1
                } else {
                    selectedItem.likeCount -= 1
                }
                selectedItem.likeCount = selectedItem.likeCount
                recommendAdapter.notifyDataSetChanged()
            }
        })
    }

    internal fun likeTopic(selectedItem: HomeRecommend) {
        // Same toggle as likeArtwork, through topicDomain.
        Domains.topicDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                if (selectedItem.isLike) {
                    selectedItem.likeCount += 1
                } else {
                    selectedItem.likeCount -= 1
                }
                selectedItem.likeCount = selectedItem.likeCount
                recommendAdapter.notifyDataSetChanged()
            }
        })
    }

    internal fun likeVideo(selectedItem: HomeRecommend) {
        // Same toggle as likeArtwork, but video likes go through videoDomain.postLikeVideos.
        Domains.videoDomain.postLikeVideos(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                if (selectedItem.isLike) {
                    selectedItem.likeCount += 1
                } else {
                    selectedItem.likeCount -= 1
                }
                selectedItem.likeCount = selectedItem.likeCount
                recommendAdapter.notifyDataSetChanged()
            }
        })
    }

    internal fun likeArticle(selectedItem: HomeRecommend) {
        // Same toggle as likeArtwork, through articleDomain.
        Domains.articleDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                if (selectedItem.isLike) {
                    selectedItem.likeCount += 1
                } else {
                    selectedItem.likeCount -= 1
                }
                selectedItem.likeCount = selectedItem.likeCount
                recommendAdapter.notifyDataSetChanged()
            }
        })
    }

    internal fun openArticlesDetailUI() {
        // Needs selectedItem to be set; the article is opened by the post id.
        ArticleDetailActivity.start(context, recommendAdapter.selectedItem!!.id)

    }

    internal fun openTopicsDetailUI() {
        // Passes the post id together with its current commentCount to the topic detail screen.
        TopicDetailActivity.start(context, recommendAdapter.selectedItem!!.id, recommendAdapter.selectedItem!!.commentCount)

    }

    override fun onRefresh() {
        // presenter.time is cleared before plates, banner and feed are reloaded; ceremonies are
        // not requested from here.
        presenter.time = null
        presenter.homePlates
        presenter.loadRecommendBanner()
        presenter.loadRecommends()
    }

    override fun onLoadMoreRequested() {
        // Paging is left entirely to the presenter, which fills recommendAdapter through its
        // callbacks.
        presenter.loadMoreRecommends()
    }
}

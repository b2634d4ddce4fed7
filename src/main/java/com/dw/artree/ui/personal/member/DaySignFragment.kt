/*
 * Runs the daily check-in screen: a streak counter, a grid of day cells for the current block of
 * the streak, a sign-in button, and a paged feed of recommended posts below. DaySignPresenter
 * loads the data and calls back into loadDailysignSuccess, which rebuilds signList and refreshes
 * SignAdapter. The feed uses RecommendAdapter, with paging driven by presenter.page through
 * onLoadMoreRequested. Every feed tap first stores the tapped HomeRecommend in
 * recommendAdapter.selectedItem, and the helper methods read it back from there, so that
 * assignment must come before each helper call. The fragment registers on EventBus in onCreateView
 * and unregisters in onDestroyView, and a RefreshEvent reloads the check-in state.
 */
package com.dw.artree.ui.personal.member

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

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
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.Prefs
import com.dw.artree.ShareUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.MyGridView
import com.dw.artree.inflate
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.DaySignBean
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.Pic
import com.dw.artree.model.SignBean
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
import com.dw.artree.ui.publish.PublishActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailListActivity
import com.dw.artree.ui.webview.WebPageActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DaySignFragment : BaseFragment(), DaySignContract.View {

    /**
     * Assigned in onCreateView; every lazy view lookup below reads it, so none of them may be
     * touched before onCreateView has run.
     */
    override lateinit var root: View
    override val presenter: DaySignContract.Presenter by lazy { DaySignPresenter(this) }
    override val recommendAdapter by lazy { RecommendAdapter() }
    /**
     * Needs arguments, which newInstance always sets; when newInstance was given a null authorId
     * the key is never put, and Bundle.getLong then returns 0.
     */
    override val authorId by lazy { arguments!!.getLong("authorId")}
    override val platesId by lazy {arguments!!.getLong("platesId")}
    /**
     * newInstance always puts this key, so the lazy read finds a value when the fragment is built
     * through it.
     */
    override val sortType by lazy {arguments!!.getString("sortType")}
    /**
     * Typed as GridView but looked up as MyGridView, so only GridView members are used through
     * this field.
     */
    val sign_grid_view: GridView by lazy {root.findViewById<MyGridView>(R.id.sign_grid_view)}
    val iv_sign_bg by lazy {root.findViewById<ImageView>(R.id.iv_sign_bg)}
    val iv_back by lazy {root.findViewById<ImageView>(R.id.iv_back)}
    val iv_sign by lazy {root.findViewById<ImageView>(R.id.iv_sign)}
    val tv_publish_sign by lazy {root.findViewById<TextView>(R.id.tv_publish_sign)}
    val tv_sign_star_num by lazy {root.findViewById<TextView>(R.id.tv_sign_star_num)}
    val tv_lottery by lazy {root.findViewById<TextView>(R.id.tv_lottery)}
    val tv_sign_day_num by lazy {root.findViewById<TextView>(R.id.tv_sign_day_num)}
    val tv_title by lazy {root.findViewById<TextView>(R.id.tv_title)}
    val recyclerview by lazy {root.findViewById<RecyclerView>(R.id.recyclerview)}
    val collapsingLayout by lazy { root.findViewById<QMUICollapsingTopBarLayout>(R.id.collapsing_layout)}
    /**
     * Created in initView; getSignList dereferences it with !!, so check-in data must not be
     * applied before initView runs.
     */
    var signAdapter : SignAdapter? = null
    /**
     * Refilled on every check-in update, with seven cells for one weekly block or two cells for
     * days 29 and 30.
     */
    val signList = ArrayList<DaySignBean>() //每日签到的list
    /**
     * Streak length from the last SignBean; getSignList picks the visible block from it.
     */
    var signDay = 0

    /**
     * Part of the view contract; while false, taps on iv_sign show a toast instead of asking the
     * presenter to sign in.
     */
    override var signFlag = true
    var pubPlatesId = 1L

    /**
     * Delivered on the main thread, so the presenter reload and the UI updates that follow stay on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishSuccess(event: Events.RefreshEvent) {
        presenter.loadDailysign()
    }

    /**
     * Order matters: root must be inflated before any lazy view is read, and initView must attach
     * both adapters before presenter.start delivers data into them.
     */
    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_day_sign)
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so each view creation must be matched by that teardown.
        EventBus.getDefault().register(this)
        initView()
        initListener()
        presenter.start()
        return root
    }

    fun initListener() {
        iv_back.setOnClickListener {
            popBackStack()
        }
        tv_publish_sign.setOnClickListener {
            // The plate id and hint text for publishing come from the first loaded feed item;
            // while the presenter has no list, the tap does nothing.
            val recommend = presenter.homeRecommend?.get(0)
            recommend?.let { homeRecommend->
                PublishActivity.start(context!!,"topic","日签",homeRecommend.plateId,homeRecommend.homePlate.tipText,"ARTICLE")
            }
        }
        iv_sign.setOnClickListener {
            // The presenter performs the sign-in request; the toast only covers the state where a
            // request is already marked as in progress.
            if (signFlag){
                presenter.loadSign()
            }else{
                ToastUtils.showShort("签到处理中...")
            }

        }
        tv_lottery.setOnClickListener {
            // Passes the stored access token to the web page; the !! throws when no token is
            // saved.
            WebPageActivity.start(context,"https://web.sample-host.example/h5/app/#/bigWheel/lottery", Prefs.accessToken!!)
        }

        // The scrim value moves between 0 and 255 as the header collapses; only the two end values
        // restyle the bar, so partway frames keep whichever style was set last.
        collapsingLayout.setScrimUpdateListener { animator ->
            if (animator.animatedValue == 255){
                iv_back.setImageResource(R.mipmap.icon_back_black)
                tv_title.setTextColor(Color.parseColor("#363636"))
                tv_publish_sign.setTextColor(Color.parseColor("#363636"))
                QMUIStatusBarHelper.setStatusBarLightMode(activity)
            }
            if (animator.animatedValue == 0){
                // Fully expanded: white icon and text with a dark status bar, to read over the
                // header image.
                iv_back.setImageResource(R.mipmap.icon_back_white)
                tv_title.setTextColor(Color.parseColor("#ffffff"))
                tv_publish_sign.setTextColor(Color.parseColor("#ffffff"))
                QMUIStatusBarHelper.setStatusBarDarkMode(activity)
            }
        }
    }

    fun initView() {
        // activity!! requires the fragment to be attached; this runs from onCreateView, where it
        // is.
        signAdapter = SignAdapter(activity!!,signList)
        sign_grid_view.adapter = signAdapter
        GlideUtils.loadUrlImage(context,"http://image.sample-host.example/app/meiriqiandao2x.png",iv_sign_bg)

        val recyclerview = recyclerview
        recyclerview.layoutManager = LinearLayoutManager(recyclerview.context)
        val recommendAdapter = recommendAdapter
        // The fragment itself is the load-more listener, so onLoadMoreRequested below does the
        // paging; findViewById on the RecyclerView matches its own id and returns the same view.
        recommendAdapter.setOnLoadMoreListener(this, recyclerview.findViewById<RecyclerView>(R.id.recyclerview))
        recommendAdapter.setLoadMoreView(CustomLoadMoreView())
        recommendAdapter.setOnItemChildClickListener( object : BaseQuickAdapter.OnItemChildClickListener {

            // Every branch casts adapter.data[i] to HomeRecommend; an item of another type would
            // throw a ClassCastException here.
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                when (view.id) {
                    // Image and container taps always open the article detail, whatever the item's
                    // dtype.
                    R.id.img_iv, R.id.container -> {
                        recommendAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openArticlesDetailUI()
                    }
                    // Routed by dtype; "article" and any unknown dtype fall through this inner
                    // when and do nothing.
                    R.id.frame_ll, R.id.card_view, R.id.comment_iv, R.id.content_ll, R.id.pic_rl, R.id.card_view, R.id.main_pic_rl, R.id.comment_iv, R.id.comment_tv, R.id.pic_rl -> {
                        recommendAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        when (recommendAdapter.selectedItem!!.dtype) {
                            "topic" -> openTopicsDetailUI()
                            "video" -> {
                                // Only video items from the currently loaded pages are collected,
                                // so the player can move between them; the feed's filter values
                                // and current page go along with it.
                                val videoList = ArrayList<HomeRecommend>()
                                for (homeRecommend in adapter.data) {
                                    val videoHomeRecommend = homeRecommend as HomeRecommend
                                    if (videoHomeRecommend.dtype == "video") {//只保存视频列表
                                        videoList.add(videoHomeRecommend)
                                    }
                                }
                                PlayVideoDetailListActivity.start(
                                    recyclerview.context,
                                    recommendAdapter.selectedItem!!.id,
                                    videoList,authorId,platesId.toString(),sortType,presenter.page
                                )

                            }
                            "artwork" -> ArtworkReviewDetailActivity.start(recyclerview.context, recommendAdapter.selectedItem!!.id)
                            "evaluation" -> ExhibitionReviewDetailActivity.start(recyclerview.context, recommendAdapter.selectedItem!!.id)
                        }
                    }
                    // A like request is sent only for the five known dtypes; other values are
                    // ignored.
                    R.id.like_iv, R.id.like_tv -> {
                        recommendAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        when (recommendAdapter.selectedItem!!.dtype) {
                            "article" -> likeArticle(recommendAdapter.selectedItem!!)
                            "topic" -> likeTopic(recommendAdapter.selectedItem!!)
                            "video" -> likeVideo(recommendAdapter.selectedItem!!)
                            "artwork" -> likeArtwork(recommendAdapter.selectedItem!!)
                            "evaluation" -> likeEvaluation(recommendAdapter.selectedItem!!)
                        }
                    }
                    R.id.author_tv, R.id.organization_tv, R.id.avatar_civ -> {
                        recommendAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        // The relevant user is op for artworks and author otherwise; when that
                        // user's fetcher flag is set the intelligence list opens, else the
                        // personal page. Example: an artwork whose op.fetcher is true opens
                        // IntelligenceListActivity with op.id and op.nickname.
                        if (if (recommendAdapter.selectedItem!!.dtype == "artwork") recommendAdapter.selectedItem!!.op.fetcher else recommendAdapter.selectedItem!!.author.fetcher) {
                            if (recommendAdapter.selectedItem!!.dtype == "artwork") {
                                IntelligenceListActivity.start(
                                    recyclerview.context, recommendAdapter.selectedItem!!.op.id.toInt(), recommendAdapter.selectedItem!!.op.nickname!!
                                )
                            } else {
                                IntelligenceListActivity.start(
                                    recyclerview.context, recommendAdapter.selectedItem!!.author.id.toInt(), recommendAdapter.selectedItem!!.author.nickname
                                )
                            }
                        } else {
                            openUserHomeUI()
                        }
                    }
                    // Unlike the branch above, this avatar always opens the author's intelligence
                    // list without checking fetcher.
                    R.id.avatar_criv -> {
                        recommendAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        IntelligenceListActivity.start(
                            recyclerview.context, recommendAdapter.selectedItem!!.author!!.id.toInt(), recommendAdapter.selectedItem!!.author!!.nickname
                        )
                    }
                    R.id.main_pic_criv -> {
                        recommendAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openPhotoViewUI()
                    }
                    R.id.share_iv -> {
                        recommendAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openShareUI()
                    }
                    R.id.exhibition_layout -> {
                        recommendAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openExhibitonUI()
                    }
                    R.id.follow_tv -> {
                        recommendAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        topicFollow(recommendAdapter.selectedItem!!,i)
                    }
                    // Needs no selected item, so selectedItem is left unchanged.
                    R.id.tv_follow_more, R.id.iv_follow_more -> {
                        HomeRecommendFollowActivity.start(recyclerview.context)
                    }
                    R.id.width_pic, R.id.height_pic, R.id.one_pic -> {
                        recommendAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openPhotoViewUI()
                    }
                    R.id.tv_chat->{
                        recommendAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        val artworkDomain = Domains.artworkDomain
                        val item = recommendAdapter.selectedItem!!
                        // Fetches the artwork detail first to copy its deleted flag onto the feed
                        // item, then opens a chat with the artwork's op.
                        artworkDomain.artworkChat(item.id).enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                            override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                                //是否删除
                                item.isDel = model.data!!.isDel
                                // The reply can arrive after the fragment has been detached; then
                                // no chat is opened, though isDel has already been updated.
                                val activity = activity ?: return
                                OneToOneChatActivity.start(activity,item.op.id,item.op.nickname!!,item.op.avatarId)
                            }
                        })
                    }
                    else -> {
                    }
                }
            }
        })
        recyclerview.adapter = recommendAdapter
    }

     /**
      * Called by the presenter with the check-in summary; it redraws the star count, the streak
      * text, the day grid and the button state.
      */
     override fun loadDailysignSuccess(bean: SignBean) {
        tv_sign_star_num.text = "我的星力值：${bean.starCount}"
        signDay = bean.signDays
        // Html.fromHtml renders the font tag, so only the day count is shown in the highlight
        // colour.
        tv_sign_day_num.text = Html.fromHtml("已连续签到 <font color = \"#FFAA09\">$signDay</font> 天")
        getSignList(signDay)
        if (bean.todaySigned){//今天已签到
            iv_sign.setImageResource(R.mipmap.icon_end_sign)
            iv_sign.isEnabled = false
            // The sign state is stored as the string "1" or "0", not as a boolean.
            Prefs.isSign = "1"

        }else{
            iv_sign.setImageResource(R.mipmap.icon_start_sign)
            iv_sign.isEnabled = true
            Prefs.isSign = "0"
        }
    }

    /**
     * Shows the block of days that holds the streak, marking days up to the streak as signed.
     * Example: day=10 selects 8..14, so cells 8, 9 and 10 are signed and 11 to 14 are not; day=30
     * gives two signed cells, 29 and 30.
     */
    fun getSignList(day: Int) {
        signList.clear()

        when (day){
            in 1..7->{//1到7天
                for (i in 1..7){
                    // A cell counts as signed when its day number is at most the streak; the third
                    // constructor argument is always 1 here.
                    val signDay = if (i > day) DaySignBean(false,i,1) else DaySignBean(true,i,1)
                    signList.add(signDay)
                }
            }
            in 8..14->{//8到14天
                for (i in 8..14){
                    val signDay = if (i > day) DaySignBean(false,i,1) else DaySignBean(true,i,1)
                    signList.add(signDay)
                }
            }

            in 15..21->{//15到21天
                for (i in 15..21){
                    val signDay = if (i > day) DaySignBean(false,i,1) else DaySignBean(true,i,1)
                    signList.add(signDay)
                }
            }

            in 22..28->{//22到28天
                for (i in 22..28){
                    val signDay = if (i > day) DaySignBean(false,i,1) else DaySignBean(true,i,1)
                    signList.add(signDay)
                }
            }
            in 29..30->{//29到30天
                for (i in 29..30){
                    val signDay = if (i > day) DaySignBean(false,i,1) else DaySignBean(true,i,1)
                    signList.add(signDay)
                }
            }else ->{//不在1到30天之内
                // Covers a streak of 0, a negative value or anything above 30: days 1 to 7 are
                // shown, all unsigned.
                for (i in 1..7){
                    val signDay = DaySignBean(false,i,1)
                    signList.add(signDay)
                }
            }
        }

        // Needs signAdapter from initView; the adapter reads signList directly, so clearing and
        // refilling it above is what it shows.
        signAdapter!!.notifyDataSetChanged()          //刷新UI
    }



    companion object {
        /**
         * authorId is optional and is only put when non-null; platesId and sortType are always
         * put, so the lazy reads above find them.
         */
        fun newInstance(authorId: Long? = null, platesId: Long, sortType: String): DaySignFragment {
            return DaySignFragment().apply {
                val args = Bundle()
                if (authorId != null) {
                    args.putLong("authorId", authorId)
                }
                args.putLong("platesId", platesId)

                args.putString("sortType", sortType)
                arguments = args
            }
        }
    }

    override fun onLoadMoreRequested() {
        // The page number is raised before start, so start runs with the next page value; the
        // video branch above also passes this value on.
        presenter.page++
        presenter.start()
    }

    private fun topicFollow(item: HomeRecommend,i:Int) {
        // Always sends a follow, never an unfollow; only after the server confirms does it set
        // isFollow and redraw the whole list.
        Domains.userDomain.follow(item.author.id, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                item.author.isFollow = true
                recommendAdapter.notifyDataSetChanged()
                ToastUtils.showShort("关注成功")
            }
        })
    }

    /**
     * Casts the context to BaseFragmentActivity, so the host activity must be of that type.
     */
    private fun openExhibitonUI() {
        val selectedItem = recommendAdapter.selectedItem!!

        BuyTicketDetailActivity.start(context as BaseFragmentActivity,selectedItem.exhibition.id)
    }

    /**
     * Builds one set of share texts for the selected item; Weibo gets a composed text with the
     * link embedded and an empty link argument, while WeChat, Moments and QQ get the item content
     * plus the link.
     */
    private fun openShareUI() {
        if (recommendAdapter.selectedItem == null) return
        val qqTitle = "${recommendAdapter.selectedItem!!.author.nickname}的艺术时刻"
        // No bitmap is ever provided, so the share relies on qqImageUrl for its picture.
        val bitmap: Bitmap? = null

        val qqImageUrl = picUrl(recommendAdapter.selectedItem!!.mainPicId)


        // The share link is built from the item id.
        val qqUrl = String.format("http://web.sample-host.example/app/share/topics/%s", recommendAdapter.selectedItem!!.id)
        val weiboContent = "【分享自${recommendAdapter.selectedItem!!.author.nickname}的@示例应用】${recommendAdapter.selectedItem!!.author.nickname}的艺术时刻" +
                                "（阅读全文：$qqUrl" + "下载示例应用客户端：" + "http://web.sample-host.example/h5/app/#/appDown" + "）"
        val qqContent = recommendAdapter.selectedItem!!.content
        // Inflated without a parent, since the dialog builder takes the view as its content.
        val v = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val share = DialogUtils.SharePlatformDialogBuilder(context!!, v)
        v.findViewById<View>(R.id.rl_frame).setOnClickListener { share.dismiss() }
        v.findViewById<View>(R.id.weixin).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, qqTitle, qqContent, qqImageUrl, bitmap, qqUrl, Wechat.NAME)
        }
        v.findViewById<View>(R.id.moment).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, qqTitle, qqContent, qqImageUrl, bitmap, qqUrl, WechatMoments.NAME)
        }
        v.findViewById<View>(R.id.weibo).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, qqTitle, weiboContent, qqImageUrl, bitmap,"", SinaWeibo.NAME)
        }
        v.findViewById<View>(R.id.qq).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, qqTitle, qqContent, qqImageUrl, bitmap, qqUrl, QQ.NAME)
        }
        // Hides the dialog rows this screen does not use, leaving only the four platform targets
        // and cancel.
        v.findViewById<View>(R.id.line).visibility = View.GONE
        v.findViewById<View>(R.id.edit).visibility = View.GONE
        v.findViewById<View>(R.id.collect).visibility = View.GONE
        v.findViewById<View>(R.id.temp).visibility = View.GONE
        v.findViewById<View>(R.id.temp1).visibility = View.GONE
        v.findViewById<View>(R.id.cancel).setOnClickListener { share.dismiss() }
        share.show()
    }

    private fun openPhotoViewUI() {
        // Opens the viewer at the first picture; with no pics nothing happens, and a pic missing
        // filePath or fileSize throws on the !!.
        val itemPics = recommendAdapter.selectedItem?.pics
        itemPics?.let {pics:List<Pic> ->
            val urls = pics.map { it.filePath!! }.toList()
            val fileSizeList = pics.map { it.fileSize!! }.toList()
            PhotoViewActivity.start(context!!,0, urls, fileSizeList)
        }
    }

    /**
     * Artworks link to their op via opId; all other dtypes link to the author.
     */
    private fun openUserHomeUI() {
        if (recommendAdapter.selectedItem!!.dtype == "artwork") {
            PersonalActivity.start(activity!!, recommendAdapter.selectedItem!!.opId)
        } else {
            PersonalActivity.start(activity!!, recommendAdapter.selectedItem!!.author.id)
        }
    }

    /**
     * Sends the opposite of the current isLike and flips the local state only after a successful
     * reply. Example: isLike=false and likeCount=4 sends true, then ends at isLike=true and
     * likeCount=5; a failed call leaves both unchanged.
     */
    private fun likeVideo(selectedItem: HomeRecommend) {
        Domains.videoDomain.postLikeVideos(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                recommendAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same toggle as likeVideo, sent through the artwork domain.
     */
    private fun likeArtwork(selectedItem: HomeRecommend) {
        Domains.artworkDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                recommendAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same toggle as likeVideo, used for the "evaluation" dtype through the exhibition domain.
     */
    private fun likeEvaluation(selectedItem: HomeRecommend) {
        Domains.exhibitionDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                recommendAdapter.notifyDataSetChanged()
            }

        })
    }

    /**
     * Same toggle as likeVideo, sent through the topic domain.
     */
    private fun likeTopic(selectedItem: HomeRecommend) {
        Domains.topicDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                recommendAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Same toggle as likeVideo, sent through the article domain.
     */
    private fun likeArticle(selectedItem: HomeRecommend) {
        Domains.articleDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                recommendAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun openArticlesDetailUI() {
        val selectedItem = recommendAdapter.selectedItem!!
        ArticleDetailActivity.start(context!!,selectedItem.id)
    }

    /**
     * Topic detail also receives the item's comment count along with its id.
     */
    private fun openTopicsDetailUI() {
        val selectedItem = recommendAdapter.selectedItem!!
        TopicDetailActivity.start(context!!, selectedItem.id, selectedItem.commentCount)
    }

    /**
     * Matches the register in onCreateView, so a later onCreateView can register again without
     * EventBus throwing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //反注册事件
        EventBus.getDefault().unregister(this)
    }

}

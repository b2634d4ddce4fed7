/*
 * Shows one plate of published posts as a pull-to-refresh, load-more list, either for one author
 * or, when authorId is 0, for everyone. The arguments from newInstance pick the mode. Title "原创作品"
 * with sortType "HOTTEST" uses a two-column staggered grid, the waterfall adapter and
 * loadFeaturedPlates. Every other combination uses a linear list, the recommend adapter and
 * presenter.start. The presenter holds the paging state (page, hasNext, time, time1), which
 * refresh and load-more reset or advance before reloading. EventBus events can trigger refreshes,
 * and item actions such as follow, like, share and open read myPublishAdapter.selectedItem and
 * update the list in place.
 */
package com.dw.artree.ui.personal.mypublish

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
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
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.SelectedReviewExhibition
import com.dw.artree.model.Tag
import com.dw.artree.model.User
import com.dw.artree.picUrl
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.recommend.RecommendAdapter
import com.dw.artree.ui.community.recommend.WaterfallRecommendAdapter
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.personal.TagListActiivty
import com.dw.artree.ui.personal.artworkcollections.ArtworkCollectionsActivity
import com.dw.artree.ui.publish.AllTagsActivity
import com.dw.artree.ui.publish.PublishActivity
import com.dw.artree.ui.publish.video.VideoStartActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人首页我的发布板块
 */
class MyPublishPlatesFragment : BaseFragment(), MyPublishPlatesContract.View {


    /**
     * Inflated in onCreateView, and every lazy view lookup below resolves from it, so none of them
     * may be touched earlier; refreshReviewList checks isInitialized for that reason.
     */
    override lateinit var root: View

    /**
     * Added above the list, in either mode, only when authorId is nonzero.
     */
    private lateinit var header: View

    /**
     * Holds the tag strip. It is added only to the linear list when authorId is 0, sortType is not
     * "HOTTEST" and title is not "原创作品", the same condition under which loadTags is called.
     */
    private lateinit var tagHeader: View

    /**
     * Null until onCreateView sets it to an empty list; tagListSuccess does nothing while it is
     * null.
     */
    override var tagList: ArrayList<Tag>? = null

    override lateinit var user: User

    /**
     * Built at construction with this fragment; the argument properties it may read are lazy, so
     * they are only resolved on first use.
     */
    override val presenter: MyPublishPlatesContract.Presenter = MyPublishPlatesPresenter(this)

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout) }

    private val myPublishRV: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.rv_my_publish) }

    /**
     * Created on first access. Only one of the two adapters is attached to the RecyclerView,
     * depending on the mode chosen in initRV.
     */
    override val myPublishAdapter: RecommendAdapter by lazy { MyPublishAdapterProvider() }

    override val waterfallAdapter: WaterfallRecommendAdapter by lazy { WaterfallAdapterProvider() }
    private val pushBtn: ImageView by lazy { root.findViewById<ImageView>(R.id.push_btn) }
    /**
     * Falls back to an empty string when the key is missing; arguments!! throws if the fragment
     * was created without a bundle.
     */
    val title: String by lazy { arguments!!.getString("title") ?: "" }
    override val title_2: String get() = title
    /**
     * getLong yields 0 when newInstance got no authorId, and 0 is treated throughout as "no
     * author": push button shown, no header, tags loaded.
     */
    override val authorId: Long by lazy { arguments!!.getLong("authorId") }
    override val platesId: Long by lazy { arguments!!.getLong("platesId") }
    private val tipText: String by lazy { arguments!!.getString("tipText") }
    private val editType: String by lazy { arguments!!.getString("editType") }
    override val sortType: String by lazy { arguments!!.getString("sortType") }

    val ll_tag by lazy { tagHeader.findViewById<LinearLayout>(R.id.ll_tag) }
    val tfl_tag by lazy { tagHeader.findViewById<TagFlowLayout>(R.id.tfl_tag) }
    override var tagsId: Long = 0
    /**
     * Pending exhibition, held from refreshReviewList until publishListSuccess posts it as sticky
     * and clears it, so each stored value is reposted at most once.
     */
    var reviewExhibition: SelectedReviewExhibition? = null
    /**
     * 接受标签数据
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshData(tagsEvent: Events.SelectTagsEvent) {
        // Removing the sticky event on receipt stops EventBus from delivering it again to later
        // registrations; nothing else is done with it here.
        EventBus.getDefault().removeStickyEvent(tagsEvent)
    }

    /**
     * 接受刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: Events.RefreshEvent) {
        // Reloads from page 0. topicFollow posts this event on author pages, so a follow made here
        // also refreshes this fragment, since it is registered too.
        onRefresh()
    }

    /**
     * Being sticky, this can be delivered during register in onCreate, before root exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshReviewList(notify: Events.NotifyRefreshReviewListEvent) {
        EventBus.getDefault().removeStickyEvent(notify)
        // The review exhibition is kept only when it has an id, and publishListSuccess reposts it
        // as a sticky event after the list has loaded. Before onCreateView has run, the first list
        // load made there does the refresh.
        if (::root.isInitialized) onRefresh()
        // An exhibition with a null id is ignored and any previously held one stays pending.
        if (notify.reviewExhibition.id != null) {
            reviewExhibition = notify.reviewExhibition
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate rather than onStart means sticky events posted earlier are
        // delivered at once, before onCreateView has run.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, RefreshEvent and the sticky events no longer reach this fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(): View {
        // Must be assigned first, because swipeRefreshLayout, pushBtn and the menu views all
        // resolve lazily from root.
        root = context!!.inflate(R.layout.fragment_my_publish_plates_layout)
        header = activity!!.inflate(R.layout.view_my_publish_header)
        tagHeader = activity!!.inflate(R.layout.view_tags_header)
        // Reset to empty on every view creation, so tags from a previous view are not kept.
        tagList = arrayListOf()
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)
        // The spinner is started here because a load is issued a few lines below.
        swipeRefreshLayout.isRefreshing = true
        if (authorId != 0L) {
            pushBtn.visibility = View.GONE
        } else {
            pushBtn.visibility = View.VISIBLE
        }

        if (title == "原创作品") {
            pushBtn.setImageResource(R.drawable.push_btn)
        }
        // Listeners and the adapter must be set up before the first load is issued.
        setListener()
        initRV()
        // This mode test is repeated in initRV, onRefresh and onLoadMoreRequested; all four must
        // agree so that the loader matches the attached adapter.
        if (title == "原创作品" && sortType == "HOTTEST") {
            presenter.loadFeaturedPlates()
        } else {
            presenter.start()
        }
        // Same condition under which initRV adds tagHeader, so tags are only fetched when the
        // strip exists.
        if (authorId == 0L && sortType != "HOTTEST" && title != "原创作品") {
            presenter.loadTags()
        }
        return root
    }

    /**
     * Called once a list load completes. It posts the held exhibition as a sticky event and clears
     * it, so later loads do not post it again.
     */
    override fun publishListSuccess() {
        if (reviewExhibition != null) {
            EventBus.getDefault().postSticky(reviewExhibition)
            reviewExhibition = null
        }
    }


    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Container of the publish menu; publicMenu shows it, and most menu entries hide it again when
     * tapped.
     */
    val ll_menu by lazy { root.findViewById<LinearLayout>(R.id.ll_menu) }
    val ll_menu_article by lazy { root.findViewById<LinearLayout>(R.id.ll_menu_article) }
    val ll_menu_photography by lazy { root.findViewById<LinearLayout>(R.id.ll_menu_photography) }
    val ll_menu_video by lazy { root.findViewById<LinearLayout>(R.id.ll_menu_video) }
    val ll_menu_cike by lazy { root.findViewById<LinearLayout>(R.id.ll_menu_cike) }
    val ll_menu_wenxue by lazy { root.findViewById<LinearLayout>(R.id.ll_menu_wenxue) }
    val ll_menu_shudong by lazy { root.findViewById<LinearLayout>(R.id.ll_menu_shudong) }
    val ll_menu_sheji by lazy { root.findViewById<LinearLayout>(R.id.ll_menu_sheji) }
    val ll_menu_biji by lazy { root.findViewById<LinearLayout>(R.id.ll_menu_biji) }
    val ll_menu_dianying by lazy { root.findViewById<LinearLayout>(R.id.ll_menu_dianying) }
    val ll_menu_erciyuan by lazy { root.findViewById<LinearLayout>(R.id.ll_menu_erciyuan) }
    val ll_menu_huihua by lazy { root.findViewById<LinearLayout>(R.id.ll_menu_huihua) }
    val ll_menu_riqian by lazy { root.findViewById<LinearLayout>(R.id.ll_menu_riqian) }

    /**
     * editType is a comma-separated list of tokens. For example, "ARTICLE,VIDEO" makes the article
     * and video entries visible. "ARTWORK" and unknown tokens show nothing.
     */
    private fun publicMenu() {
        val str = editType.split(',')
        for (item in str) {
            when (item) {
                "ARTICLE" -> {
                    ll_menu_article.visibility = View.VISIBLE
                }
                "ARTWORK" -> {
                }
                "TOPIC" -> {
                    // For a TOPIC token, the title selects a single entry; a title not listed here
                    // shows no topic entry.
                    when (title) {
                        "摄影" -> ll_menu_photography.visibility = View.VISIBLE
                        "文学" -> ll_menu_wenxue.visibility = View.VISIBLE
                        "日签" -> ll_menu_riqian.visibility = View.VISIBLE
                        "树洞" -> ll_menu_shudong.visibility = View.VISIBLE
                        "此刻" -> ll_menu_cike.visibility = View.VISIBLE
                        "电影" -> ll_menu_dianying.visibility = View.VISIBLE
                        "绘画" -> ll_menu_huihua.visibility = View.VISIBLE
                        "设计" -> ll_menu_sheji.visibility = View.VISIBLE
                        "二次元" -> ll_menu_erciyuan.visibility = View.VISIBLE
                    }
                }
                "VIDEO" -> {
                    ll_menu_video.visibility = View.VISIBLE
                }
                "EVALUATION" -> {
                    ll_menu_biji.visibility = View.VISIBLE
                }
            }
        }
        // The container is shown even when no token matched any entry.
        ll_menu.visibility = View.VISIBLE

    }

    /**
     * Call only after root is inflated, since every view used here resolves from it.
     */
    fun setListener() {
        // In "原创作品" mode the button skips the menu and opens the artwork collection for the
        // logged-in user and this plate.
        pushBtn.setOnClickListener {
            if (title != "原创作品") {
                publicMenu()
            } else {
                ArtworkCollectionsActivity.start(context!!, Prefs.userId, platesId)
            }
        }
        // Every entry here gets the "topic" listener, including ll_menu_article, whose listener is
        // then replaced below.
        val list = listOf(ll_menu_photography, ll_menu_article, ll_menu_cike, ll_menu_biji, ll_menu_erciyuan, ll_menu_dianying, ll_menu_huihua, ll_menu_riqian,
                ll_menu_sheji, ll_menu_shudong, ll_menu_wenxue)
        for (item in list) {
            item.setOnClickListener {
                ll_menu.visibility = View.GONE
                PublishActivity.start(context!!, "topic", title, platesId, tipText, editType)
            }
        }
        // setOnClickListener keeps only the last listener, so this overrides the "topic" one set
        // in the loop. Unlike the topic entries, it leaves ll_menu visible.
        ll_menu_article.setOnClickListener {
            PublishActivity.start(context!!, "article", title, platesId, tipText, editType)
        }
        // Video is not in the list above, so this is its only listener; it opens the video flow
        // instead of PublishActivity.
        ll_menu_video.setOnClickListener {
            VideoStartActivity.start(context!!, "video", title, platesId, tipText, editType)
            ll_menu.visibility = View.GONE
        }
    }

    /**
     * A non-empty list shows the strip and builds the flow layout inside runOnUiThread. An empty
     * list hides the strip, and a null list leaves it as it is.
     */
    override fun tagListSuccess() {
        tagList?.let {
            if (it.size > 0) {
                ll_tag.visibility = View.VISIBLE
                activity!!.runOnUiThread {
                    initTagFlowLayout()
                }
            } else {
                ll_tag.visibility = View.GONE
            }
        }

    }

    fun initTagFlowLayout() {
        // Wraps tagList directly. The tag named "全部话题" renders as the ">>全部话题..." link, and any
        // other tag renders as "#name#", e.g. a tag "X" shows "#X#".
        tfl_tag.adapter = object : TagAdapter<Tag>(tagList) {

            override fun getView(parent: FlowLayout?, position: Int, t: Tag?): View {
                // 实例化一个子布局
                val inflate = activity!!.inflate(R.layout.item_tags)
                val tv_tags_name = inflate.findViewById<TextView>(R.id.tv_tags)
                if (t?.name == "全部话题") {
                    tv_tags_name.text = ">>全部话题..."
                } else {
                    tv_tags_name.text = "#${t?.name}#"
                }
                return inflate
            }


        }
        // Each selected position other than "全部话题" opens TagListActiivty with that tag's id, name
        // and platesId; the !! operators throw if the id or name is null.
        tfl_tag.setOnSelectListener { selectPosSet ->
            for (i in selectPosSet) {
                if (tagList?.get(i)?.name != "全部话题") {
                    TagListActiivty.start(context!!, tagList?.get(i)?.id!!, tagList?.get(i)?.name!!, platesId)
                }
            }
        }

        // Leaves every tag clickable except the one just tapped. The "全部话题" check only runs while
        // the loop is at index 5, so AllTagsActivity opens only with six or more children.
        // Example: with "全部话题" at position 5, the activity opens and child 5 stays clickable. With
        // it at position 7 of 8, the activity opens, but the loop later sets child 7 to
        // unclickable. Returning true marks the click as handled.
        tfl_tag.setOnTagClickListener(TagFlowLayout.OnTagClickListener { view, position, parent ->
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val childAt = parent.getChildAt(i)
                if (i == 5) {
                    if (tagList?.get(position)?.name == "全部话题") {
                        AllTagsActivity.start(context!!, platesId)
                        parent.getChildAt(position).isClickable = true
                        continue
                    }
                }
                childAt.isClickable = i != position
            }
            return@OnTagClickListener true
        })
    }

    /**
     * Must run before the first load so that results have an adapter to land in.
     */
    private fun initRV() {
        if (title == "原创作品" && sortType == "HOTTEST") {
            // Grid mode never adds the tag header; only the author header can appear.
            myPublishRV.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            waterfallAdapter.apply {
                if (authorId != 0L) {
                    addHeaderView(header)
                }
                setOnLoadMoreListener(this@MyPublishPlatesFragment, myPublishRV)
                setLoadMoreView(CustomLoadMoreView())
                // Item child taps are handed to a listener given the adapter, the RecyclerView and
                // this fragment, so it can call back into the action methods below.
                setOnItemChildClickListener(MyPublishPlatesItemChildClickListener(this, myPublishRV, this@MyPublishPlatesFragment))
            }.apply { myPublishRV.adapter = this }
        } else {
            myPublishRV.apply { layoutManager = LinearLayoutManager(context) }
            myPublishAdapter.apply {
                if (authorId != 0L) {
                    addHeaderView(header)
                    // setTypePages("personal") is applied only on author pages.
                    setTypePages("personal")
                } else if (sortType != "HOTTEST" && title != "原创作品") {
                    addHeaderView(tagHeader)
                }
                setOnLoadMoreListener(this@MyPublishPlatesFragment, myPublishRV)
                setLoadMoreView(CustomLoadMoreView())
                setOnItemChildClickListener(InitRVItemChildClickListener(this, myPublishRV, this@MyPublishPlatesFragment))
            }.apply { myPublishRV.adapter = this }
        }
    }


    /**
     * The !! throws on a null item. On success the author is marked as followed in place and the
     * list is redrawn; on an author page a RefreshEvent is also posted, which reloads this
     * fragment through refreshEvent.
     */
    fun topicFollow(selectedItem: HomeRecommend?, i: Int) {
        Domains.userDomain.follow(selectedItem!!.author.id, true)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.author.isFollow = true
                        myPublishAdapter.notifyDataSetChanged()
                        if (authorId != 0L) {
                            EventBus.getDefault().post(Events.RefreshEvent())
                        }
                        ToastUtils.showShort("关注成功")
                    }
                })


    }

    fun openExhibitonUI() {
        // Requires the host context to be a BaseFragmentActivity; any other host throws
        // ClassCastException.
        BuyTicketDetailActivity.start(context as BaseFragmentActivity, myPublishAdapter.selectedItem!!.exhibition.id)
    }

    fun openShareUI() {
        // Does nothing when no item is selected.
        if (myPublishAdapter.selectedItem == null) return
        val shareTitle = "${myPublishAdapter.selectedItem!!.author.nickname}的艺术时刻"
        val mContent: String?
        val channelThumbnailUrl: String
        // bitmap is never assigned, so every platform receives null together with the thumbnail
        // URL.
        var bitmap: Bitmap? = null
        channelThumbnailUrl = picUrl(myPublishAdapter.selectedItem!!.mainPicId)
        // Share link built from the item id, e.g. id 42 gives ".../share/topics/42".
        val url = String.format("http://share.example/app/share/topics/%s", myPublishAdapter.selectedItem!!.id)
        mContent = myPublishAdapter.selectedItem!!.content

        // Weibo gets its own text with the link embedded, which is why its share call passes an
        // empty url.
        val weiboContent = "【分享自" + myPublishAdapter.selectedItem!!.author.nickname + "的@示例星球】" + myPublishAdapter.selectedItem!!.author.nickname + "的艺术时刻" + "（阅读全文：${url}" + "下载示例客户端：" + "http://share.example/h5/app/#/appDown" + "）"
        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val builder = DialogUtils.SharePlatformDialogBuilder(context!!, view)
        view.findViewById<View>(R.id.rl_frame).setOnClickListener(ViewClickListener.frameClickListener(builder))
        val weixin = view.findViewById<View>(R.id.weixin)
        weixin.setOnClickListener {
            builder.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, shareTitle, mContent, channelThumbnailUrl, bitmap, url, Wechat.NAME)
        }
        val pengyou = view.findViewById<View>(R.id.moment)
        pengyou.setOnClickListener {
            builder.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, shareTitle, mContent, channelThumbnailUrl, bitmap, url, WechatMoments.NAME)
        }
        val weibo = view.findViewById<View>(R.id.weibo)
        weibo.setOnClickListener {
            builder.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, shareTitle, weiboContent, channelThumbnailUrl, bitmap, "", SinaWeibo.NAME)
        }
        val qq = view.findViewById<View>(R.id.qq)
        qq.setOnClickListener {
            builder.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, shareTitle, mContent, channelThumbnailUrl, bitmap, url, QQ.NAME)
        }

        // The shared dialog layout also holds edit, collect and spacer views, hidden here so only
        // the share targets and cancel remain.
        val line = view.findViewById<View>(R.id.line)
        line.visibility = View.GONE
        val edit = view.findViewById<View>(R.id.edit)
        edit.visibility = View.GONE
        val collect = view.findViewById<View>(R.id.collect)
        collect.visibility = View.GONE
        val temp = view.findViewById<View>(R.id.temp)
        temp.visibility = View.GONE
        val temp1 = view.findViewById<View>(R.id.temp1)
        temp1.visibility = View.GONE

        view.findViewById<View>(R.id.cancel).setOnClickListener(ViewClickListener.cancelClickListener(builder))
        // Shown only after every click target is wired.
        builder.show()


    }

    /**
     * Opens the viewer at index 0 with parallel lists of paths and sizes. Nothing happens with no
     * selection or null pics, and the !! operators throw if any pic lacks a path or size.
     */
    fun openPhotoViewUI() {
        val HomeRecommend = myPublishAdapter.selectedItem
        HomeRecommend?.pics?.let {
            val pics = it
            PhotoViewActivity.start(context!!, 0, pics.map { it.filePath!! }.toList(), pics.map { it.fileSize!! }.toList())
        }
    }

    fun openUserHomeUI() {
        // Artwork items open the profile of opId; every other type opens the author's profile.
        if (myPublishAdapter.selectedItem!!.dtype=="artwork"){
            PersonalActivity.start(activity!!, myPublishAdapter.selectedItem!!.opId)
        }else{
            PersonalActivity.start(activity!!, myPublishAdapter.selectedItem!!.author.id)
        }


    }

    /**
     * Sends the opposite of the current state, and only flips it locally after the server
     * succeeds. Example: isLike false with likeCount 3 sends true, and on success becomes true
     * with likeCount 4. The four methods below follow the same pattern through other domains.
     */
    fun likeVideo(selectedItem: HomeRecommend) {
        Domains.videoDomain.postLikeVideos(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        myPublishAdapter.notifyDataSetChanged()
                    }
                })
    }


    fun likeArtwork(selectedItem: HomeRecommend) {
        Domains.artworkDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        myPublishAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Evaluation items are liked through exhibitionDomain.
     */
    fun likeEvaluation(selectedItem: HomeRecommend) {
        Domains.exhibitionDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        myPublishAdapter.notifyDataSetChanged()
                    }
                })
    }

    fun likeTopic(selectedItem: HomeRecommend) {
        Domains.topicDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        myPublishAdapter.notifyDataSetChanged()
                    }
                })

    }

    fun likeArticle(selectedItem: HomeRecommend) {
        Domains.articleDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        myPublishAdapter.notifyDataSetChanged()
                    }
                })

    }

    fun openArticlesDetailUI() {
        ArticleDetailActivity.start(context!!, myPublishAdapter.selectedItem!!.id)

    }

    fun openTopicsDetailUI() {
        // Passes the item's commentCount along with its id.
        TopicDetailActivity.start(context!!, myPublishAdapter.selectedItem!!.id, myPublishAdapter.selectedItem!!.commentCount)
    }

    /**
     * Resets paging to page 0 with hasNext true and clears the cursor of the active mode (time for
     * the grid, time1 for the list) before reloading with the mode's loader.
     */
    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = true
        presenter.page = 0
        presenter.hasNext = true

        if (title == "原创作品" && sortType == "HOTTEST") {
            presenter.time = null
            presenter.loadFeaturedPlates()
        } else {
            presenter.time1 = null
            presenter.start()
        }
    }

    /**
     * Advances the page before loading; whether to continue is not checked here.
     */
    override fun onLoadMoreRequested() {
        presenter.page += 1
        if (title == "原创作品" && sortType == "HOTTEST") {
            presenter.loadFeaturedPlates()
        } else {
            presenter.start()
        }
    }

    companion object {
        /**
         * Optional arguments are only put when non-null, so a missing authorId reads back as 0 and
         * a missing title as an empty string; platesId and sortType are always stored.
         */
        fun newInstance(titleName: String? = null, authorId: Long? = null, platesId: Long, tipText: String? = null, editType: String? = null, sortType: String): MyPublishPlatesFragment = MyPublishPlatesFragment().apply {
            arguments = Bundle().apply {
                titleName?.let { putString("title", it) }
                authorId?.let { putLong("authorId", it) }
                tipText?.let { putString("tipText", it) }
                editType?.let { putString("editType", it) }
                putLong("platesId", platesId)
                putString("sortType", sortType)
            }
        }
    }

}

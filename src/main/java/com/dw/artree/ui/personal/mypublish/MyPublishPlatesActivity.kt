/*
 * Shows a paged list of posts for one plate, whose id and title arrive as intent extras, and
 * routes taps on the list to detail screens, like toggles, photo viewing and chat. The activity is
 * the view half of a contract: it builds its presenter with itself and exposes the ids, adapters
 * and refresh layout the presenter works with. Paging state lives on the presenter as page and
 * hasNext. Pull-to-refresh and the EventBus refresh event reset that state and reload, while
 * load-more only advances the page. Every tap handler first stores the tapped row in the adapter's
 * selectedItem, which the open and like helpers then read.
 */
package com.dw.artree.ui.personal.mypublish

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.Tag
import com.dw.artree.model.User
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.community.follow.recommendfollow.HomeRecommendFollowActivity
import com.dw.artree.ui.community.recommend.RecommendAdapter
import com.dw.artree.ui.community.recommend.WaterfallRecommendAdapter
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers itself as the refresh listener and the load-more listener, so onRefresh and
 * onLoadMoreRequested below are the callbacks the list widgets invoke.
 */
class MyPublishPlatesActivity:BaseFragmentActivity(),MyPublishPlatesContract.View {
    override lateinit var root: View
    override fun getContextViewId(): Int = R.id.main
    /**
     * Stays 0 here; nothing in this class changes it.
     */
    override var tagsId: Long = 0
    override lateinit var user: User
    /**
     * Null until onCreate swaps in an empty list.
     */
    override var tagList: ArrayList<Tag>? = null

    /**
     * Built during construction with this activity as its view; it keeps page and hasNext, which
     * the refresh and load-more paths reset or advance.
     */
    override val presenter: MyPublishPlatesContract.Presenter = MyPublishPlatesPresenter(this)

    /**
     * Resolved once, on first access, from rootView; onCreate adds the layout before it touches
     * any of these views.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
    }

    override val myPublishAdapter: RecommendAdapter by lazy { RecommendAdapter() }
    override val waterfallAdapter: WaterfallRecommendAdapter by lazy { WaterfallRecommendAdapter() }
    /**
     * Becomes -1 when the extra is missing.
     */
    override val platesId: Long by lazy { intent.getLongExtra(ARG_ID,-1) }
    /**
     * Declared non-null, so the activity relies on start always supplying the TITLE extra.
     */
    val title: String by lazy { intent.getStringExtra(TITLE) }
    override val title_2: String get() = title
    /**
     * Read once when the activity is constructed, not on each load.
     */
    override val authorId: Long = Prefs.userId
    override val sortType:String = "NEWEST"

    /**
     * Filled from title in onCreate and used as the top bar text.
     */
    var platesName:String = ""

    val topbar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }
    val myPublishRV: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.rv_my_collection) }

    companion object {
        const val ARG_ID = "id"
        const val TITLE = "title"
        /**
         * Packs the id and title under ARG_ID and TITLE, the keys that platesId and title read
         * back.
         */
        fun start(context: Context,id:Long,title:String){
            val intent = Intent(context,MyPublishPlatesActivity::class.java)
            intent.putExtra(ARG_ID,id)
            intent.putExtra(TITLE,title)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Delivered on the main thread while the activity is registered, between onCreate and
     * onDestroy. It rewinds paging to the first page and reloads, like onRefresh but without
     * forcing the spinner on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun publishSuccess(event: Events.RefreshEvent){
        presenter.page = 0
        presenter.hasNext = true
        presenter.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        addRootGroupView(R.layout.activity_my_collection_new)
        // Registered only after the layout is in place, and unregistered again in onDestroy.
        EventBus.getDefault().register(this)
        platesName = title
        tagList = ArrayList()
        topbar.addLeftBackImageButton()
            .setOnClickListener {
                popBackStack()
            }
        topbar.setTitle(platesName).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)
        // Shows the spinner before the first load, which starts at the end of onCreate.
        swipeRefreshLayout.isRefreshing = true
        // The adapter and its load-more listener are attached before presenter.start, so the first
        // page has a list to land in.
        initRV()
        presenter.start()
    }

    /**
     * One child-click listener dispatches on the id of the tapped view. Almost every branch first
     * casts the row at position i to HomeRecommend and stores it as selectedItem, because the
     * helper methods read the row from there rather than taking it as a parameter.
     */
    private fun initRV() {
        myPublishRV.layoutManager = LinearLayoutManager(myPublishRV.context)
        //加载更多
        myPublishAdapter.setOnLoadMoreListener(this, myPublishRV)
        myPublishAdapter.setLoadMoreView(CustomLoadMoreView())
        //条目的子控件点击事件
        myPublishAdapter.setOnItemChildClickListener { adapter, view, i ->
            when(view.id) {
                R.id.img_iv, R.id.container -> {
                    myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                    openArticlesDetailUI()
                }
                R.id.exhibition_layout-> {
                    myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                    openExhibitonUI()
                }
                // These views open a detail screen chosen by the row's dtype. A dtype with no
                // matching case, such as "article", does nothing here.
                R.id.comment_iv,R.id.content_ll, R.id.frame_ll,R.id.main_pic_rl,R.id.comment_tv,R.id.content_tv,R.id.comments_ll->{
                    myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                    when (myPublishAdapter.selectedItem!!.dtype) {
                        "topic" -> openTopicsDetailUI()
                        "evaluation" -> ExhibitionReviewDetailActivity.start(myPublishRV.context!!,myPublishAdapter.selectedItem!!.id)
                        "video" -> PlayVideoDetailActivity.start(myPublishRV.context,myPublishAdapter.selectedItem!!.id,"")
                        "artwork" ->{
                            ArtworkReviewDetailActivity.start(myPublishRV.context!!,myPublishAdapter.selectedItem!!.id)
                        }
                    }
                }
                // Like toggles go to a different endpoint for each dtype; an unknown dtype sends
                // no request.
                R.id.tv_like_count,R.id.like_iv-> {//点赞
                    myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                    when (myPublishAdapter.selectedItem!!.dtype) {
                        "topic" -> {
                            likeTopic(myPublishAdapter.selectedItem!!)
                        }
                        "article" -> {
                            likeArticle(myPublishAdapter.selectedItem!!)
                        }
                        "evaluation" -> likeEvaluation(myPublishAdapter.selectedItem!!)
                        "video" -> likeVideo(myPublishAdapter.selectedItem!!)
                        "artwork" -> likeArtwork(myPublishAdapter.selectedItem!!)
                    }
                }
                // Which id opens the profile is decided in openUserHomeUI.
                R.id.main_pic, R.id.user_avatar_civ,R.id.tv_user_name->{//作者头像等信息
                    myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                    openUserHomeUI()
                }
                R.id.multi_pic_iv->{
                    myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                    openPhotoViewUI()
                }
                // The only branch that does not record the tapped row, since the follow screen
                // needs no item.
                R.id.tv_follow_more, R.id.iv_follow_more->{
                    HomeRecommendFollowActivity.start(myPublishRV.context)
                }
                R.id.width_pic,R.id.height_pic,R.id.surface_view->{
                    myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                    openPhotoViewUI()
                }
                R.id.iv_chat->{//开始聊天
                    myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                    // Asks the server about the artwork first. On success it copies isDel into the
                    // row's del and opens a one-to-one chat with the row's op, which must be
                    // non-null and have a nickname.
                    val chatItem = myPublishAdapter.selectedItem!!
                    Domains.artworkDomain.artworkChat(chatItem.id).enqueue(object :AbsCallback<ArtworkReviewDetail>() {
                        override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                            chatItem.isDel = model.data!!.isDel
                            OneToOneChatActivity.start(this@MyPublishPlatesActivity,
                                    chatItem.op!!.id, chatItem.op!!.nickname!!, chatItem.op!!.avatarId)
                        }
                    })
                }
            }
        }
        myPublishRV.adapter = myPublishAdapter
    }

    override fun tagListSuccess() {

    }

    override fun publishListSuccess() {

    }

    fun openPhotoViewUI(){
        // Leaves without doing anything when there is no selected row or it has no pics. Otherwise
        // the viewer opens at index 0, with paths and sizes in the same order as pics.
        val pics = myPublishAdapter.selectedItem?.pics ?: return
        PhotoViewActivity.start(
                ArtreeApplicationContext.context,
                0,
                pics.map { it.filePath!! }.toList(),
                pics.map { it.fileSize!! }.toList()
        )
    }

    fun openUserHomeUI(){
        // Artwork rows carry the poster as opId, while other types use author.id.
        if(myPublishAdapter.selectedItem!!.dtype == "artwork"){
            PersonalActivity.start(this,myPublishAdapter.selectedItem!!.opId)
        }else {
            PersonalActivity.start(this,myPublishAdapter.selectedItem!!.author!!.id)
        }
    }

    /**
     * Sends the negated isLike, and changes local state only when the server reports success. For
     * example, isLike false and likeCount 5 sends true; on success isLike becomes true and
     * likeCount 6. A failed call leaves the row unchanged.
     */
    fun likeVideo(selectedItem: HomeRecommend){
        Domains.videoDomain.postLikeVideos(selectedItem.id,
                !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>(){
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        myPublishAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Same toggle and count update as likeVideo, sent to the artwork endpoint.
     */
    fun likeArtwork(selectedItem: HomeRecommend){
        Domains.artworkDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object :AbsCallback<Unit>(){
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        myPublishAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Same toggle as likeVideo; evaluation rows go to the exhibition domain.
     */
    fun likeEvaluation(selectedItem: HomeRecommend){
        Domains.exhibitionDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object :AbsCallback<Unit>(){
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        myPublishAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Same toggle as likeVideo, sent to the topic endpoint.
     */
    fun likeTopic(selectedItem: HomeRecommend){
        Domains.topicDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object :AbsCallback<Unit>(){
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        myPublishAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Same toggle as likeVideo, sent to the article endpoint.
     */
    fun likeArticle(selectedItem: HomeRecommend){
        Domains.articleDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object :AbsCallback<Unit>(){
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        myPublishAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Started from the application context instead of this activity.
     */
    fun openArticlesDetailUI(){
        ArticleDetailActivity.start(
                ArtreeApplicationContext.context,
                myPublishAdapter.selectedItem!!.id
        )
    }

    /**
     * Passes the row's commentCount along with its id, so the detail screen receives the count the
     * list already has.
     */
    fun openTopicsDetailUI(){
        TopicDetailActivity.start(
                ArtreeApplicationContext.context,
                myPublishAdapter.selectedItem!!.id,
                myPublishAdapter.selectedItem!!.commentCount
        )
    }

    /**
     * Uses the id of the row's exhibition, not the row's own id.
     */
    fun openExhibitonUI(){//打开展览的详情
        BuyTicketDetailActivity.start(this, myPublishAdapter.selectedItem!!.exhibition.id)
    }

    /**
     * Rewinds to page 0 and re-enables hasNext before reloading, so a list that had reached its
     * end can page again.
     */
    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = true
        presenter.page = 0
        presenter.hasNext = true
        presenter.start()
    }

    /**
     * Advances page before the request and leaves hasNext untouched; the next start loads the
     * following page.
     */
    override fun onLoadMoreRequested() {
        presenter.page++
        presenter.start()
    }

    /**
     * The back key finishes the activity, and the event is still handed to the superclass
     * afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onCreate, so refresh events stop reaching this finished
        // screen.
        EventBus.getDefault().unregister(this)
    }
}

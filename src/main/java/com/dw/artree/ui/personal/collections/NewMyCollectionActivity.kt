/*
 * Shows one plate's collected items as a paged list, with pull-to-refresh, and reacts to taps
 * inside each row. The activity gives the presenter its views, its RecommendAdapter, the plate id
 * and the title through NewMyCollectionContract, and the presenter does the loading. Each tap
 * handler first stores the tapped row in the adapter's selectedItem, and the open and like helpers
 * read that field. Pull-to-refresh resets the presenter's page and hasNext before loading again.
 * Load-more only advances the page.
 */
package com.dw.artree.ui.personal.collections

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
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.community.follow.recommendfollow.HomeRecommendFollowActivity
import com.dw.artree.ui.community.recommend.RecommendAdapter
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.QMUITopBar
import kotlin.Unit

class NewMyCollectionActivity : BaseFragmentActivity(), NewMyCollectionContract.View {

    companion object {
        /**
         * Intent extra keys. start writes them, and the lazy plateId and titleName read them back.
         */
        const val ARG_ID = "id"
        const val TITLE = "title"

        /**
         * The context is only used to build the intent; ActivityUtils does the launch.
         */
        fun start(context: Context, id: Long, title: String) {
            val intent =
                Intent(context, NewMyCollectionActivity::class.java)
            intent.putExtra(ARG_ID, id)
            intent.putExtra(TITLE, title)
            ActivityUtils.startActivity(intent)
        }
    }

    override lateinit var root: View
    /**
     * Built while the activity is being constructed, before onCreate has added the layout. The
     * view fields below are lazy, so nothing is looked up yet.
     */
    override val presenter: NewMyCollectionContract.Presenter = NewMyCollectionPresenter(this)
    /**
     * The lazy lookups search rootView. Their first use must come after addRootGroupView in
     * onCreate, or the views will not be found.
     */
    override val swipeRefreshLayout by lazy { rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_layout) }
    private val topbar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }
    private val myCollectionRV by lazy { rootView.findViewById<RecyclerView>(R.id.rv_my_collection) }
    /**
     * The adapter also holds selectedItem, the row that every handler below shares.
     */
    override val myCollectionAdapter by lazy { RecommendAdapter() }

    /**
     * Falls back to -1 when the launching intent carries no id.
     */
    override val plateId by lazy { intent.getLongExtra(ARG_ID, -1) }
    /**
     * Null when the intent has no title extra.
     */
    override val titleName by lazy { intent.getStringExtra(TITLE) }

    /**
     * Order matters here. The layout is added before any lazy view is touched. The spinner is
     * shown and the adapter is attached before presenter.start, so the first load shows progress
     * and has a list to fill.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_my_collection_new)
        topbar.apply {
            addLeftBackImageButton().setOnClickListener { popBackStack() }
            setTitle(titleName).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            // The activity itself is the listener, so a pull calls onRefresh below.
            setOnRefreshListener(this@NewMyCollectionActivity)
            isRefreshing = true
        }

        initRV()

        presenter.start()

    }

    private fun initRV() {
        myCollectionRV.layoutManager = LinearLayoutManager(myCollectionRV.context)
        //加载更多
        myCollectionAdapter.setOnLoadMoreListener(this, myCollectionRV)
        myCollectionAdapter.setLoadMoreView(CustomLoadMoreView())

        // Sends each tapped child view to an action chosen by its view id. Most branches first
        // cast the tapped row to HomeRecommend and store it as selectedItem.
        myCollectionAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val id = view.id
                when (id) {
                    // These ids open the article detail screen for the tapped row.
                    R.id.img_iv, R.id.container -> {
                        myCollectionAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openArticlesDetailUI()
                    }
                    //详情
                    R.id.frame_ll, R.id.content_tv, R.id.comment_iv, R.id.content_ll, R.id.comments_ll, R.id.content_tv, R.id.main_pic_rl, R.id.comment_iv, R.id.comment_tv, R.id.comments_ll -> {
                        myCollectionAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        // Picks the detail screen by dtype. This when has no else, so any other
                        // dtype (including "article") does nothing here.
                        when (myCollectionAdapter.selectedItem!!.dtype) {
                            "topic"  //话题
                            -> openTopicsDetailUI()
                            "artwork" // 作品
                            -> ArtworkReviewDetailActivity.start(myCollectionRV.context!!, myCollectionAdapter.selectedItem!!.id)
                            "video"// 视频
                            -> PlayVideoDetailActivity.start(myCollectionRV.context, myCollectionAdapter.selectedItem!!.id, "")
                            "evaluation"// 展览
                            -> ExhibitionReviewDetailActivity.start(myCollectionRV.context!!, myCollectionAdapter.selectedItem!!.id)
                        }
                    }
                    //点赞
                    R.id.like_iv, R.id.like_tv -> {
                        myCollectionAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        // Picks the like endpoint by dtype. Each like helper sends the opposite of
                        // the row's current isLike.
                        when (myCollectionAdapter.selectedItem!!.dtype) {
                            "article" //文章
                            -> likeArticle(myCollectionAdapter.selectedItem!!)
                            "topic"  //话题
                            -> likeTopic(myCollectionAdapter.selectedItem!!)
                            "artwork" // 作品
                            -> likeArtwork(myCollectionAdapter.selectedItem!!)
                            "video"// 视频
                            -> likeVideo(myCollectionAdapter.selectedItem!!)
                            "evaluation"// 展览
                            -> likeEvaluation(myCollectionAdapter.selectedItem!!)
                        }
                    }
                    // These ids open the personal page of the row's owner; see openUserHomeUI.
                    R.id.avatar_iv, R.id.nickname_tv, R.id.avatar_civ -> {
                        myCollectionAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openUserHomeUI()
                    }
                    R.id.exhibition_iv
                    -> {
                        myCollectionAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openPhotoViewUI()
                    }
                    R.id.exhibition_layout//展览layout
                    -> {
                        myCollectionAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openExhibitonUI()
                    }
                    R.id.follow_tv//关注
                    -> {
                        myCollectionAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        topicFollow(myCollectionAdapter.selectedItem!!, i)
                    }
                    // Leaves selectedItem unchanged, because it opens a general follow list rather
                    // than anything tied to the row.
                    R.id.tv_follow_more, R.id.iv_follow_more //更多关注
                    -> {
                        HomeRecommendFollowActivity.start(myCollectionRV.context)
                    }
                    R.id.width_pic, R.id.height_pic, R.id.pic_riv//大图
                    -> {
                        myCollectionAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openPhotoViewUI()
                    }
                    R.id.tv_private_message -> {
                        myCollectionAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        // Fetches chat details for the item first. On success it copies isDel onto
                        // the row, then opens a one-to-one chat with the row's op user by id,
                        // nickname and avatar.
                        val chatItem = myCollectionAdapter.selectedItem!!
                        Domains.artworkDomain.artworkChat(chatItem.id).enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                            override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                                chatItem.isDel = model.data!!.isDel
                                OneToOneChatActivity.start(this@NewMyCollectionActivity, chatItem.op.id
                                        , chatItem.op.nickname!!
                                        , chatItem.op.avatarId)
                            }
                        })
                    }
                }
            }
        })
        // Attached only after the load-more and click listeners are set.
        myCollectionRV.adapter = myCollectionAdapter
    }

    //查看大图
    private fun openPhotoViewUI() {
        // When the row has no pics, nothing opens.
        val pics = myCollectionAdapter.selectedItem?.pics
        if (pics != null) { //打开大图
            // Opens the viewer at index 0 with two parallel lists, paths and sizes. For three
            // pictures, both lists hold three entries and the viewer starts on the first.
            PhotoViewActivity.start(ArtreeApplicationContext.context, 0, pics.map { it.filePath!! }, pics.map { it.fileSize!! })
        }
    }

    //打开个人主页
    private fun openUserHomeUI() {
        // For artwork rows the profile comes from opId; every other dtype uses author.id.
        if (myCollectionAdapter!!.selectedItem!!.dtype.equals("artwork")) {
            PersonalActivity.start(this@NewMyCollectionActivity, myCollectionAdapter.selectedItem!!.opId)
        } else {
            PersonalActivity.start(this@NewMyCollectionActivity, myCollectionAdapter.selectedItem!!.author.id)
        }
    }


    private fun topicFollow(item: HomeRecommend, i: Int) {
        // Always sends follow=true, so this can only follow, never unfollow. On success it marks
        // the author as followed, redraws the whole list and shows a toast.
        Domains.userDomain.follow(item.author.id, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                item.author.isFollow = true
                myCollectionAdapter.notifyDataSetChanged()
                ToastUtils.showShort("关注成功")
            }
        })
    }

    private fun likeVideo(item: HomeRecommend) {
        // Asks the server for the flipped like state. The local flag and count change only on
        // success. Example: with isLike false and likeCount 4, the request sends true, and after
        // success isLike is true and likeCount is 5. A failed call leaves the row unchanged.
        Domains.videoDomain.postLikeVideos(item.id, !item.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                item.isLike = !item.isLike
                item.likeCount = if (item.isLike) {
                    item.likeCount + 1
                } else {
                    item.likeCount - 1
                }
                myCollectionAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun likeArtwork(item: HomeRecommend) {
        // Works like likeVideo, but through the artwork endpoint.
        Domains.artworkDomain.like(item.id, !item.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                item.isLike = !item.isLike
                item.likeCount = if (item.isLike) {
                    item.likeCount + 1
                } else {
                    item.likeCount - 1
                }
                myCollectionAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun likeEvaluation(item: HomeRecommend) {
        // Works like likeVideo, but through the exhibition endpoint; it is used for "evaluation"
        // rows.
        Domains.exhibitionDomain.like(item.id, !item.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                item.isLike = !item.isLike
                item.likeCount = if (item.isLike) {
                    item.likeCount + 1
                } else {
                    item.likeCount - 1
                }
                myCollectionAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun likeTopic(item: HomeRecommend) {
        // Works like likeVideo, but through the topic endpoint.
        Domains.topicDomain.like(item.id, !item.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                item.isLike = !item.isLike
                item.likeCount = if (item.isLike) {
                    item.likeCount + 1
                } else {
                    item.likeCount - 1
                }
                myCollectionAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun likeArticle(item: HomeRecommend) {
        // Works like likeVideo, but through the article endpoint. notifyDataSetChanged redraws
        // every row, not just this one.
        Domains.articleDomain.like(item.id, !item.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                item.isLike = !item.isLike
                item.likeCount = if (item.isLike) {
                    item.likeCount + 1
                } else {
                    item.likeCount - 1
                }
                myCollectionAdapter.notifyDataSetChanged()
            }
        })
    }

    //文章详情
    private fun openArticlesDetailUI() {
        // Needs a non-null selectedItem, which the click branch sets just before calling this.
        ArticleDetailActivity.start(ArtreeApplicationContext.context, myCollectionAdapter.selectedItem!!.id)
    }

    //话题详情
    private fun openTopicsDetailUI() {
        // Passes the row's commentCount along with its id to the topic screen.
        TopicDetailActivity.start(ArtreeApplicationContext.context, myCollectionAdapter.selectedItem!!.id, myCollectionAdapter.selectedItem!!.commentCount)
    }

    //展览
    private fun openExhibitonUI() {
        // Needs a non-null exhibition on the selected row, because its id is read with !!.
        BuyTicketDetailActivity.start(this@NewMyCollectionActivity, myCollectionAdapter!!.selectedItem!!.exhibition!!.id)
    }

    /**
     * Goes back to page 0 and sets hasNext to true before reloading, so the presenter starts from
     * the top again.
     */
    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = true
        presenter.page = 0
        presenter.hasNext = true
        presenter.start()
    }

    override fun onLoadMoreRequested() {
        // Only advances the page before starting the presenter; it does not touch hasNext.
        presenter.page++
        presenter.start()
    }

    /**
     * The back key finishes the activity. The event still goes on to super, and its result is
     * returned.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}

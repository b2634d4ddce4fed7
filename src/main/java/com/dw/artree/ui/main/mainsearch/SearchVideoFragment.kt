/*
 * Shows search results as a scrollable list of mixed recommendation items with pull-to-refresh and
 * paged loading. A search keyword arrives as an EventBus event, which resets paging and asks the
 * presenter to load again; the fragment acts as its own refresh and load-more listener. Taps on
 * child views are routed by view id, which decides whether to open a detail screen, toggle a like,
 * follow an author or start a chat. Most branches first store the tapped row in
 * adapter.selectedItem, because the open helpers read that field instead of taking a parameter.
 */
package com.dw.artree.ui.main.mainsearch

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.community.follow.recommendfollow.HomeRecommendFollowActivity
import com.dw.artree.ui.community.intelligence.IntelligenceListActivity
import com.dw.artree.ui.community.recommend.RecommendAdapter
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailListActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchVideoFragment : BaseFragment(), SearchVideoContract.View {

    /**
     * Assigned only in onCreateView; the lazily found views below read it, so touching them
     * earlier throws an uninitialized-property error.
     */
    override lateinit var root: View

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL)
    }

    private val recyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recycler_view)
    }

    override val adapter by lazy {
        RecommendAdapter()
    }

    override var keyword = ""

    /**
     * Created during construction with this fragment as its view, so paging state lives in the
     * presenter while the list lives here.
     */
    override val presenter: SearchVideoContract.Presenter = SearchVideoPresenter(this)

    override fun onCreateView(): View {

        // activity!! throws if the fragment is not attached when its view is built.
        root = inflate(activity!!, R.layout.fragment_main_search_result)

        val swipeRefreshLayout = this.swipeRefreshLayout
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        // Passing this makes a swipe call onRefresh below.
        swipeRefreshLayout.setOnRefreshListener(this)

        val recyclerView = this.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        val adapter = this.adapter
        // Binds load-more to this recycler view, so reaching the end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.setLoadMoreView(CustomLoadMoreView())
        // Shown by the adapter whenever its data list is empty, for example when a search returns
        // no rows.
        adapter.setEmptyView(inflate(recyclerView.context, R.layout.view_empty_commodity_list))

        // i is the adapter position of the tapped row; every branch that reads data[i] casts it to
        // HomeRecommend, so any other item type in the data throws here.
        adapter.setOnItemChildClickListener { _, v, i ->
            when (v.id) {

                R.id.timeFlag_ll,
                R.id.container -> {
                    adapter.selectedItem = adapter.data[i] as HomeRecommend
                    openArticlesDetailUI()
                }

                // Opens a detail screen chosen by dtype; a dtype not listed here falls through
                // with no action.
                R.id.frame_ll,
                R.id.desc_tv,
                R.id.comment_iv,
                R.id.content_ll,
                R.id.materia_tv,
                R.id.desc_tv,
                R.id.main_pic_rl,
                R.id.comment_iv,
                R.id.comment_tv -> {
                    adapter.selectedItem = adapter.data[i] as HomeRecommend
                    when (adapter.selectedItem!!.dtype) {
                        "artwork" -> ArtworkReviewDetailActivity.start(recyclerView.context, adapter.selectedItem!!.id)
                        "evaluation" -> ExhibitionReviewDetailActivity.start(recyclerView.context, adapter.selectedItem!!.id)
                        "topic" -> openTopicsDetailUI()
                        "video" -> {
                            // Collects only the video rows in list order, e.g. data [video A,
                            // artwork B, video C] gives [A, C], and passes the tapped id so the
                            // player can find its place in that list.
                            val list = ArrayList<HomeRecommend>()
                            adapter.data.forEach {
                                val recommend = it as HomeRecommend
                                if (recommend.dtype == "video") {
                                    list.add(recommend)
                                }
                            }
                            PlayVideoDetailListActivity.start(recyclerView.context, adapter.selectedItem!!.id, list)
                        }
                    }
                }
                // Each dtype goes to its own like helper; all of them toggle the current isLike
                // state.
                R.id.like_iv,
                R.id.like_count_tv -> {
                    adapter.selectedItem = adapter.data[i] as HomeRecommend
                    when (adapter.selectedItem!!.dtype) {
                        "artwork" -> likeArtwork(adapter.selectedItem!!)
                        "evaluation" -> likeEvaluation(adapter.selectedItem!!)
                        "article" -> likeArticle(adapter.selectedItem!!)
                        "topic" -> likeTopic(adapter.selectedItem!!)
                        "video" -> likeVideo(adapter.selectedItem!!)
                    }
                }
                R.id.author_tv,
                R.id.origin_tv,
                R.id.address_tv -> {
                    adapter.selectedItem = adapter.data[i] as HomeRecommend
                    // Artwork rows check op.fetcher and open the list with the op's id and
                    // nickname; other rows do the same with the author.
                    if (adapter.selectedItem!!.dtype != "artwork") {
                        // When the person is not a fetcher, openUserHomeUI repeats the same dtype
                        // split, using opId for artwork rows and author.id otherwise.
                        if (adapter.selectedItem!!.author!!.fetcher) IntelligenceListActivity.start(recyclerView.context, adapter.selectedItem!!.author!!.id.toInt(), adapter.selectedItem!!.author!!.nickname) else openUserHomeUI()
                    } else {
                        if (adapter.selectedItem!!.op!!.fetcher) IntelligenceListActivity.start(recyclerView.context, adapter.selectedItem!!.op!!.id.toInt(), adapter.selectedItem!!.op!!.nickname!!) else openUserHomeUI()
                    }
                }
                // Unlike the author branch above, this always opens the list for the author, with
                // no fetcher check and no dtype split.
                R.id.avatar_criv -> {
                    adapter.selectedItem = adapter.data[i] as HomeRecommend
                    IntelligenceListActivity.start(recyclerView.context, adapter.selectedItem!!.author!!.id.toInt(), adapter.selectedItem!!.author!!.nickname)

                }
                R.id.topic_tv -> {
                    adapter.selectedItem = adapter.data[i] as HomeRecommend
                    openPhotoViewUI()
                }
                // Only records the selection; nothing else happens for this tap.
                R.id.share_iv -> {
                    adapter.selectedItem = adapter.data[i] as HomeRecommend
                }
                R.id.exhibition_layout -> {
                    adapter.selectedItem = adapter.data[i] as HomeRecommend
                    openExhibitonUI()
                }
                R.id.follow_iv -> {
                    adapter.selectedItem = adapter.data[i] as HomeRecommend
                    topicFollow(adapter.selectedItem!!, i)

                }
                // Needs no row data, so selectedItem is left as it was.
                R.id.tv_follow_more, R.id.iv_follow_more -> {
                    HomeRecommendFollowActivity.start(recyclerView.context)
                }
                R.id.width_pic,
                R.id.height_pic,
                R.id.tv_pic_count -> {
                    adapter.selectedItem = adapter.data[i] as HomeRecommend
                    openPhotoViewUI()
                }
                R.id.base_tv -> {
                    adapter.selectedItem = adapter.data[i] as HomeRecommend
                    // Held in a local so the callback uses this row even if another tap changes
                    // selectedItem before the response arrives.
                    val chatItem = adapter.selectedItem!!
                    Domains.artworkDomain.artworkChat(chatItem.id)
                            .enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                                override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                                    chatItem.isDel = model.data!!.isDel
                                    // Returns without opening the chat when the fragment is no
                                    // longer attached by the time the response arrives.
                                    val activity = activity ?: return
                                    OneToOneChatActivity.start(activity, chatItem.op!!.id, chatItem.op!!.nickname!!, chatItem.op!!.avatarId)
                                }
                            })
                }
            }
        }

        recyclerView.adapter = adapter

        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so search events reach this
        // fragment for its whole lifetime, including while it is stopped.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Delivered on the main thread, so onRefresh can change the refresh indicator and list
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mainSearchResultEvent(event: Events.MainSearchResultEvent) {
        keyword = event.searchKeyword
        onRefresh()
    }

    /**
     * Reads the lazily found views, so it needs root to be assigned first. Paging restarts at page
     * 0 with hasNext set back to true, so a refresh after the last page can load again.
     */
    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = true
        presenter.page = 0
        presenter.hasNext = true
        presenter.loadSearchTopic()
    }

    override fun onLoadMoreRequested() {
        // Incremented before the load so the request asks for the next page; after a refresh and
        // two load-more calls, page is 2.
        presenter.page += 1
        presenter.loadSearchTopic()
    }

    private fun topicFollow(selectedItem: HomeRecommend, i: Int) {
        // Always sends true, so this branch only follows and never unfollows; on success the
        // author is marked followed and the whole list is redrawn.
        Domains.userDomain.follow(selectedItem.author!!.id, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.author!!.isFollow = true
                adapter.notifyDataSetChanged()
                ToastUtils.showShort("关注成功")
            }
        })
    }

    private fun openExhibitonUI() {
        // The cast throws if the host context is not a BaseFragmentActivity; exhibition must be
        // non-null for this row.
        val context = this.context as BaseFragmentActivity
        BuyTicketDetailActivity.start(context, adapter.selectedItem!!.exhibition!!.id)
    }

    private fun openPhotoViewUI() {
        // Nothing opens when there is no selected item or it has no pics; otherwise the viewer
        // starts at the first image.
        adapter.selectedItem
                ?.pics
                ?.let {
                    PhotoViewActivity.start(
                            context = context!!,
                            current = 0,
                            picIds = it.map { image -> image.filePath!! },
                            fileSize = it.map { image -> image.fileSize!! })
                }
    }

    private fun openUserHomeUI() {
        val context = this.activity
        val selectedItem = adapter.selectedItem!!
        if (selectedItem.dtype == "artwork") {
            PersonalActivity.start(context!!, selectedItem.opId)
        } else {
            PersonalActivity.start(context!!, selectedItem.author!!.id)
        }
    }

    /**
     * Sends the opposite of the current like state and changes local state only on success, e.g.
     * isLike false with likeCount 4 sends true, then becomes true with count 5; a failed call
     * leaves the row as it was.
     */
    private fun likeArtwork(selectedItem: HomeRecommend) {
        Domains.artworkDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Same toggle as likeArtwork, sent through the exhibition domain.
     */
    private fun likeEvaluation(selectedItem: HomeRecommend) {
        Domains.exhibitionDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Same toggle as likeArtwork, sent through the topic domain.
     */
    private fun likeTopic(selectedItem: HomeRecommend) {
        Domains.topicDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Same toggle as likeArtwork, sent through the video domain's postLikeVideos call.
     */
    private fun likeVideo(selectedItem: HomeRecommend) {
        Domains.videoDomain.postLikeVideos(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Same toggle as likeArtwork, sent through the article domain.
     */
    private fun likeArticle(selectedItem: HomeRecommend) {
        Domains.articleDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    private fun openArticlesDetailUI() {
        // Reads the row stored in adapter.selectedItem by the click listener, so it must be set
        // before this is called.
        ArticleDetailActivity.start(this.context!!, adapter.selectedItem!!.id)
    }

    private fun openTopicsDetailUI() {
        // Also passes the row's current commentCount along with its id.
        TopicDetailActivity.start(this.context!!, adapter.selectedItem!!.id, adapter.selectedItem!!.commentCount)

    }
}

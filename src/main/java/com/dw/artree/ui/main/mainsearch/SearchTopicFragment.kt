/*
 * Shows search results for a keyword as a pull-to-refresh, load-more list backed by
 * RecommendAdapter, and turns taps inside each row into navigation, likes, follows, a photo viewer
 * or a chat. A MainSearchResultEvent from EventBus stores the keyword and calls onRefresh, which
 * resets the presenter's paging and asks it to load. Reaching the list end raises the page and
 * loads again. Every click branch first writes the tapped row into adapter.selectedItem, and the
 * private open helpers read it from there, so that write must come before they are called.
 */
package com.dw.artree.ui.main.mainsearch

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.community.follow.recommendfollow.HomeRecommendFollowActivity
import com.dw.artree.ui.community.intelligence.IntelligenceListActivity
import com.dw.artree.ui.community.recommend.RecommendAdapter
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailListActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchTopicFragment : BaseFragment(), SearchTopicContract.View {

    /**
     * Assigned only in onCreateView; the lazy views below resolve against it, so reading any of
     * them earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var root: View

    /**
     * Starts empty and is replaced by each search event just before the refresh it triggers.
     */
    override var keyword: String = ""

    /**
     * Looked up once, on first access, from the root that exists at that moment.
     */
    override val swipeRefreshLayout by lazy { root.findViewById(R.id.refreshSRL) as SwipeRefreshLayout  }

    /**
     * Built at field initialisation with this fragment, so it exists before any view does.
     */
    override val presenter: SearchTopicContract.Presenter = SearchTopicPresenter(this)

    private val recyclerView: RecyclerView by lazy {
        root.findViewById(R.id.recycler_view) as RecyclerView
    }

    /**
     * Besides the rows, it holds selectedItem, the row that the click handlers and helper methods
     * act on.
     */
    override val adapter: RecommendAdapter by lazy {
        RecommendAdapter()
    }

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_main_search_result)
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            // The fragment itself is the refresh listener, so a swipe ends up in onRefresh.
            setOnRefreshListener(this@SearchTopicFragment)
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
        }

        adapter.apply {
            // The adapter calls onLoadMoreRequested on this fragment when the list is scrolled to
            // its end.
            setOnLoadMoreListener(this@SearchTopicFragment, recyclerView)
            setLoadMoreView(CustomLoadMoreView())
            emptyView = inflate(recyclerView.context, R.layout.view_empty_commodity_list)
            // Branches are tested top to bottom and the first id that matches wins, so an id
            // listed in two branches only reaches the earlier one.
            onItemChildClickListener = object :BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    when {
                        // Title and container taps open the article screen whatever the row's
                        // dtype is.
                        listOf(R.id.title_tv, R.id.container).contains(view.id) -> {
                            this@apply.selectedItem = adapter.data[i] as HomeRecommend
                            openArticlesDetailUI()

                        }
                        // Content taps are routed by dtype; a dtype not named below, such as
                        // "article", does nothing in this branch.
                        listOf(R.id.frame_ll, R.id.info_detail_tv, R.id.comment_iv, R.id.content_ll, R.id.columns_cl, R.id.info_detail_tv, R.id.main_pic_rl, R.id.comment_iv, R.id.comment_tv).contains(view.id) -> {
                            this@apply.selectedItem = adapter.data[i] as HomeRecommend
                            when (this@apply.selectedItem!!.dtype) {
                                "topic" -> openTopicsDetailUI()
                                "artwork" -> {
                                    ArtworkReviewDetailActivity.start(recyclerView.context,this@apply.selectedItem!!.id)
                                }
                                "evaluation" -> {
                                    ExhibitionReviewDetailActivity.start(recyclerView.context,this@apply.selectedItem!!.id)
                                }
                                "video" -> {
                                    // Collects every loaded video row in adapter order so the
                                    // player can page through them. Example: rows [video A, topic,
                                    // video B] give datas [A, B], started at the tapped id.
                                    var datas = arrayListOf<HomeRecommend>()
                                    adapter.data.forEach {
                                        if ((it as HomeRecommend).dtype == "video") {
                                            datas.add(it)
                                        }
                                    }
                                    PlayVideoDetailListActivity.start(recyclerView.context,this@apply.selectedItem!!.id,datas)
                                }

                            }
                        }
                        // Each dtype has its own like endpoint; an unlisted dtype sends no
                        // request.
                        listOf(R.id.like_iv, R.id.like_tv).contains(view.id) -> {
                            this@apply.selectedItem = adapter.data[i] as HomeRecommend



                            when (this@apply.selectedItem!!.dtype) {
                                "topic" -> likeTopic(this@apply.selectedItem!!)
                                "artwork" -> likeArtwork(this@apply.selectedItem!!)
                                "evaluation" -> likeEvaluation(this@apply.selectedItem!!)
                                "video" -> likeVideo(this@apply.selectedItem!!)
                                "article" -> likeArticle(this@apply.selectedItem!!)
                            }
                        }
                        // Artwork rows use their op as owner, other rows their author. A fetcher
                        // owner opens the intelligence list, and anyone else opens the personal
                        // page.
                        listOf(R.id.artworks_number_tv, R.id.work_number_tv, R.id.bottom_artwork_number_tv).contains(view.id) -> {
                            this@apply.selectedItem = adapter.data[i] as HomeRecommend


                            when(this@apply.selectedItem!!.dtype) {
                                "artwork" -> {
                                    if (this@apply.selectedItem!!.op.fetcher) {
                                        IntelligenceListActivity.start(recyclerView.context, this@apply.selectedItem!!.opId.toInt(),
                                                this@apply.selectedItem!!.op.nickname ?: "")
                                    } else {
                                        openUserHomeUI()
                                    }
                                }
                                else -> {
                                    if (this@apply.selectedItem!!.author.fetcher) {
                                        IntelligenceListActivity.start(recyclerView.context, this@apply.selectedItem!!.author!!.id.toInt(),
                                                this@apply.selectedItem!!.author!!.nickname)
                                    } else {
                                        openUserHomeUI()
                                    }
                                }
                            }
                        }
                        // Unlike the count branch, the avatar opens the intelligence list without
                        // checking fetcher.
                        view.id == R.id.avatar_criv -> {
                            this@apply.selectedItem = adapter.data[i] as HomeRecommend
                            IntelligenceListActivity.start(recyclerView.context, this@apply.selectedItem!!.author!!.id.toInt(),
                                    this@apply.selectedItem!!.author!!.nickname)
                        }
                        view.id == R.id.pic_iv -> {
                            this@apply.selectedItem = adapter.data[i] as HomeRecommend
                            openPhotoViewUI()
                        }
                        // Only records the selection; no action follows in this handler.
                        view.id == R.id.share_iv -> {
                            this@apply.selectedItem = adapter.data[i] as HomeRecommend
                        }
                        view.id == R.id.exhibition_layout -> {
                            this@apply.selectedItem = adapter.data[i] as HomeRecommend
                            openExhibitonUI()
                        }
                        view.id == R.id.follow_topic_iv -> {
                            this@apply.selectedItem = adapter.data[i] as HomeRecommend
                            topicFollow(this@apply.selectedItem!!, i)
                        }
                        // Needs no row, so selectedItem is left unchanged.
                        listOf(R.id.tv_follow_more, R.id.iv_follow_more).contains(view.id) -> {
                            HomeRecommendFollowActivity.start(recyclerView.context)
                        }
                        listOf(R.id.width_pic, R.id.height_pic, R.id.pic_layout).contains(view.id) -> {
                            this@apply.selectedItem = adapter.data[i] as HomeRecommend
                            openPhotoViewUI()
                        }
                        view.id == R.id.tv_chat -> {
                            this@apply.selectedItem = adapter.data[i] as HomeRecommend

                            // Refresh the deleted state of the artwork, then open the chat with its owner
                            val chatItem = this@apply.selectedItem!!
                            // The row is captured in chatItem, so later taps that change
                            // selectedItem do not affect what this callback updates.
                            Domains.artworkDomain.artworkChat(chatItem.id)
                                    .enqueue(object: AbsCallback<ArtworkReviewDetail>(){
                                        override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                                            chatItem.isDel = model.data!!.isDel
                                            // By the time the response arrives the fragment may be
                                            // detached; then the chat is not opened, though isDel
                                            // has already been updated.
                                            val activity = activity ?: return
                                            OneToOneChatActivity.start(activity, chatItem.op.id, chatItem.op.nickname!!,chatItem.op.avatarId)
                                        }
                                    })


                        }
                    }
                }
            }
        }
        // Attached only after listeners, load-more view and empty view are set up.
        recyclerView.adapter = adapter
        return root
    }

    /**
     * Always sends follow = true for the row's author. On success it marks that author as followed
     * locally, redraws the whole list and shows a short toast; the position argument is not read.
     */
    private fun topicFollow(selectedItem: HomeRecommend, i:Int) {
        Domains.userDomain.follow(selectedItem.author!!.id, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.author!!.isFollow = true
                adapter.notifyDataSetChanged()
                ToastUtils.showShort("关注成功")
            }
        })
    }

    /**
     * The spinner is switched on here because search events call this directly, not only through a
     * swipe. Page 0 and hasNext = true restart paging before the load is requested.
     */
    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = true
        presenter.page = 0
        presenter.hasNext = true
        presenter.loadSearchTopic()
    }

    /**
     * Opens ticket details for the selected row's exhibition and casts the context to
     * BaseFragmentActivity.
     */
    private fun openExhibitonUI() {
        BuyTicketDetailActivity.start(this.context as BaseFragmentActivity, adapter.selectedItem!!.exhibition.id)
    }

    /**
     * Does nothing if there is no selection or no pics. Otherwise it opens at index 0 with two
     * parallel lists, paths and sizes in the same order, so every pic needs both values non-null.
     */
    private fun openPhotoViewUI() {
        adapter.selectedItem?.pics?.apply {
            PhotoViewActivity.start(this@SearchTopicFragment.context!!, 0, map{it.filePath!!}.toList(), map{it.fileSize!!}.toList())
        }
    }

    /**
     * Uses the same owner split as the count branch: opId for artwork, author id otherwise.
     */
    private fun openUserHomeUI() {
        if (adapter.selectedItem!!.dtype == "artwork") {
            PersonalActivity.start(activity!!, adapter.selectedItem!!.opId)
        } else {
            PersonalActivity.start(activity!!, adapter.selectedItem!!.author!!.id)
        }
    }

    /**
     * Sends the opposite of the current isLike, and only after a business success flips it and
     * adjusts the count. Example: isLike false and likeCount 5 sends true, then gives true and 6;
     * tapping again sends false and goes back to 5.
     */
    private fun likeArtwork(selectedItem:HomeRecommend) {
        Domains.artworkDomain.like(selectedItem.id,!selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) (selectedItem.likeCount + 1) else (selectedItem.likeCount - 1)
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Same toggle pattern as likeArtwork, sent through the exhibition domain for evaluation rows.
     */
    private fun likeEvaluation(selectedItem:HomeRecommend) {
        Domains.exhibitionDomain.like(selectedItem.id,!selectedItem.isLike)
                .enqueue(object:AbsCallback<Unit>(){
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) (selectedItem.likeCount + 1) else (selectedItem.likeCount - 1)
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Same toggle pattern, sent through the topic domain.
     */
    private fun likeTopic(selectedItem:HomeRecommend) {
        Domains.topicDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) (selectedItem.likeCount + 1) else (selectedItem.likeCount - 1)
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Same toggle pattern, sent through the video domain's postLikeVideos.
     */
    private fun likeVideo(selectedItem:HomeRecommend) {
        Domains.videoDomain.postLikeVideos(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) (selectedItem.likeCount + 1) else (selectedItem.likeCount - 1)
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Same toggle pattern, sent through the article domain.
     */
    private fun likeArticle(selectedItem:HomeRecommend) {
        Domains.articleDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        selectedItem.likeCount = if (selectedItem.isLike) (selectedItem.likeCount + 1) else (selectedItem.likeCount - 1)
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    private fun openArticlesDetailUI() {
        // Opens with the selected row's id, which the title/container branch sets just before.
        ArticleDetailActivity.start(context!!, adapter.selectedItem!!.id)
    }

    private fun openTopicsDetailUI() {
        // The topic screen also receives the row's comment count, and both values must be
        // non-null.
        TopicDetailActivity.start(context!!, adapter.selectedItem?.id!!,adapter.selectedItem?.commentCount!!)
    }

    /**
     * The page is raised before loading, so the first load-more after a refresh asks for page 1;
     * hasNext is not checked here.
     */
    override fun onLoadMoreRequested() {
        this.apply {
            ++presenter.page
            presenter.loadSearchTopic()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole lifetime, paired with unregister in onDestroy, so
        // search events reach it from creation until destruction.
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
     * MAIN thread mode runs the handler on the UI thread, which the refresh's view updates
     * require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mainSearchResultEvent(event: Events.MainSearchResultEvent) {
        keyword = event.searchKeyword
        this.onRefresh()
    }


}

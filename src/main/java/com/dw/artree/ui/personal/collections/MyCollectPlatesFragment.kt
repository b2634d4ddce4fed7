/*
 * Shows a paged, pull-to-refresh list of collected items, using a RecommendAdapter that
 * MyCollectPlatesPresenter fills. onCreateView inflates the layout, wires the refresh and
 * load-more listeners to this fragment, sets up the list and then starts the presenter. A tap on a
 * row's child view is routed by view id, and often by the item's dtype, to a detail screen, a like
 * toggle, a follow, the photo viewer or a chat. Network callbacks change the tapped HomeRecommend
 * in place and redraw the list with notifyDataSetChanged. Refresh resets the presenter's paging,
 * and load-more moves it forward one page before starting again.
 */
package com.dw.artree.ui.personal.collections

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.community.follow.recommendfollow.HomeRecommendFollowActivity
import com.dw.artree.ui.community.intelligence.IntelligenceListActivity
import com.dw.artree.ui.community.recommend.RecommendAdapter
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.personal.collections.topics.MyCollectPlatesContract
import com.dw.artree.ui.publish.video.PlayVideoDetailActivity

class MyCollectPlatesFragment : BaseFragment(), MyCollectPlatesContract.View {

    /**
     * Assigned in onCreateView. The lazy recyclerView and swipeRefreshLayout read it, so neither
     * may be touched before the layout is inflated.
     */
    override lateinit var root: View

    override val titleName: String
        get() = ""

    /**
     * Resolved on first access from root, so this is only valid once onCreateView has set root.
     */
    val recyclerView by lazy { root.findViewById<RecyclerView>(R.id.recyclerView) }

    /**
     * The one adapter the presenter fills through the contract. It also holds selectedItem, which
     * the click handler writes and the open* helpers read back.
     */
    override val myCollectionAdapter: RecommendAdapter by lazy { RecommendAdapter() }

    /**
     * Read from the fragment arguments under ARG_ID and falls back to -1 when the key is missing.
     * The arguments!! call throws if the fragment was created without a bundle.
     */
    override val plateId: Long by lazy { arguments!!.getLong(ARG_ID, -1L) }

    companion object {
        /**
         * Argument key that plateId reads.
         */
        val ARG_ID = "id"
    }


    /**
     * root is assigned first so the lazy views can resolve. presenter.start() runs last, after the
     * adapter and listeners are in place.
     */
    override fun onCreateView() = context!!.inflate(R.layout.fragment_refresh_list).apply {
        root = this
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@MyCollectPlatesFragment)
        }
        initRecyclerView()
        presenter.start()
    }

    fun initRecyclerView() {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            myCollectionAdapter.apply {
                // Load-more requests come back to this fragment's onLoadMoreRequested, which
                // advances the presenter page.
                setOnLoadMoreListener(this@MyCollectPlatesFragment, recyclerView)
                loadMoreView = com.allen.kotlinapp.loadmore.CustomLoadMoreView()
                // Inside apply, selectedItem refers to the adapter's property. Most branches cast
                // the tapped row to HomeRecommend and store it before calling a helper that reads
                // myCollectionAdapter.selectedItem.
                setOnItemChildClickListener { adapter, view, position ->
                    when (view.id) {
                        R.id.img_iv, R.id.container ->{
                            selectedItem = adapter.data[position] as HomeRecommend
                            openArticlesDetailUI()
                        }
                        // Only the dtypes listed below open anything. Any other dtype, including
                        // "article", does nothing from these views; articles open through img_iv
                        // or container instead.
                        R.id.frame_ll,R.id.pic_shadow_view, R.id.comment_iv,R.id.content_ll,R.id.des_tv,R.id.pic_shadow_view,R.id.main_pic_rl,R.id.comment_iv,R.id.comment_tv,R.id.des_tv -> {
                            selectedItem = adapter.data[position] as HomeRecommend
                            when (selectedItem!!.dtype) {
                                "video" -> PlayVideoDetailActivity.start(recyclerView.context, selectedItem!!.id, "")
                                "topic" -> openTopicsDetailUI()
                                "artwork" -> ArtworkReviewDetailActivity.start(recyclerView.context!!, selectedItem!!.id)
                                "evaluation" -> {
                                    ExhibitionReviewDetailActivity.start(recyclerView.context!!,selectedItem!!.id)
                                }
                            }
                        }
                        // The dtype picks the endpoint for the like toggle, and an unknown dtype
                        // sends no request.
                        R.id.like_iv, R.id.like_count_tv -> {
                            selectedItem = adapter.data[position] as HomeRecommend
                            when (selectedItem!!.dtype) {
                                "video" -> likeVideo(selectedItem!!)
                                "topic" -> likeTopic(selectedItem!!)
                                "article" -> likeArticle(selectedItem!!)
                                "artwork" -> likeArtwork(selectedItem!!)
                                "evaluation" -> likeEvaluation(selectedItem!!)
                            }
                        }
                        R.id.avatar_iv, R.id.nickname_tv, R.id.avatar_civ ->{
                            selectedItem = adapter.data[position] as HomeRecommend
                            // Artwork rows check their op user and all other rows check the
                            // author. A true fetcher opens that user's IntelligenceListActivity
                            // with the id converted by toInt(); otherwise the user's personal home
                            // opens.
                            if (if (selectedItem!!.dtype == "artwork") selectedItem!!.op.fetcher else selectedItem!!.author.fetcher) {
                                if (selectedItem!!.dtype == "artwork") {
                                    IntelligenceListActivity.start(recyclerView.context, selectedItem!!.op.id.toInt(), selectedItem!!.op.nickname!!)
                                } else {
                                    IntelligenceListActivity.start(recyclerView.context, selectedItem!!.author.id.toInt(), selectedItem!!.author.nickname)
                                }
                            } else {
                                // openUserHomeUI makes the same artwork/other split, using opId
                                // for artwork and author.id for the rest.
                                openUserHomeUI()
                            }
                        }
                        R.id.avatar_criv -> {
                            selectedItem = adapter.data[position] as HomeRecommend
                            IntelligenceListActivity.start(recyclerView.context, selectedItem!!.author.id.toInt(), selectedItem!!.author.nickname)
                        }
                        // Follows the row's author and then refreshes the list.
                        R.id.tv_topic_follow -> {//关注按钮
                            selectedItem = adapter.data[position] as HomeRecommend
                            topicFollow(selectedItem!!,position)
                        }
                        R.id.exhibition_layout -> {
                            selectedItem = adapter.data[position] as HomeRecommend
                            openExhibitonUI()
                        }
                        // Needs no row data, so it skips setting selectedItem.
                        R.id.tv_follow_more, R.id.iv_follow_more -> {
                            HomeRecommendFollowActivity.start(recyclerView.context)
                        }
                        R.id.pic_iv -> {
                            selectedItem = adapter.data[position] as HomeRecommend
                            openPhotoViewUI()
                        }
                        // These views act the same as pic_iv and open every picture of the row.
                        R.id.width_pic, R.id.height_pic,R.id.pic_rl -> {
                            selectedItem = adapter.data[position] as HomeRecommend
                            openPhotoViewUI()
                        }
                        R.id.chat_tv -> {
                            selectedItem = adapter.data[position] as HomeRecommend
                            val chatItem = selectedItem!!
                            // chatItem holds the row, so a later tap that changes selectedItem
                            // cannot change which row this callback updates. On success the
                            // server's isDel is copied onto the row, then a chat opens with the
                            // artwork's op user.
                            Domains.artworkDomain.artworkChat(chatItem.id).enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                                override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                                    chatItem.isDel = model.data!!.isDel
                                    OneToOneChatActivity.start(recyclerView.context, chatItem.op.id,
                                            chatItem.op.nickname!!,
                                            chatItem.op.avatarId)
                                }
                            })
                        }
                    }
                }
            }
            adapter = myCollectionAdapter
        }
    }

    /**
     * Always sends follow=true, so this is not a toggle. On success it marks the author as
     * followed, redraws the whole list and shows a short toast.
     */
    private fun topicFollow(it: HomeRecommend,position:Int) {
        Domains.userDomain.follow(it.author.id, true).apply {
            enqueue(object : AbsCallback<Unit>() {

                override fun onBusinessSuccess(model: Model<Unit>) {
                    it.author.isFollow = true
                    myCollectionAdapter.notifyDataSetChanged()
                    ToastUtils.showShort("关注成功")

                }
            })
        }
    }

    /**
     * Does nothing when there is no selection or pics is null. Otherwise it opens the viewer at
     * index 0 with every picture's path and size, and throws if any entry lacks filePath or
     * fileSize.
     */
    private fun openPhotoViewUI() {
        myCollectionAdapter.selectedItem?.let {
            val pics = it.pics ?: return
            PhotoViewActivity.start(context!!, 0,
                    picIds = pics.map { it.filePath!! }.toList(),
                    fileSize = pics.map { it.fileSize!! }.toList())
        }
    }

    /**
     * Artwork rows use opId and all other rows use author.id, matching the fetcher check in the
     * avatar branch.
     */
    private fun openUserHomeUI() {
        myCollectionAdapter.selectedItem!!.apply {
            if (dtype == "artwork") {
                PersonalActivity.start(context!!, myCollectionAdapter.selectedItem!!.opId)
            } else {
                PersonalActivity.start(context!!, myCollectionAdapter.selectedItem!!.author.id)
            }
        }
    }

    /**
     * The target state is the opposite of the current one, worked out before the request. For
     * example, isLike=false and likeCount=5 sends like=true, and success sets isLike=true and
     * likeCount=6. If a second success for the same state arrives, the guard returns early, so the
     * count is not moved twice. The row changes only after the server confirms.
     */
    private fun likeVideo(it: HomeRecommend) {
        val like = !it.isLike
        Domains.videoDomain.postLikeVideos(it.id, like).enqueue(object : AbsCallback<Unit>() {

            override fun onBusinessSuccess(model: Model<Unit>) {
                if (it.isLike == like) return
                it.isLike = like
                it.likeCount = if (it.isLike) it.likeCount + 1 else it.likeCount - 1
                myCollectionAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Uses the same toggle and guard as likeVideo, against the artwork like endpoint.
     */
    private fun likeArtwork(it: HomeRecommend) {
        val like = !it.isLike
        Domains.artworkDomain.like(it.id, like).enqueue(object : AbsCallback<Unit>() {

            override fun onBusinessSuccess(model: Model<Unit>) {
                if (it.isLike == like) return
                it.isLike = like
                it.likeCount = if (it.isLike) it.likeCount + 1 else it.likeCount - 1
                myCollectionAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Uses the same toggle as likeVideo, for "evaluation" rows through the exhibition like
     * endpoint.
     */
    private fun likeEvaluation(it: HomeRecommend) {
        val like = !it.isLike
        Domains.exhibitionDomain.like(it.id, like).enqueue(object : AbsCallback<Unit>() {

            override fun onBusinessSuccess(model: Model<Unit>) {
                if (it.isLike == like) return
                it.isLike = like
                it.likeCount = if (it.isLike) it.likeCount + 1 else it.likeCount - 1
                myCollectionAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Uses the same toggle as likeVideo, against the topic like endpoint.
     */
    private fun likeTopic(it: HomeRecommend) {
        val like = !it.isLike
        Domains.topicDomain.like(it.id, like).enqueue(object : AbsCallback<Unit>() {

            override fun onBusinessSuccess(model: Model<Unit>) {
                if (it.isLike == like) return
                it.isLike = like
                it.likeCount = if (it.isLike) it.likeCount + 1 else it.likeCount - 1
                myCollectionAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Uses the same toggle as likeVideo, against the article like endpoint.
     */
    private fun likeArticle(it: HomeRecommend) {
        val like = !it.isLike
        Domains.articleDomain.like(it.id, like).enqueue(object : AbsCallback<Unit>() {

            override fun onBusinessSuccess(model: Model<Unit>) {
                if (it.isLike == like) return
                it.isLike = like
                it.likeCount = if (it.isLike) it.likeCount + 1 else it.likeCount - 1
                myCollectionAdapter.notifyDataSetChanged()
            }
        })
    }



    /**
     * Needs selectedItem to be set first, or the !! throws.
     */
    private fun openArticlesDetailUI() {
        ArticleDetailActivity.start(context!!, myCollectionAdapter.selectedItem!!.id)
    }


    /**
     * Passes the row's commentCount along with its id to the topic screen.
     */
    private fun openTopicsDetailUI() {
        TopicDetailActivity.start(context!!, myCollectionAdapter.selectedItem!!.id, myCollectionAdapter.selectedItem!!.commentCount)
    }

    /**
     * Casts the host context to BaseFragmentActivity, so it throws if the fragment sits in any
     * other kind of activity.
     */
    private fun openExhibitonUI() {
        BuyTicketDetailActivity.start(context as BaseFragmentActivity, myCollectionAdapter.selectedItem!!.exhibition.id)
    }

    /**
     * Resolved lazily from root, the same as recyclerView. onCreateView first reads it after root
     * is assigned.
     */
    override val swipeRefreshLayout: android.support.v4.widget.SwipeRefreshLayout by lazy { root.findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.swipe_layout) }

    /**
     * Shows the spinner right away, then resets page to 0 and hasNext to true so the presenter
     * reloads from the first page.
     */
    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = true
        presenter.page = 0
        presenter.hasNext = true
        presenter.start()
    }

    /**
     * The page is raised before start(), so the presenter asks for the next page.
     */
    override fun onLoadMoreRequested() {
        presenter.page++
        presenter.page
        presenter.start()
    }

    /**
     * Built when the fragment is constructed, before root or any view exists, with this fragment
     * as its view.
     */
    override val presenter: MyCollectPlatesContract.Presenter = MyCollectPlatesPresenter(this)
}

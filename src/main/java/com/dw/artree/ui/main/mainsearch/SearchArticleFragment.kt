/*
 * Shows article search results as a refreshable, paged list and opens the matching screen or
 * action for each tap inside a result card. A MainSearchResultEvent from the EventBus sets the
 * keyword and calls onRefresh. onRefresh resets the presenter's paging and reloads, and scrolling
 * to the end advances the page through onLoadMoreRequested. Each click branch first stores the
 * tapped item in the adapter's selectedItem, and the open helpers below read that field, so the
 * assignment must come before the call. Like and follow requests change the local item and redraw
 * the list only after the server reports business success.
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
import com.dw.artree.ui.publish.video.PlayVideoDetailListActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchArticleFragment: BaseFragment(), SearchArticleContract.View {
    /**
     * Starts empty and is replaced by each MainSearchResultEvent just before a refresh.
     */
    override var keyword: String = ""
    /**
     * Assigned in onCreateView; the lazy view lookups below resolve against it, so they must not
     * be touched before onCreateView has run.
     */
    override lateinit var root: View
    /**
     * Built when the fragment is constructed, with this fragment passed in as its view.
     */
    override val presenter: SearchArticleContract.Presenter = SearchArticlePresenter(this)
    override val swipeRefreshLayout by lazy<SwipeRefreshLayout> { root.findViewById(R.id.refreshSRL) }
    private val recyclerView by lazy<RecyclerView> { root.findViewById(R.id.recycler_view) }
    /**
     * Created once, on first access; it holds the loaded result items and the shared selectedItem
     * that the helper methods read.
     */
    override val adapter: RecommendAdapter by lazy {
        RecommendAdapter()
    }

    override fun onCreateView(): View {
        // Throws if the fragment is not attached to an activity when the view is created.
        root = activity!!.inflate(R.layout.fragment_main_search_result)
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            // Pull-to-refresh calls this fragment's onRefresh, the same path a new search keyword
            // takes.
            setOnRefreshListener(this@SearchArticleFragment)
        }

        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            this@SearchArticleFragment.adapter.apply {
                // Reaching the end of the list calls onLoadMoreRequested, which asks the presenter
                // for the next page.
                setOnLoadMoreListener(this@SearchArticleFragment, recyclerView)
                //启用自定义加载更多View
                loadMoreView = CustomLoadMoreView()
                // Shown by the adapter in place of rows when a search returns no items.
                setEmptyView(
                        context.inflate(
                                R.layout.view_empty_commodity_list))
                //setOnItemChildClickListener对子view的点击事件
                setOnItemChildClickListener { adapter, view, i ->
                    when(view.id){
                        // Inside the adapter's apply block, this is the adapter, so selectedItem
                        // here is the adapter's field. Taps on the card containers open the
                        // article detail for every dtype.
                        R.id.background_cl,R.id.container ->{
                            //是一个布局容器
                            this.selectedItem = adapter.data[i] as HomeRecommend
                            openArticlesDetailUI()
                        }
                        R.id.frame_ll,R.id.large_pic_rl, R.id.content_ll,R.id.comments_ll,R.id.main_pic_rl, R.id.comment_iv,R.id.comment_tv -> {
                            this.selectedItem = adapter.data[i] as HomeRecommend
                            // Only the four dtypes below react here; an item with any other dtype,
                            // article included, does nothing on these views.
                            when(this.selectedItem!!.dtype){
                                "artwork" ->{
                                    // 艺术作品
                                    ArtworkReviewDetailActivity.start(recyclerView.context!!,this.selectedItem!!.id)
                                }
                                "topic" -> {
                                    openTopicsDetailUI()// 话题
                                }
                                "video" ->{
                                    //获取信息流中所有的视频list和当前的点击的id
                                    var videoList: ArrayList<HomeRecommend> = ArrayList<HomeRecommend>()
                                    // Collects every video item currently loaded in the adapter,
                                    // in list order. For example, loaded items [video A, article
                                    // B, video C] with C tapped give the player the list [A, C]
                                    // and C's id; pages not yet loaded are not included.
                                    adapter.data.forEach {
                                        val homeRecommend:HomeRecommend= it as HomeRecommend
                                        if(homeRecommend.dtype =="video"){
                                            videoList.add(homeRecommend)
                                        }
                                    }
                                    PlayVideoDetailListActivity.start(recyclerView.context,this.selectedItem!!.id,videoList)
                                }
                                "evaluation" ->{
                                    ExhibitionReviewDetailActivity.start(recyclerView.context!!,this.selectedItem!!.id)
                                }
                            }
                        }
                        //点赞
                        R.id.like_iv,R.id.like_tv ->{
                            this.selectedItem = adapter.data[i] as HomeRecommend
                            // Picks the like request by dtype; an unknown dtype sends nothing.
                            when(this.selectedItem!!.dtype){
                                "article" ->{
                                    likeArticle(this.selectedItem!!)
                                }
                                "artwork" ->{
                                    // 艺术作品
                                    likeArtwork(this.selectedItem!!)
                                }
                                "topic" -> {
                                    likeTopic((this.selectedItem!!))
                                }
                                "video" -> {
                                    likeVideo((this.selectedItem!!))
                                }
                                "evaluation" ->{
                                    likeEvaluation(this.selectedItem!!)
                                }
                            }
                        }
                        //关注的头像跳转 当用户是文章作者/视频作者/话题作者/艺术作品操作人被点击的时候
                        R.id.user_name_tv,R.id.nickname_tv,R.id.publish_time_tv ->{
                            this.selectedItem = adapter.data[i] as HomeRecommend
                            // Artwork items name the person through op and all other items through
                            // author; the fetcher flag chooses between the intelligence list and
                            // the personal page.
                            when(this.selectedItem!!.dtype){
                                "artwork" ->{
                                    if(selectedItem!!.op.fetcher){
                                        // The operator id is converted to Int for this screen,
                                        // whereas the personal page receives the id without
                                        // conversion.
                                        IntelligenceListActivity.start(recyclerView.context!!,this.selectedItem!!.op.id?.toInt()!!,this.selectedItem!!.op.nickname ?: "")
                                    }
                                    else{
                                        // The personal page reads the id from
                                        // adapter.selectedItem, which was set just above.
                                        selectedItem?.let { openUserHomeUI() }//跳转到个人页面
                                    }
                                }
                                else ->{
                                    if (selectedItem?.author!!.fetcher){
                                        IntelligenceListActivity.start(recyclerView.context!!,this.selectedItem!!.author!!.id?.toInt()!!,this.selectedItem!!.author!!.nickname)
                                    }
                                    else{
                                        openUserHomeUI()//跳转到个人页面
                                    }
                                }
                            }
                        }
                        //点击头像
                        R.id.avatar_criv->{
                            this.selectedItem = adapter.data[i] as HomeRecommend
                            // The avatar always opens the intelligence list from the author's id
                            // and nickname, whatever the dtype or fetcher flag.
                            IntelligenceListActivity.start(recyclerView.context!!,this.selectedItem!!.author.id.toInt(),this.selectedItem!!.author.nickname)
                        }
                        //点击图片
                        R.id.pic_rcv ->{
                            this.selectedItem = adapter.data[i] as HomeRecommend
                            openPhotoViewUI()
                        }
                        //点击分享
                        R.id.share_iv ->{
                            // Only records the tapped item; no screen or request follows from this
                            // branch.
                            this.selectedItem = adapter.data[i] as HomeRecommend
                        }
                        //点击跳转到展览的UI
                        R.id.exhibition_layout ->{
                            this.selectedItem = adapter.data[i] as HomeRecommend
                            openExhibitonUI()
                        }
                        //点击关注话题
                        R.id.follow_tv -> {
                            this.selectedItem = adapter.data[i] as HomeRecommend
                            topicFollow(this.selectedItem!!,i)

                        }
                        // 点击查看更多关注
                        R.id.tv_follow_more,R.id.iv_follow_more -> {
                            // Needs no item, so selectedItem is left unchanged.
                            HomeRecommendFollowActivity.start(recyclerView.context!!)
                        }
                        //点击图片查看大图
                        R.id.width_pic,R.id.height_pic,R.id.is_top_or_good_tv -> {
                            this.selectedItem = adapter.data[i] as HomeRecommend
                            openPhotoViewUI()
                        }
                        // 弹出用户聊天对话框
                        R.id.chat_criv ->{
                            this.selectedItem = adapter.data[i] as HomeRecommend
                            val chatItem = this.selectedItem!!
                            // Fetches the artwork's chat detail before opening the chat and copies
                            // its isDel flag onto the list item.
                            Domains.artworkDomain.artworkChat(chatItem.id).enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                                override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                                    chatItem.isDel = model.data!!.isDel;
                                    // Reads the activity when the response arrives; if the
                                    // fragment has been detached by then, the chat screen is not
                                    // opened.
                                    val activity = activity ?: return
                                    OneToOneChatActivity.start(activity,chatItem.op.id,chatItem.op.nickname!!,chatItem.op.avatarId);
                                }
                            })
                        }
                    }
                }
            }
        }
        recyclerView.adapter = adapter
        return root
    }


    fun topicFollow(selectedItem: HomeRecommend, i: Int){
        // Follows the item's author, not the item itself. On success, only the local author flag
        // is set and the whole list is redrawn so every card by that author updates.
        Domains.userDomain.follow(selectedItem.author.id, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.author.isFollow = true
                adapter.notifyDataSetChanged()
                ToastUtils.showShort("关注成功")
            }
        })
    }

    fun openExhibitonUI(){
        // Requires the host context to be a BaseFragmentActivity and passes the exhibition id of
        // the stored item.
        BuyTicketDetailActivity.start((context as BaseFragmentActivity),adapter.selectedItem!!.exhibition.id)//单纯的id
    }

    fun openPhotoViewUI(){
        // Does nothing when the item has no pictures. Otherwise it opens the viewer at the first
        // picture with two lists, paths and sizes, built in the same order.
        adapter.selectedItem?.pics?.apply {
            PhotoViewActivity.start(context!!, 0, this.map { it.filePath!! }, this.map { it.fileSize!! })
        }
    }


    fun openUserHomeUI(){
        // Artwork items open the opId profile; every other dtype opens the author's profile.
        if (adapter.selectedItem!!.dtype=="artwork"){
            PersonalActivity.start(activity!!, adapter.selectedItem!!.opId)
        }
        else{
            PersonalActivity.start(activity!!, adapter.selectedItem!!.author.id)
        }
    }

    fun likeArtwork(selectedItem: HomeRecommend) {
        // Sends the desired state, which is the inverse of the current one. The local flag and
        // count change only in the success callback, so a failed request leaves the card as it
        // was. Example: isLike false with likeCount 5 sends true, and success gives true and 6; a
        // second tap sends false, and success gives false and 5.
        Domains.artworkDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount -
                        1
                adapter.notifyDataSetChanged()
            }
        })
    }
    fun likeEvaluation(selectedItem: HomeRecommend) {
        // Same toggle as likeArtwork, sent through the exhibition domain for evaluation items.
        Domains.exhibitionDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount -
                        1
                adapter.notifyDataSetChanged()
            }
        })
    }
    fun likeTopic(selectedItem: HomeRecommend) {
        // Same toggle as likeArtwork, sent through the topic domain.
        Domains.topicDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount -
                        1
                adapter.notifyDataSetChanged()
            }
        })
    }
    fun likeVideo(selectedItem: HomeRecommend) {
        // Same toggle as likeArtwork, sent through the video domain's like call.
        Domains.videoDomain.postLikeVideos(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount -
                        1
                adapter.notifyDataSetChanged()
            }
        })
    }
    fun likeArticle(selectedItem: HomeRecommend) {
        // Same toggle as likeArtwork, sent through the article domain.
        Domains.articleDomain.like(selectedItem.id, !selectedItem.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.isLike = !selectedItem.isLike
                selectedItem.likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount -
                        1
                adapter.notifyDataSetChanged()
            }
        })
    }



    fun openArticlesDetailUI(){
        // Reads the item stored by the click handler; it throws if nothing was stored first.
        ArticleDetailActivity.start(context!!, adapter.selectedItem!!.id)
    }

    fun openTopicsDetailUI(){
        // Passes the topic's current comment count along with its id.
        TopicDetailActivity.start(context!!, this.adapter.selectedItem!!.id,adapter.selectedItem!!.commentCount)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life rather than its view's, so a search event can
        // arrive before or after the view exists; onDestroy removes the registration.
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
     * Runs on the main thread. Each search replaces the keyword and triggers a full reload from
     * the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mainSearchResultEvent(event: Events.MainSearchResultEvent) {
        keyword = event.searchKeyword
        onRefresh()
    }

    override fun onRefresh() {
        // Shows the refresh spinner before the request starts, including when the refresh comes
        // from a search event rather than a pull.
        swipeRefreshLayout.isRefreshing = true
        // Paging restarts at page 0 and hasNext is set again so that load-more works for the new
        // results.
        presenter.page = 0
        presenter.hasNext = true
        presenter.loadSearchArticle()
    }

    override fun onLoadMoreRequested() {
        // Advances the page before loading. After a refresh loads page 0, the first load-more
        // requests page 1.
        presenter.page=presenter.page+1
        presenter.page
        presenter.loadSearchArticle()
    }
}

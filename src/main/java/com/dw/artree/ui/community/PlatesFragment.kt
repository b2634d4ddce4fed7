/*
 * Shows a paged, pull-to-refresh list of mixed posts for one plate, and routes taps on each row's
 * parts to detail pages, like calls, follows, chat and sharing. The fragment drives its presenter
 * by writing its paging fields (page, hasNext, time, filterId) directly and then calling start():
 * it resets them for a pull, a RefreshEvent or a sticky RefreshPlateEvent whose plate matches, and
 * advances page for load-more. Every tap first stores the tapped row in the adapter's
 * selectedItem, and the open, share and photo helpers read it from there. Network callbacks change
 * the row in place and then redraw the whole list. EventBus registration happens in onCreateView
 * and is undone in onDestroyView.
 */
package com.dw.artree.ui.community

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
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
import com.dw.artree.picUrl
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.Tag
import com.dw.artree.model.User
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
import com.dw.artree.ui.personal.TagListActiivty
import com.dw.artree.ui.publish.AllTagsActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailListActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlatesFragment : BaseFragment(), PlatesContract.View {

    /**
     * Built together with the fragment and given this view, so it exists before any view is
     * created; this class writes its paging fields directly.
     */
    override val presenter: PlatesContract.Presenter = PlatesPresenter(this)

    /**
     * Lazy lookups on root only work once onCreateView has assigned root, so nothing may touch
     * them earlier.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
    }

    private val myPublishRV: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recyclerView)
    }

    /**
     * Besides the rows, the adapter keeps selectedItem, the row last tapped, which the helpers
     * below read instead of taking the row as a parameter.
     */
    override val myPublishAdapter: RecommendAdapter by lazy { RecommendAdapter() }

    override val title: String by lazy { arguments!!.getString("title") }
    /**
     * getLong returns 0 when newInstance was given no authorId, so 0 means "no author" and initRV
     * relies on that.
     */
    override val authorId: Long by lazy { arguments!!.getLong("authorId") }
    override val sortType: String by lazy { arguments!!.getString("sortType") }
    override val plate: String by lazy { arguments!!.getString("plate") }

    private lateinit var header: View // 我的发布加上header
    private lateinit var tagHeader: View // 版块加上标签header

    /**
     * Set to an empty list in onCreateView before loadTags runs; tagListSuccess reads it with !!,
     * so it must not be null by then.
     */
    override var tagList: ArrayList<Tag>? = null

    override lateinit var user: User

    override lateinit var root: View

    /**
     * Both tag views come from tagHeader and so can only be used after onCreateView has inflated
     * it.
     */
    val ll_tag by lazy {
        tagHeader.findViewById<LinearLayout>(R.id.ll_tag)
    }

    val tfl_tag by lazy {
        tagHeader.findViewById<TagFlowLayout>(R.id.tfl_tag)
    }

    companion object {

        /**
         * Only non-null title and authorId are written, while plate and sortType are always
         * written. Example: newInstance(plate = p, sortType = "HOTTEST") stores no authorId, so
         * authorId later reads 0 and initRV adds no header at all.
         */
        fun newInstance(
                titleName: String? = null,
                authorId: Long? = null,
                plate: String,
                sortType: String
        ): PlatesFragment {
            val fragment = PlatesFragment()
            val bundle = Bundle()
            titleName?.let {
                bundle.putString("title", titleName)
            }
            authorId?.let {
                bundle.putLong("authorId", authorId)
            }
            bundle.putString("plate", plate)
            bundle.putString("sortType", sortType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Sticky and on the main thread, so a refresh posted before this fragment registered is
     * delivered as soon as it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshList(event: Events.RefreshPlateEvent) {
        // Only the matching plate resets paging and reloads.
        if (event.currentPlate == plate) {
            // Sticky events stay in the bus until removed. Without this, the same refresh would be
            // delivered again each time this fragment registers; an event for another plate is
            // left for that plate's fragment.
            EventBus.getDefault().removeStickyEvent(event)
            // Going back to page 0 with hasNext true and no time makes the next start() load from
            // the first page instead of appending.
            presenter.page = 0
            presenter.hasNext = true
            presenter.time = null
            // -1 表示不按版块过滤
            if (event.platesId!!.toInt() == -1) {
                presenter.filterId = null
            } else {
                presenter.filterId = event.platesId
            }
            // Runs with the filterId just chosen, unlike onRefresh, which always clears it.
            presenter.start()

        }
    }

    /**
     * Any RefreshEvent is handled exactly like a manual pull, so it also drops the plate filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: Events.RefreshEvent) {
        onRefresh()
    }

    /**
     * The order here matters: root has to be inflated before the lazy views below use it, and
     * tagList has to exist before loadTags can fill it.
     */
    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_refresh_list)
        header = inflate(activity!!, R.layout.view_my_publish_header)
        tagHeader = inflate(activity!!, R.layout.view_tags_header) // 标签header

        // 初始化数据
        tagList = java.util.ArrayList()

        // Registering the same subscriber twice makes EventBus throw, so the check keeps a
        // recreated view from failing; a pending sticky plate event is handed over right here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@PlatesFragment)
            // Shows the spinner for the first load, which starts below without a user pull.
            isRefreshing = true
        }

        initRV()
        // The feed and the tags are requested one after the other; each result reaches this view
        // through its own callback.
        presenter.start()
        presenter.loadTags()  // 获取话题标签
        return root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Called once tags have arrived. The row only shows when tagHeader was actually added as a
     * header, which initRV does only with no author and a sort type other than "HOTTEST".
     */
    override fun tagListSuccess() {
        // 展示tag
        if (tagList!!.size > 0) {
            ll_tag.visibility = View.VISIBLE
            initTagFlowLayout()
        } else {
            ll_tag.visibility = View.GONE
        }
    }

    /**
     * Each tag is drawn as its name between two # signs, so a tag named art shows as #art#.
     */
    fun initTagFlowLayout() {
        tfl_tag.adapter = object : TagAdapter<Tag>(tagList) {
            override fun getView(parent: FlowLayout?, position: Int, t: Tag?): View {
                val tagView = inflate(activity!!, R.layout.item_tags)
                val tv_tags = tagView.findViewById<TextView>(R.id.tv_tags)
                tv_tags.text = "#${t?.name}#"
                return tagView
            }
        }
        // The listener gets the set of selected positions; each one except the "全部话题" entry opens
        // the tag list with that tag's id and name.
        tfl_tag.setOnSelectListener {
            for (integer in it) {
                if (tagList?.get(integer)?.name == "全部话题") {
                    continue
                }
                TagListActiivty.start(context!!, tagList?.get(integer)?.id!!, tagList?.get(integer)?.name!!, 1)
            }
        }

        // 点击“全部话题”时打开全部标签页，其余情况只让被点的标签不可再点
        tfl_tag.setOnTagClickListener { view: View, i: Int, flowLayout: FlowLayout ->
            val childCount = flowLayout.childCount

            // Example for a normal tag: with seven children and tag 2 tapped, child 2 becomes
            // unclickable and all the others clickable. The all-tags page opens only at index 5,
            // so at most once per tap and only when there are at least six children.
            for (index in 0 until childCount) {
                var isJump = false

                if (index == 5 && tagList?.get(i)?.name == "全部话题") {
                    AllTagsActivity.start(context!!, 1)
                    flowLayout.getChildAt(i).isClickable = true
                    isJump = true
                }

                if (!isJump) {
                    flowLayout.getChildAt(index).isClickable = index != i
                }
            }
            true
        }
    }

    /**
     * Header choice: a non-zero authorId gets the my-publish header, otherwise any sort type but
     * "HOTTEST" gets the tag header, and "HOTTEST" with no author gets none.
     */
    private fun initRV() {
        myPublishRV.apply {
            layoutManager = LinearLayoutManager(context)
        }

        myPublishAdapter.apply {

            if (authorId != 0L) {
                addHeaderView(header)
            } else if (sortType != "HOTTEST") {
                addHeaderView(tagHeader)
            }

            // The fragment itself is the load-more listener, so reaching the end of the list calls
            // onLoadMoreRequested.
            setOnLoadMoreListener(this@PlatesFragment, myPublishRV)
            setLoadMoreView(CustomLoadMoreView())

            // Each branch below starts by casting the tapped row to HomeRecommend and storing it
            // in selectedItem, because the helpers it calls read the row from there.
            setOnItemChildClickListener { adapter, view, i ->

                val id = view.id
                when (id) {
                    R.id.title_tv, R.id.container -> {
                        myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openArticlesDetailUI() //点击列表中的文章跳转至文章详情
                    }
                    R.id.frame_ll, R.id.content_tv, R.id.comment_iv, R.id.content_ll, R.id.artwork_tv,
                    R.id.main_pic_rl, R.id.comment_tv -> {
                        myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        val home = myPublishAdapter.selectedItem!!
                        // dtype picks the target page; any dtype not listed here, "article"
                        // included, does nothing on these views.
                        when (home.dtype) {
                            "topic" -> openTopicsDetailUI() //点击列表中的话题跳转至话题详情
                            "artwork" -> ArtworkReviewDetailActivity.start(myPublishRV.context, home.id)
                            "video" -> {
                                // Only the video rows are passed on, in list order, together with
                                // the author, plate id, sort type and current page.
                                val list = ArrayList<HomeRecommend>()
                                adapter.data.forEach {
                                    if ((it as HomeRecommend).dtype == "video") {
                                        list.add(it)
                                    }
                                }
                                PlayVideoDetailListActivity.start(myPublishRV.context, home.id, list, authorId, home.plateId.toString(), sortType, presenter.page)

                            }
                            "evaluation" -> ExhibitionReviewDetailActivity.start(myPublishRV.context, home.id)
                        }

                    }
                    R.id.like_iv, R.id.like_count_tv -> {
                        myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        val home = myPublishAdapter.selectedItem!!
                        // Each like helper sends the opposite of the row's current isLike.
                        when (home.dtype) {
                            "topic" -> likeTopic(home)
                            "artwork" -> likeArtwork(home)
                            "video" -> likeVideo(home)
                            "article" -> likeArticle(home)
                            "evaluation" -> likeEvaluation(home)
                        }

                    }
                    R.id.user_iv, R.id.user_name_tv, R.id.user_des_tv -> {
                        myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        val home = myPublishAdapter.selectedItem!!
                        // The person shown is op for an artwork and author for everything else. If
                        // that person's fetcher flag is set, the intelligence list opens;
                        // otherwise openUserHomeUI picks the same person for the personal page.
                        if (if (home.dtype == "artwork") home.op.fetcher else home.author.fetcher)
                            if (home.dtype == "artwork")
                                IntelligenceListActivity.start(myPublishRV.context, home.op.id.toInt(), home.op.nickname!!)
                            else
                                IntelligenceListActivity.start(myPublishRV.context, home.author.id.toInt(), home.author.nickname)
                        else {
                            openUserHomeUI()
                        }
                    }
                    R.id.avatar_criv -> {
                        myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        val home = myPublishAdapter.selectedItem!!
                        // Unlike the name and description taps, the avatar always opens the
                        // author's intelligence list, whatever the fetcher flag or dtype.
                        IntelligenceListActivity.start(myPublishRV.context, home.author.id.toInt(), home.author.nickname)

                    }
                    R.id.play_iv -> {
                        myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        // The play icon opens the photo viewer, the same as the image taps further
                        // down.
                        openPhotoViewUI()

                    }
                    R.id.share_iv -> {
                        myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openShareUI()
                    }
                    R.id.exhibition_layout -> {
                        myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openExhibitonUI()
                    }
                    R.id.tv_tag_follow -> {
                        myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        topicFollow(myPublishAdapter.selectedItem!!, i)
                    }
                    R.id.tv_follow_more, R.id.iv_follow_more -> {
                        // Needs no row, so selectedItem is left unchanged.
                        HomeRecommendFollowActivity.start(myPublishRV.context)
                    }
                    R.id.width_pic, R.id.height_pic, R.id.rl_item -> {
                        myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        openPhotoViewUI() //点击图片跳转至图片预览放大的页面
                    }
                    R.id.chat_iv_tv -> {
                        myPublishAdapter.selectedItem = adapter.data[i] as HomeRecommend
                        val home = myPublishAdapter.selectedItem!!
                        // The artwork is fetched first and its isDel copied onto the row. The chat
                        // then opens with the op user, unless the fragment has lost its activity
                        // by the time the reply comes.
                        Domains.artworkDomain.artworkChat(home.id).enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                            override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                                home.isDel = model.data!!.isDel
                                val activity = activity ?: return
                                OneToOneChatActivity.start(activity, home.op.id, home.op.nickname!!, home.op.avatarId)
                            }
                        })
                    }
                }
            }
        }.also {
            // The adapter is attached to the list only after all of its listeners and headers are
            // set.
            myPublishRV.adapter = it
        }

    }


    /**
     * 关注作者
     * @param position 点击Item的position
     */
    private fun topicFollow(selectedItem: HomeRecommend, position: Int) {
        // The row is marked as followed only after the server confirms. The whole list is redrawn
        // rather than just the tapped position.
        Domains.userDomain.follow(selectedItem.author.id, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                selectedItem.author.isFollow = true
                myPublishAdapter.notifyDataSetChanged()
            }
        })
    }


    private fun openExhibitonUI() {
        // Assumes the host activity is a BaseFragmentActivity; any other host makes this cast
        // throw.
        BuyTicketDetailActivity.start(context as BaseFragmentActivity, myPublishAdapter.selectedItem!!.exhibition.id)
    }


    /**
     * Does nothing when no row is selected. Weibo gets its own text with the link written into it
     * and an empty url argument, while the other platforms get the post content and the url. The
     * bitmap is null, so only imgUrl supplies the picture.
     */
    private fun openShareUI() {
        if (myPublishAdapter.selectedItem == null) return

        val home = myPublishAdapter.selectedItem!!

        val title = home.author.nickname + "的艺术时刻"
        val bitmap: Bitmap? = null
        val imgUrl = picUrl(home.mainPicId)
        val url = String.format("http://web.app.example/app/share/topics/%s", home.id)
        val content = home.content

        val weiboContent = "【分享自" + home.author.nickname + "的@示例应用】" + home.author.nickname + "的艺术时刻" +
                "（阅读全文：$url" + "下载示例应用客户端：" + "http://web.app.example/h5/app/#/appDown" + "）"


        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val share = DialogUtils.SharePlatformDialogBuilder(context!!, view)
        // Tapping outside the options closes the dialog, and each platform button closes it before
        // sharing.
        view.findViewById<View>(R.id.rl_frame).setOnClickListener { share.dismiss() }
        view.findViewById<View>(R.id.weixin).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, content, imgUrl, bitmap, url, Wechat.NAME)
        }
        view.findViewById<View>(R.id.moment).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, content, imgUrl, bitmap, url, WechatMoments.NAME)
        }
        view.findViewById<View>(R.id.weibo).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)
        }
        view.findViewById<View>(R.id.qq).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, content, imgUrl, bitmap, url, QQ.NAME)
        }
        // Hides the options that do not apply to a shared post.
        view.findViewById<View>(R.id.line).visibility = View.GONE
        view.findViewById<View>(R.id.edit).visibility = View.GONE
        view.findViewById<View>(R.id.collect).visibility = View.GONE
        view.findViewById<View>(R.id.temp).visibility = View.GONE
        view.findViewById<View>(R.id.temp1).visibility = View.GONE
        view.findViewById<View>(R.id.shape_layout).setOnClickListener { share.dismiss() }


        share.show()
    }

    private fun openPhotoViewUI() {  //预览查看图片

        // Paths and sizes are mapped from the same list, so their indexes match. The viewer opens
        // at index 0, and nothing opens when the row has no pics.
        val pics = myPublishAdapter.selectedItem?.pics
        if (pics != null) {
            PhotoViewActivity.start(
                    context!!,
                    0,
                    pics.map { it.filePath!! },
                    pics.map { it.fileSize!! }
            )
        }
    }

    private fun openUserHomeUI() {
        val home = myPublishAdapter.selectedItem!!
        // For an artwork the personal page belongs to opId, and for everything else to the author,
        // the same people the tap handler checks.
        if (home.dtype == "artwork") {
            PersonalActivity.start(activity!!, home.opId!!)
        } else {
            PersonalActivity.start(activity!!, home.author.id)
        }
    }

    /**
     * The server gets the opposite of the current state, and the row changes only on success.
     * Example: isLike false with likeCount 4 sends true, then becomes isLike true with likeCount
     * 5.
     */
    private fun likeVideo(selectedItem: HomeRecommend) {
        Domains.videoDomain.postLikeVideos(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        val likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        selectedItem.likeCount = likeCount
                        myPublishAdapter.notifyDataSetChanged()
                    }
                })

    }

    /**
     * Same toggle as likeVideo, sent through the artwork domain.
     */
    private fun likeArtwork(selectedItem: HomeRecommend) {
        Domains.artworkDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        val likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        selectedItem.likeCount = likeCount
                        myPublishAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Same toggle, sent through the exhibition domain for evaluation rows.
     */
    private fun likeEvaluation(selectedItem: HomeRecommend) {
        Domains.exhibitionDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        val likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        selectedItem.likeCount = likeCount
                        myPublishAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Same toggle, sent through the topic domain.
     */
    private fun likeTopic(selectedItem: HomeRecommend) {
        Domains.topicDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        val likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        selectedItem.likeCount = likeCount
                        myPublishAdapter.notifyDataSetChanged()
                    }
                })

    }

    private fun likeArticle(selectedItem: HomeRecommend) {

        // Same toggle, sent through the article domain; articles are liked here even though
        // tapping their body opens no page from the dtype branch.
        Domains.articleDomain.like(selectedItem.id, !selectedItem.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        selectedItem.isLike = !selectedItem.isLike
                        val likeCount = if (selectedItem.isLike) selectedItem.likeCount + 1 else selectedItem.likeCount - 1
                        selectedItem.likeCount = likeCount
                        myPublishAdapter.notifyDataSetChanged()
                    }
                })
    }

    private fun openArticlesDetailUI() {
        val home = myPublishAdapter.selectedItem!!
        ArticleDetailActivity.start(context!!, home.id)
    }


    private fun openTopicsDetailUI() {
        val home = myPublishAdapter.selectedItem!!

        // The topic page also gets the row's commentCount.
        TopicDetailActivity.start(context!!, home.id, home.commentCount)
    }


    /**
     * Resets to the first page like the plate event does, but always clears filterId, so a pull
     * drops any plate filter.
     */
    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = true

        presenter.page = 0
        presenter.hasNext = true
        presenter.filterId = null
        presenter.time = null
        presenter.start()
    }

    override fun onLoadMoreRequested() {

        // Only moves page forward before start(); hasNext is not checked here.
        presenter.page = presenter.page + 1

        presenter.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onCreateView, so a destroyed view gets no more events, and
        // the next onCreateView can register again.
        EventBus.getDefault().unregister(this)
    }

}

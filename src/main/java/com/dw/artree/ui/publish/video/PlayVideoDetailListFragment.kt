/*
 * Shows a vertically paged list of videos parsed from a JSON list in the launching intent, and
 * plays one at a time with a single IjkVideoView that is moved into the container of whichever
 * page is current. Pager callbacks call startPlay, which sets the scale, cover and URL, then
 * setVideoData and initDataListener bind the author, counters and click handlers for that position
 * and point presenter.detail at the same list entry. A bottom panel, fl_frame, reuses one
 * RecyclerView for either comments or likes, and rvtype records which list a load-more request
 * belongs to. The presenter calls back into View methods such as likeVideoSuccess, successCollect
 * and delVideoSuccess, which redraw from videoList[mCurrentPosition]. The player is created in
 * initData and released in onDestroy.
 */
package com.dw.artree.ui.publish.video

import com.chad.library.adapter.base.entity.MultiItemEntity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.util.Util
import com.dueeeke.videoplayer.player.IjkVideoView
import com.dw.artree.DateUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Prefs
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.picUrl
import com.dw.artree.videoUrl
import com.dw.artree.R
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.Comment
import com.dw.artree.model.CommonConfig
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.ListDataBean
import com.dw.artree.model.User
import com.dw.artree.model.VideoLocal
import com.dw.artree.ui.common.NewCommenstAdapter
import com.dw.artree.ui.common.ReportActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

import de.hdodenhof.circleimageview.CircleImageView

import io.github.rockerhieu.emojicon.EmojiconEditText

/**
 * Acts as the contract's view for the presenter and as the touch listener of the shared
 * VideoController, so player taps arrive at leftTouch, clickTouch and rightTouch below.
 */
class PlayVideoDetailListFragment : BaseFragment(), PlayVideoDetailListContract.View, VideoController.TouchListener {

    override lateinit var root: View
    /**
     * Starts as the intent's "id" extra (-1 when absent) and picks the starting page in initData;
     * setVideoData then replaces it with the id of the video being shown.
     */
    override var id: Long = 0
    /**
     * Begins at the intent's "page" extra and goes up by one on each video-list load-more request.
     */
    var page: Int = 0
    /**
     * Holds every video; its indexes match adapter positions and mCurrentPosition, and all
     * per-video UI reads from it.
     */
    var videoList= ArrayList<HomeRecommend>()
    override val commentsAdapter = NewCommenstAdapter()
    override val videoDetailListAdapter = PlayVideoDetaiListAdapter()
    var commentTxt = ""
    override val presenter: PlayVideoDetailListContract.Presenter = PlayVideoDetailListPresenter(this)
    /**
     * Tells onLoadMoreRequested which list to extend: 1 for comments, 2 for likes, 3 for the video
     * pager.
     */
    var rvtype = 1
    /**
     * The one player for the whole fragment, created in initIjk and set to null in onDestroy; the
     * !! uses rely on that window.
     */
    var mIjkVideoView: IjkVideoView? = null
    var videoViewController: VideoController? = null
    /**
     * Index in videoList of the playing page; stays 0 when no entry matches the intent id.
     */
    var mCurrentPosition: Int = 0

    override val ivBack: ImageView by lazy {
        root.findViewById<ImageView>(R.id.iv_back)
    }
    override val ivShare: ImageView by lazy {
        root.findViewById<ImageView>(R.id.iv_share)
    }
    override val civ_avatar: CircleImageView by lazy {
        root.findViewById<CircleImageView>(R.id.civ_avatar)
    }
    override val tv_user_name: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_user_name)
    }
    override val tv_follow: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_follow)
    }
    override val llWriteReview: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.ll_write_review)
    }
    override val llCollection: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.ll_collection)
    }
    override val tv_collection_num: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_collection_num)
    }
    override val iv_collection: ImageView by lazy {
        root.findViewById<ImageView>(R.id.iv_collection)
    }
    override val llComments: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.ll_comments)
    }
    override val tv_comment_num: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_comment_num)
    }
    override val iv_comment: ImageView by lazy {
        root.findViewById<ImageView>(R.id.iv_comment)
    }
    override val llLikes: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.ll_likes)
    }
    override val tv_like_nums: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_like_nums)
    }
    override val iv_likes: ImageView by lazy {
        root.findViewById<ImageView>(R.id.iv_likes)
    }
    override val commentFL: FrameLayout by lazy {
        root.findViewById<FrameLayout>(R.id.comment_fl)
    }
    override val commentEmojiET: EditText by lazy {
        root.findViewById<EmojiconEditText>(R.id.comment_emoji_et)
    }
    /**
     * Second comment input, reset by openFrameComment; its text is posted with flag 1, while
     * commentEmojiET's is posted with flag 0.
     */
    val commentEmojiETs: EditText by lazy {
        root.findViewById<EmojiconEditText>(R.id.comment_emoji_ets)
    }
    override val postTV: TextView by lazy {
        root.findViewById<TextView>(R.id.post_tv)
    }
    val postTVs: TextView by lazy {
        root.findViewById<TextView>(R.id.post_tvs)
    }
    override val tv_video_content: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_video_content)
    }
    override val tv_open_close: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_open_close)
    }


    /**
     * A non-empty value switches initData into single local-file playback.
     */
    override val video_path: String by lazy {
        activity!!.intent.getStringExtra("local_video_path")
    }
    /**
     * These four intent values are only used for loading more videos, which happens only when
     * platesId is 15.
     */
    val authorId: Long by lazy {
        activity!!.intent.getLongExtra("authorId",0)
    }
    val platesId: Long by lazy {
        activity!!.intent.getLongExtra("platesId",0)
    }
    val sortType: String by lazy {
        activity!!.intent.getStringExtra("sortType")
    }
    val pages: Int by lazy {
        activity!!.intent.getIntExtra("page",0)
    }
    /**
     * JSON text parsed into a ListDataBean in initData to fill videoList.
     */
    val video_list: String by lazy {
        activity!!.intent.getStringExtra("local_video_list")
    }

    override val contentRV: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.content_rv) }

    val fl_frame by lazy { root.findViewById<FrameLayout>(R.id.fl_frame) }
    val ll_comment by lazy { root.findViewById<LinearLayout>(R.id.ll_comment) }
    val tv_cancel by lazy { root.findViewById<TextView>(R.id.tv_cancel) }
    override val tv_title by lazy { root.findViewById<TextView>(R.id.tv_title) }
    val ll_like by lazy { root.findViewById<LinearLayout>(R.id.ll_like) }
    val tv_like_num by lazy { root.findViewById<TextView>(R.id.tv_like_num) }
    val tv_design by lazy { root.findViewById<TextView>(R.id.tv_design) }// 职称
    val iv_vip by lazy { root.findViewById<ImageView>(R.id.iv_vip) }// 会员
    val commentRv by lazy { root.findViewById<RecyclerView>(R.id.pop_frame_rv)}
    val rl_all by lazy { root.findViewById<RelativeLayout>(R.id.rl_all)}


    /**
     * root must be inflated before initData because every lazy view lookup reads root, and page
     * and id must be set first because initData uses id to find the starting page.
     */
    override fun onCreateView(): View {
        activity!!.run {
            root = inflate(R.layout.fragment_video_root_details_new)
            page = pages
            id= intent.getLongExtra("id",-1)
            initData()
            initCommentRv()
        }
        return root
    }

    /**
     * The comment adapter reports load-more to this fragment, the same callback the video adapter
     * uses, so rvtype decides what is fetched.
     */
    fun initCommentRv() {
        commentRv.layoutManager = LinearLayoutManager(commentRv.context)
        commentsAdapter.setOnLoadMoreListener(this,commentRv)
        commentsAdapter.setLoadMoreView(CustomLoadMoreView())
        commentsAdapter.onItemChildClickListener =
                CommentItemChildClickListener(commentsAdapter, this)
        commentRv.adapter = commentsAdapter
    }

    /**
     * 打开评论列表框
     */
    fun openFrameComment(num: Long) {
        // The panel holds a comment section and a like section; the comment one is shown with a
        // title built from num, so 12 gives "全部12条评论".
        fl_frame.visibility = View.VISIBLE
        fl_frame.findViewById<LinearLayout>(R.id.ll_comment).visibility = View.VISIBLE
        fl_frame.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        fl_frame.findViewById<LinearLayout>(R.id.ll_like).visibility = View.GONE
        fl_frame.findViewById<TextView>(R.id.tv_title).text = "全部${num}条评论"
        commentEmojiETs.setText("")
        // Clearing selectedComment and the input ensures the next post from this panel starts with
        // no comment selected.
        commentsAdapter.selectedComment = null
        commentEmojiETs.hint = "写评论..."
        // Paging fields of the presenter are reset before the first fetch, and rvtype 1 makes
        // later load-more calls fetch further comments.
        rvtype= 1
        presenter.page = -1
        presenter.hasNext = true
        presenter.getVideoCommentList()
    }

    /**
     * 打开点赞列表框
     */
    fun openFrameLike(num:Long) {
        // Mirror of openFrameComment for likes: the like section and count are shown, rvtype
        // becomes 2 and the presenter's paging is reset before fetching the like list.
        fl_frame.visibility = View.VISIBLE
        fl_frame.findViewById<LinearLayout>(R.id.ll_comment).visibility = View.GONE
        fl_frame.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        fl_frame.findViewById<LinearLayout>(R.id.ll_like).visibility = View.VISIBLE
        fl_frame.findViewById<TextView>(R.id.tv_like_num).text = num.toString()
        rvtype= 2
        presenter.page = -1
        presenter.hasNext = true
        presenter.getVideoLikeList()
    }

    override fun initData() {
        // The loop keeps the last index whose id equals the intent id; with no match
        // mCurrentPosition keeps its value.
        var bean = CommonConfig.fromJson(video_list, ListDataBean::class.java)
        var index = 0
        bean.dataList.forEach{
            if (it.id == id){
                mCurrentPosition = index
            }
            index++
        }
        videoList.addAll(bean.dataList)
        // The player must exist before getDetailSucess, because the pager's onInitComplete calls
        // startPlay, which uses mIjkVideoView.
        initIjk()
        getDetailSucess()
        fl_frame.visibility = View.GONE

        // In local mode the adapter gets a single VideoLocal and a plain LinearLayoutManager,
        // replacing the pager set up just above; share and rl_all are hidden.
        if (!video_path.isNullOrEmpty()){ // 本地播放视频
            ivShare.visibility = View.GONE
            val vidoeLocal = VideoLocal("","")
            vidoeLocal.videoPath = video_path
            rl_all.visibility = View.GONE
            videoDetailListAdapter.setNewData(listOf(vidoeLocal))
            contentRV.run {
                layoutManager = LinearLayoutManager(context)
                adapter = videoDetailListAdapter
            }

        }else{
            ivShare.visibility = View.VISIBLE
        }

        // Each input gets its own watcher, so each one's post button can react to its own text.
        commentEmojiET.addTextChangedListener(CommentTextWatcher(this))
        commentEmojiETs.addTextChangedListener(CommentsTextWatcher(this))
    }
    fun initIjk(){
        // One player and one controller are reused for every page; the controller is attached once
        // here.
        mIjkVideoView = IjkVideoView(context!!)
        videoViewController = VideoController(context!!)
        videoViewController!!.setTouchListener(this)
        mIjkVideoView!!.setVideoController(videoViewController)
    }
    /**
     * Plays the video at position: chooses a scale from its resolution, puts its cover into the
     * controller thumb, moves the shared player into that page's container, starts the URL, then
     * rebinds the page's data and listeners.
     */
    private fun startPlay(position: Int){
        // Resolution is expected as "widthxheight". When width is less than height (for example
        // "720x1280" gives 720 < 1280), the video is portrait and scale mode 5 is applied, else
        // the shared player is set back to the default scale 0. Any other text is only logged. A
        // non-numeric side would throw in toInt.
        val resolution = videoList[position].resolution
        if (resolution.isNullOrEmpty()){
            Log.i("=====","是null --------->${resolution}")
        }else{
            val charArray = resolution.toCharArray()
            if (charArray.contains('x')){
                var list = resolution.split('x')
                if (list[0].toInt()<list[1].toInt()){
                    Log.i("=====","竖向显示 ")
                    mIjkVideoView!!.setScreenScale(5)
                }else{
                    Log.i("=====","横向显示 ")
                    mIjkVideoView!!.setScreenScale(0)
                }
            }else{
                Log.i("=====","不包含 x ${resolution}")
            }
        }
        // The page's item view must already be attached to contentRV, otherwise the !! assertions
        // throw.
        val playerContainer =
                contentRV.layoutManager!!.findViewByPosition(position)!!.findViewById<FrameLayout>(R.id.fl_container)
        Glide.with(this)
                .load(picUrl(videoList[position].coverId))
                .into(videoViewController!!.getThumb())
        // A view can only have one parent, so the player is detached from the previous page's
        // FrameLayout before addView; addView on a view that still has a parent throws.
        val parent = mIjkVideoView!!.parent
        (parent as? FrameLayout)?.removeView(mIjkVideoView)
        //把视频添加到当前的播放箱子里
        playerContainer.addView(mIjkVideoView)

        // setVideoData runs after start, so presenter.detail and the UI switch to this video only
        // once playback has begun.
        mIjkVideoView!!.setUrl(videoUrl(videoList[position].video))
        mIjkVideoView!!.start()
        setVideoData(position)
        initDataListener(position)
    }
    /**
     * Called on every startPlay; setOnClickListener replaces the previous listener, so handlers
     * capturing position always target the current video.
     */
    fun initDataListener(position: Int){
        llWriteReview.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The saved user JSON is parsed on each click; a null or empty mobile number shows
                // the bind-phone dialog instead of opening the comment box.
                var bindMobile: String? = GsonBuilder().create().fromJson(Prefs.user, User::class.java).mobile
                if (bindMobile.isNullOrEmpty()) {
                    val msg = getString(R.string.bind_phone_comments_tips)
                    DialogUtils.showBindPhoneDialog(this@PlayVideoDetailListFragment,msg)
                }else{
                    commentEmojiET.hint = "写评论..."
                    commentsAdapter.selectedComment = null
                    popupCommentUI()
                }
            }
        })
        tv_cancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                fl_frame.visibility = View.GONE
            }
        })
        ivBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                closeUI()
            }
        })

        ivShare.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                popupShareMenuUI()
            }
        })
        tv_follow.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                presenter.followAuthor()
            }
        })
        listOf<View>(civ_avatar, tv_user_name).forEach { view ->
            view.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    openUserHomeUI(videoList[position].author.id)
                }
            })

        }
        listOf<View>(llCollection,iv_collection).forEach { view ->
            view.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    presenter.collectOrCancelCollect()

                }
            })
        }
        postTV.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Both buttons hand the raw input text to the presenter; the second argument marks
                // which input it came from.
                presenter.postVideoComments(commentEmojiET.text.toString(),0)
            }
        })
        postTVs.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                presenter.postVideoComments(commentEmojiETs.text.toString(),1)
            }
        })
    }
    /**
     * Fills the adapter with videoList, installs the paging layout manager and scrolls to
     * mCurrentPosition so the page matching the intent id shows first.
     */
    override fun getDetailSucess() {
        videoDetailListAdapter.setNewData((videoList) as List<MultiItemEntity>)
        val layoutManager = ViewPagerLayoutManager(context!!, OrientationHelper.VERTICAL)
        layoutManager.setOnViewPagerListener(object : OnViewPagerListener{
            override fun onInitComplete(position:Int) {
                startPlay(position)
            }

            // The player is released only when the page leaving view is the one playing, so other
            // releases leave playback alone.
            override fun onPageRelease(isNext: Boolean, position: Int) {
                if (mCurrentPosition == position) {
                    mIjkVideoView!!.release()
                }
            }

            override fun onPageSelected(position: Int, bottom: Boolean) {
                // Changing page closes the comment/like panel and sets rvtype to 3, so load-more
                // then applies to the video list.
                if (fl_frame.visibility == View.VISIBLE) {
                    fl_frame.visibility = View.GONE
                }
                rvtype= 3
                // Reselecting the current page does not restart playback; mCurrentPosition is
                // updated only after startPlay.
                if (mCurrentPosition == position) return
                startPlay(position)
                mCurrentPosition = position
            }

        })
        contentRV.run {
            this.layoutManager = layoutManager
            scrollToPosition(mCurrentPosition)
        }
        videoDetailListAdapter.run {
            // Load-more for videos is attached only when platesId is 15; otherwise the list is
            // never extended.
            if (platesId.toInt() == 15) {
                setOnLoadMoreListener(this@PlayVideoDetailListFragment, contentRV)
                setLoadMoreView(CustomLoadMoreView()) // 添加更多加载界面
            }
        }

        contentRV.adapter = videoDetailListAdapter
    }
    /**
     * presenter.detail is the same object as videoList[position], so any change the presenter
     * makes to it is what later callbacks read back through videoList[mCurrentPosition].
     */
    fun setVideoData(position: Int){

        presenter.detail = videoList[position]
        id = presenter.detail!!.id

        // A tap posts a like when the video is not liked yet; when it is already liked, the like
        // list panel opens with likeCount.
        listOf(iv_likes).forEach { view ->
            view.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if (!presenter.detail!!.isLike){
                        presenter.postLikeVideos()
                    }else{
                        openFrameLike(presenter.detail!!.likeCount)
                    }
                }
            })
        }

        tv_open_close.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The label text holds the state: "展开" expands to unlimited lines with no
                // ellipsis, anything else collapses to two lines ending in an ellipsis.
                if (tv_open_close.text == "展开"){
                    tv_video_content.run {
                        ellipsize = null
                        setSingleLine(false)
                    }
                    tv_open_close.text = "收起"
                }else{
                    tv_video_content.setLines(2)
                    tv_video_content.ellipsize = TextUtils.TruncateAt.END
                    tv_open_close.text = "展开"
                }
            }
        })
        listOf(iv_comment).forEach { view ->
            view.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    openFrameComment(presenter.detail!!.commentCount)
                }
            })
        }
        if (presenter.detail!!.content.isNullOrEmpty()) {
            tv_video_content.visibility = View.GONE
            tv_open_close.visibility = View.GONE
        } else {
            tv_video_content.visibility = View.VISIBLE
            tv_video_content.run {
                text = CommonUtils.getClickableHtml(context, videoList[position].tag, videoList[position].content!!,videoList[position].plateId)
                movementMethod = LinkMovementMethod.getInstance()
            }
            // Line count is only known after layout, so it is read in a pre-draw listener that
            // removes itself to run once; more than 2 lines shows the toggle, e.g. 5 lines shows
            // it and 2 hides it.
            tv_video_content.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    tv_video_content.viewTreeObserver.removeOnPreDrawListener(this)
                    val lineCount = tv_video_content.lineCount
                    if (lineCount > 2) {
                        tv_open_close.visibility = View.VISIBLE
                    } else {
                        tv_open_close.visibility = View.GONE
                    }
                    // Returning false cancels this draw pass, so the next pass draws with the
                    // toggle's new visibility.
                    return false
                }
            })
        }

        // The avatar is loaded only on the main thread; on any other thread it is skipped.
        if (Util.isOnMainThread()){
            GlideUtils.loadImage(context!!, videoList[position].author.avatarId, civ_avatar)
        }
        // The name view gets a fixed width equal to the measured pixel width of the nickname in
        // its paint.
        val measureText = tv_user_name.paint.measureText(videoList[position].author.nickname)
        tv_user_name.text = videoList[position].author.nickname.toString()
        tv_user_name.layoutParams = LinearLayout.LayoutParams(measureText.toInt(),ViewGroup.LayoutParams.WRAP_CONTENT)

        tv_collection_num.text = videoList[position].collectCount.toString()
        tv_comment_num.text = videoList[position].commentCount.toString()
        tv_like_nums.text = videoList[position].likeCount.toString()
        likeUI(position)
        collectionUI(position)
        fellowUI(position)
        setLevelAndTitle(position)
        // The UI is drawn from list data first; fresher details then come from the presenter.
        presenter.getVideoDetails()
    }

    fun setLevelAndTitle(position: Int){
        // The VIP badge shows only when the membership level is above 0.
        videoList[position].author?.membershipLevel?.run {
            if (level >0) {
                iv_vip.visibility = View.VISIBLE
            }else{
                iv_vip.visibility = View.GONE
            }
        }
        videoList[position].author.title?.run {// 职称
            level?.run {
                // The title level name picks one of four background drawables; other names leave
                // the background unchanged.
                when(name) {
                    "PRIMARY" -> tv_design.setBackgroundResource(R.drawable.bg_early_8dp)
                    "INTERMEDIATE" -> tv_design.setBackgroundResource(R.drawable.bg_in_8dp)
                    "SENIOR" -> tv_design.setBackgroundResource(R.drawable.bg_high_8dp)
                    "RARE" -> tv_design.setBackgroundResource(R.drawable.bg_rare_8dp)
                }
            }
            // A non-null title name shows its label; a null name hides the title view.
            name?.run {
                tv_design.text = label
                tv_design.visibility = View.VISIBLE
            }

            ?: run { tv_design.visibility = View.GONE }
        }
    }

    /**
     * The follow button is shown only when the author is not the signed-in user and is not yet
     * followed.
     */
    fun fellowUI(position: Int){
        tv_follow.run {
            if (Prefs.userId == videoList[position].author.id){// 是我自己
                visibility = View.GONE
            }else if (!videoList[position].author.isFollow){// 没有关注
                visibility = View.VISIBLE
            }else{
                visibility = View.GONE
            }
        }
    }
    fun collectionUI(position: Int) {
        if (videoList[position].isCollect){
            iv_collection.setImageResource(R.mipmap.icon_collect_white_ok)
        }else{
            iv_collection.setImageResource(R.mipmap.icon_collect_white)
        }
    }
    fun likeUI(position: Int){
        if (videoList[position].isLike){
            iv_likes.setImageResource(R.mipmap.icon_like_white_ok)
        }else{
            iv_likes.setImageResource(R.mipmap.icon_like_white)
        }
    }

    /**
     * Only the like icon is redrawn here from the current entry.
     */
    override fun likeVideoSuccess() {
        likeUI(mCurrentPosition)
    }

    override fun postCommentSuccess() {
        ToastUtils.showShort("评论成功")
        // commentFL being visible means the post came from commentEmojiET; otherwise it came from
        // the panel input, which is reset together with the selected comment.
        if (commentFL.visibility == View.VISIBLE) {
            commentEmojiET.setText("")
        } else {
            commentEmojiETs.setText("")
            commentsAdapter.selectedComment = null
            commentEmojiETs.hint = "写评论..."
            commentsAdapter.notifyDataSetChanged()
        }
        hideKeyBoard()
    }

    /**
     * Reads collectCount from the current entry, which is the object shared with presenter.detail.
     */
    override fun successCollect() {
        tv_collection_num.text = videoList[mCurrentPosition].collectCount.toString()
        collectionUI(mCurrentPosition)
    }
    override fun openUserHomeUI(authorId: Long) {
        PersonalActivity.start(activity!!, authorId)
    }

    override fun onResume() {
        super.onResume()
        mIjkVideoView!!.resume()
        Util.isOnMainThread()
    }

    override fun onPause() {
        super.onPause()
        mIjkVideoView!!.pause()
        Util.isOnMainThread()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released and dropped here, so nothing may use mIjkVideoView after
        // onDestroy.
        mIjkVideoView!!.release()
        mIjkVideoView = null
        videoList.clear()
    }

    override fun closeUI() {
        popBackStack()
    }

    override fun popupCommentUI() {
        // Showing the box and requesting focus run on the UI thread before the keyboard is asked
        // to show.
        activity!!.runOnUiThread {
            commentFL.visibility = View.VISIBLE
            commentEmojiET.requestFocus()
        }
        showKeyBoard()
    }

    override fun collapseCommentUI() {
        hideKeyBoard()
        commentFL.visibility = View.GONE
    }

    override fun popupShareMenuUI() {
        // Does nothing until setVideoData has set presenter.detail.
        if (presenter.detail == null) return

        // Empty or null content gives an empty share title.
        val shareTitle = videoList[mCurrentPosition].content.run {
            if (isNullOrEmpty()) ""
            else this.toString()
        }
        val shareImgUrl = picUrl(videoList[mCurrentPosition].coverId)
        val shareBitmap: Bitmap? = null
        val shareUrl =
                String.format("http://web.example/share/index.html#/videoDetails/%s", videoList[mCurrentPosition].id)
        // The Weibo text repeats the author nickname and contains the share URL, because that
        // platform is sent an empty link below.
        val weiboContent = "【分享自"+videoList[mCurrentPosition].author.nickname+"的@示例星球】"+videoList[mCurrentPosition].author.nickname+"的艺术时刻（阅读全文："+shareUrl+"下载示例客户端：http://web.example/h5/app/#/appDown）"

        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val shareDialog = DialogUtils.SharePlatformDialogBuilder(context!!, view)
        view.findViewById<View>(R.id.rl_frame).setOnClickListener(ShareFrameClickListener(shareDialog))
        view.findViewById<View>(R.id.weixin).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                shareDialog.dismiss()
                ShareUtils.shareToPlatformOnkeyShare(activity!!, shareTitle, "示例视频，有点意思哦", shareImgUrl, shareBitmap, shareUrl, Wechat.NAME)
            }
        })

        view.findViewById<View>(R.id.moment).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                shareDialog.dismiss()
                ShareUtils.shareToPlatformOnkeyShare(activity!!, shareTitle, "示例视频，有点意思哦", shareImgUrl, shareBitmap, shareUrl, WechatMoments.NAME)
            }
        })
        view.findViewById<View>(R.id.weibo).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                shareDialog.dismiss()
                ShareUtils.shareToPlatformOnkeyShare(activity!!, shareTitle, weiboContent, shareImgUrl, shareBitmap, "", SinaWeibo.NAME)
            }
        })
        view.findViewById<View>(R.id.qq).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                shareDialog.dismiss()
                ShareUtils.shareToPlatformOnkeyShare(activity!!, shareTitle, "示例视频，有点意思哦", shareImgUrl, shareBitmap, shareUrl, QQ.NAME)

            }
        })
        // For the user's own video, edit and collect are hidden and temp is shown; for others it
        // is the reverse; temp1 is always hidden.
        if (videoList[mCurrentPosition].author.id == Prefs.userId){// 是我自己
            view.findViewById<View>(R.id.line).visibility = View.GONE
            view.findViewById<View>(R.id.edit).visibility = View.GONE
            view.findViewById<View>(R.id.collect).visibility = View.GONE
            view.findViewById<View>(R.id.temp).visibility = View.VISIBLE
        }else{
            view.findViewById<View>(R.id.line).visibility = View.VISIBLE
            view.findViewById<View>(R.id.edit).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collect).visibility = View.VISIBLE
            view.findViewById<View>(R.id.temp).visibility = View.GONE
        }
        view.findViewById<View>(R.id.temp1).visibility = View.GONE

        view.findViewById<View>(R.id.edit).setOnClickListener(EditClickListener(this))
        // Opens ReportActivity for the current video id with type 4.
        view.findViewById<View>(R.id.collect).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(context, ReportActivity::class.java)
                intent.putExtra("id", videoList[mCurrentPosition].id)
                intent.putExtra("type", 4)
                ActivityUtils.startActivity(intent)
            }
        })
        view.findViewById<View>(R.id.temp).setOnClickListener(TempClickListener(this,shareDialog))
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(ShareCloseClickListener(shareDialog))
        shareDialog.show()
    }

    override fun initListener() {

    }

    /**
     * One callback serves both adapters: rvtype 1 fetches more comments, 2 more likes, 3 more
     * videos.
     */
    override fun onLoadMoreRequested() {
        when(rvtype){
            1-> presenter.getVideoCommentList()
            2-> presenter.getVideoLikeList()
            3-> {
                if (platesId.toInt() == 15) {
                    // page goes up before the request, so a list opened with page 2 asks for page
                    // 3 first.
                    this.page += 1
                    presenter.loadMyPublishPlates(authorId, platesId, sortType, page)
                }
            }
        }
    }

    /**
     * Bottom sheet with its own layout; only the cancel button is wired, and it calls
     * listener.cancel before dismissing.
     */
    class VideoCommentDialog(context: Context, val listener: BtnCallbackListener, val listType: String) : QMUIBottomSheet(context) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_video_comment)

            val llComments = findViewById<LinearLayout>(R.id.ll_comments)

            val tvReportTitle = findViewById<TextView>(R.id.tv_report_title)
            val tvReportCancel = findViewById<TextView>(R.id.tv_report_cancel)
            val etReportContent = findViewById<EmojiconEditText>(R.id.et_report_content)

            tvReportCancel.setOnClickListener {
                listener.cancel()
                dismiss()
            }

        }
    }

    /**
     * Delete is offered when the user owns the video or the comment; the last flag is true for
     * comments by others, so on your own video and own comment delete is true and the flag false.
     */
    fun showMenuDialog(selectedComment: Comment) {
        val showDeleteItem = Prefs.userId == videoList[mCurrentPosition].author.id || selectedComment.author.id == Prefs.userId
        DialogUtils.showMenuDialog(this@PlayVideoDetailListFragment, MenuListener(this,selectedComment), showDeleteItem, selectedComment.author.id != Prefs.userId)
    }

    override fun delVideoSuccess() {
        // This removes the current entry. mCurrentPosition then points at the next video, or at
        // the new last video when the last one was removed.
        videoList.removeAt(mCurrentPosition)
        // With 3 videos, removing index 2 leaves 2 and moves the index to 1; removing index 0
        // keeps 0, which now points at the old second video; an empty list keeps 0.
        if (mCurrentPosition >= videoList.size && mCurrentPosition > 0) mCurrentPosition = videoList.size - 1
        videoDetailListAdapter.notifyDataSetChanged()
    }
    /**
     * Stamp of the previous left touch, compared with the next one in leftTouch.
     */
    var time: Long = 0// 用来根据触摸状态定位双击时间的
    /**
     * Opens the author's page only when more than 300 units passed since the previous left touch;
     * time is updated every call, so with stamps 1000 then 1200 the second touch does nothing.
     */
    override fun leftTouch() {
        val sysT = DateUtils.stampToDate(System.currentTimeMillis())*1000
        if (sysT-time>300)
            openUserHomeUI(videoList[mCurrentPosition].author.id)
        time = sysT
    }

    override fun clickTouch() {

    }

    override fun rightTouch() {

    }
}

/*
 * Shows the detail screen for a single video. If the intent carries a local file path, it plays
 * that file; otherwise the presenter loads the remote detail and getDetailSucess binds the author,
 * counts, description and like, collect and follow state. One IjkVideoView is created once. It is
 * moved into whichever list item's container becomes the current page of a vertical paging layout
 * manager, and it follows the fragment's resume, pause and destroy. An overlay (fl_frame) uses one
 * RecyclerView for either comments or likes, chosen by rvtype, and it resets the presenter's
 * paging fields before each opening.
 */
package com.dw.artree.ui.publish.video

import android.content.Intent
import android.graphics.Bitmap
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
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
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dueeeke.videoplayer.player.IjkVideoView
import com.dw.artree.DateUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.logicinter.MenuCallbackListener
import com.dw.artree.picUrl
import com.dw.artree.videoUrl
import com.dw.artree.model.Comment
import com.dw.artree.model.User
import com.dw.artree.model.VideoLocal
import com.dw.artree.ui.common.NewCommenstAdapter
import com.dw.artree.ui.common.ReportActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.google.gson.GsonBuilder

import de.hdodenhof.circleimageview.CircleImageView

import io.github.rockerhieu.emojicon.EmojiconEditText

class PlayVideoDetailFragmentNew : BaseFragment(), PlayVideoDetailContractNew.View, VideoController.TouchListener {
    /**
     * Built when the fragment is constructed, with this view passed in. Every later data read goes
     * through presenter.detail, and most of those reads use !!, so they assume the detail has been
     * loaded.
     */
    override val presenter: PlayVideoDetailContractNew.Presenter = PlayVideoDetailPresenterNew(this)
    /**
     * Assigned in onCreateView. Every lazy view lookup below dereferences root, so none of them
     * may be touched before the layout is inflated.
     */
    override lateinit var root: View
    override val ivBack: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_back) }
    override val ivShare: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_share) }
    override val civ_avatar: CircleImageView by lazy { root.findViewById<CircleImageView>(R.id.civ_avatar) }
    override val tv_user_name: TextView by lazy { root.findViewById<TextView>(R.id.tv_user_name) }
    override val tv_follow: TextView by lazy { root.findViewById<TextView>(R.id.tv_follow) }
    override val llWriteReview: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_write_review) }
    override val llCollection: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_collection) }
    override val tv_collection_num: TextView by lazy { root.findViewById<TextView>(R.id.tv_collection_num) }
    override val iv_collection: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_collection) }
    override val llComments: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_comments) }
    override val tv_comment_num: TextView by lazy { root.findViewById<TextView>(R.id.tv_comment_num) }
    override val iv_comment: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_comment) }
    override val llLikes: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_likes) }
    override val tv_like_nums: TextView by lazy { root.findViewById<TextView>(R.id.tv_like_nums) }
    override val iv_likes: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_likes) }
    override val commentFL: FrameLayout by lazy { root.findViewById<FrameLayout>(R.id.comment_fl) }
    /**
     * This is the inline comment input, shown by popupCommentUI. Posts from it send flag 0.
     */
    override val commentEmojiET: EditText by lazy { root.findViewById<EmojiconEditText>(R.id.comment_emoji_et) }
    /**
     * This is the second comment input, cleared by openFrameComment and focused for replies. Posts
     * from it send flag 1.
     */
    val commentEmojiETs: EditText by lazy { root.findViewById<EmojiconEditText>(R.id.comment_emoji_ets) }
    override val postTV: TextView by lazy { root.findViewById<TextView>(R.id.post_tv) }
    val postTVs: TextView by lazy { root.findViewById<TextView>(R.id.post_tvs) }
    override val tv_video_content: TextView by lazy { root.findViewById<TextView>(R.id.tv_video_content) }
    override val tv_open_close: TextView by lazy { root.findViewById<TextView>(R.id.tv_open_close) }
    /**
     * Read once, on first access, from the host activity's intent. It is -1 when the extra is
     * absent.
     */
    override val id: Long by lazy { activity.intent.getLongExtra("id", -1L) }
    /**
     * A non-empty path sends initData into the local playback branch.
     */
    override val video_path: String by lazy { activity.intent.getStringExtra("local_video_path") }
    override val commentsAdapter: NewCommenstAdapter = NewCommenstAdapter()
    override val videoDetailAdapter = PlayVideoDetailAdapterNew()
    override val contentRV: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.content_rv) }
    override val videoDetailListAdapter = PlayVideoDetaiListAdapter()
    val fl_frame: FrameLayout by lazy { root.findViewById<FrameLayout>(R.id.fl_frame) }
    val ll_comment: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_comment) }
    val tv_cancel: TextView by lazy { root.findViewById<TextView>(R.id.tv_cancel) }
    override val tv_title: TextView by lazy { root.findViewById<TextView>(R.id.tv_title) }
    val ll_like: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_like) }
    val tv_like_num: TextView by lazy { root.findViewById<TextView>(R.id.tv_like_num) }
    val tv_design: TextView by lazy { root.findViewById<TextView>(R.id.tv_design) }
    val iv_vip: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_vip) }
    /**
     * Both text watchers in initData write here, so it holds the text of whichever input changed
     * last.
     */
    var commentTxt :String =""
    val commentRv: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.pop_frame_rv) }
    /**
     * onLoadMoreRequested dispatches on this value. Any value other than 1 or 2 loads nothing.
     */
    var rvtype = 1//1为评论列表 2为点赞列表
    val  rl_all : RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.rl_all) }

    // 记录正在播放的position
    var mCurrentPosition = 0

    /**
     * One player instance is shared by all pages. It is null until initIjk runs and again after
     * onDestroy.
     */
    var mIjkVideoView: IjkVideoView? = null
    var videoViewController: VideoController? = null
    /**
     * root must be inflated before the three init calls, because each one reaches views through
     * root's lazy lookups. initData also calls initIjk, so the player exists before any listener
     * can start playback.
     */
    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_video_root_details_new)

        initData()
        initListener()
        initCommentRv()
        return root
    }

    /**
     * Sets up the overlay list. Registering the load-more listener with this fragment routes
     * scroll-to-end events to onLoadMoreRequested.
     */
    fun initCommentRv() {
        commentRv.layoutManager = LinearLayoutManager(commentRv.context)
        commentsAdapter.setOnLoadMoreListener(this, commentRv)
        commentsAdapter.setLoadMoreView(CustomLoadMoreView())
        // Child clicks open the comment menu for the clicked row. The cast assumes each item in
        // the adapter's data is a Comment.
        commentsAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
            showMenuDialog(commentsAdapter.data[position] as Comment)
        }
        commentRv.adapter = commentsAdapter

    }


    /**
     * Switches the overlay to comment mode. For example, num = 12 gives the title "全部12条评论". It
     * clears the reply target, text and hint, then sets page to -1 and hasNext to true before
     * fetching, so the presenter's paging state from an earlier opening is not carried over.
     */
    fun openFrameComment(num :Long) {
        fl_frame.visibility=View.VISIBLE
        // Views are looked up inside fl_frame itself rather than through the lazy fields of the
        // same ids.
        fl_frame.findViewById<LinearLayout>(R.id.ll_comment).visibility=View.VISIBLE
        fl_frame.findViewById<TextView>(R.id.tv_title).visibility=View.VISIBLE
        fl_frame.findViewById<LinearLayout>(R.id.ll_like).visibility=View.GONE
        fl_frame.findViewById<TextView>(R.id.tv_title).text = "全部${num}条评论"

        commentEmojiETs.setText("")
        commentsAdapter.selectedComment = null
        commentEmojiETs.hint = "写评论..."
        rvtype=1
        presenter.page = -1
        presenter.hasNext = true
        presenter.getVideoCommentList()
    }

    /**
     * Switches the overlay to like mode. It hides the comment header and input, shows the like
     * count, and resets paging the same way as openFrameComment before fetching likes.
     */
    fun openFrameLike(num :Long) {
        fl_frame.visibility=View.VISIBLE
        fl_frame.findViewById<LinearLayout>(R.id.ll_comment).visibility=View.GONE
        fl_frame.findViewById<TextView>(R.id.tv_title).visibility=View.GONE
        fl_frame.findViewById<LinearLayout>(R.id.ll_like).visibility=View.VISIBLE
        fl_frame.findViewById<TextView>(R.id.tv_like_num).text = "${num}"
        rvtype=2
        presenter.page = -1
        presenter.hasNext = true
        presenter.getVideoLikeList()
    }
    override fun initData() {
        fl_frame.visibility=View.GONE
        // Local branch: sharing and rl_all are hidden, and the list gets one VideoLocal item
        // carrying the path. This branch installs a plain LinearLayoutManager with no paging
        // listener, so startPlay is not triggered from here.
        if (!video_path.isNullOrEmpty()) { // 本地视频，直接播放
            ivShare.visibility = View.GONE
            val vd = VideoLocal("", "")
            vd.videoPath = video_path
            rl_all.visibility = View.GONE
            videoDetailAdapter.setNewData(listOf<VideoLocal>(vd))
            contentRV.layoutManager = LinearLayoutManager(contentRV.context)
            contentRV.adapter = videoDetailAdapter
        } else {
            ivShare.visibility = View.VISIBLE
            // Remote branch: the paging layout manager and the detail bindings are set up later in
            // getDetailSucess, which dereferences presenter.detail with !!.
            presenter.start()
        }
        // Runs on both branches, so mIjkVideoView is non-null before the lifecycle callbacks use
        // it.
        initIjk()
        commentEmojiET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                commentTxt = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        commentEmojiETs.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                commentTxt = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Creates the shared player and its controller. The controller reports touches back through
     * this fragment's TouchListener methods. The player is not attached to any parent here;
     * startPlay adds it to a page.
     */
    fun initIjk() {
        mIjkVideoView = IjkVideoView(context)

        // controller
        videoViewController = VideoController(context)
        videoViewController!!.setTouchListener(this)
        mIjkVideoView!!.setVideoController(videoViewController)
    }


    /**
     * Returns silently if the item at this position has not been laid out yet. The cover and URL
     * come from presenter.detail, not from the item at the given position.
     */
    private fun startPlay(position: Int) {
        // The view is looked up by adapter position through the layout manager.
        val itemView = contentRV.layoutManager?.findViewByPosition(position) ?: return
        val p = itemView.findViewById<FrameLayout>(R.id.fl_container)
        val options = RequestOptions()
        options.placeholder(android.R.color.white)
        Glide.with(this).load(picUrl(presenter.detail!!.coverId)).apply(options).into(videoViewController!!.thumb)
        // 从原父布局中移除播放器
        val phoneController = mIjkVideoView!!.parent
        if (phoneController != null && phoneController is FrameLayout) {
            phoneController.removeView(mIjkVideoView)
        }
        p.addView(mIjkVideoView)
        mIjkVideoView!!.setUrl(videoUrl(presenter.detail!!.video)) // 设置视频地址
        mIjkVideoView!!.start()
    }

    override fun initListener() {
        llWriteReview.setOnClickListener {
            // The stored user is parsed from JSON on every click. When the user's mobile number is
            // empty, a bind-phone dialog is shown instead of the comment box.
            if (GsonBuilder().create().fromJson(Prefs.user, User::class.java).mobile.isNullOrEmpty()) {
                DialogUtils.showBindPhoneDialog(this, getString(R.string.bind_phone_comments_tips))
            } else {
                commentEmojiET.hint = "写评论..."
                // Clearing selectedComment makes the next inline post a top-level comment rather
                // than a reply.
                commentsAdapter.selectedComment=null

                popupCommentUI()
            }
        }
        tv_cancel.setOnClickListener {
            // Only hides the overlay. rvtype and the paging state stay as they are until the next
            // openFrameComment or openFrameLike.
            fl_frame.visibility=View.GONE

        }
        ivBack.setOnClickListener { closeUI() }
        ivShare.setOnClickListener {
            popupShareMenuUI()
        }
        tv_follow.setOnClickListener {
            presenter.followAuthor()
        }
        listOf<View>(civ_avatar, tv_user_name).forEach { it.setOnClickListener { openUserHomeUI(presenter.detail!!.author.id) } }
        listOf<View>(llCollection, iv_collection).forEach { it.setOnClickListener { presenter.collectOrCancelCollect() } }
        // Both post actions read the EditText directly. The second argument marks the inline box
        // (0) or the overlay box (1), and postCommentSuccess tells the two cases apart by
        // commentFL's visibility.
        postTV.setOnClickListener { presenter.postVideoComments(commentEmojiET.text.toString(),0) }
        postTVs.setOnClickListener { presenter.postVideoComments(commentEmojiETs.text.toString(),1) }
    }

    /**
     * Called once the detail is available. It installs the vertical paging layout manager and
     * binds every detail-dependent view.
     */
    override fun getDetailSucess() {
        val layoutManager = ViewPagerLayoutManager(context, OrientationHelper.VERTICAL)
        layoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            // The first page plays without updating mCurrentPosition, which stays 0. A later
            // onPageSelected(0) therefore returns early, while selecting page 1 calls startPlay(1)
            // and sets mCurrentPosition to 1.
            override fun onInitComplete(position: Int) {
                startPlay(position)
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                // The player is released only when the page being left is the one currently
                // playing.
                if (mCurrentPosition == position) {
                    mIjkVideoView!!.release()
                }
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                if (mCurrentPosition == position) return
                startPlay(position)
                mCurrentPosition= position
            }

        })
        contentRV.layoutManager = layoutManager
        contentRV.adapter = videoDetailAdapter
        listOf<View>(llLikes, iv_likes).forEach {
            it.setOnClickListener {
                // Comparing with false means only an explicit false posts a like. Any other value
                // opens the likers overlay with likeCount.
                if (presenter.detail!!.isLike==false) {
                    presenter.postLikeVideos()
                } else {
                    openFrameLike(presenter.detail!!.likeCount)
                }
            }
        }
        // A view holds a single click listener, so this replaces the one set in initListener; the
        // action is the same.
        llCollection.setOnClickListener {
            presenter.collectOrCancelCollect()
        }
        tv_open_close.setOnClickListener {
            // Expanding removes ellipsizing and the single-line limit. Collapsing restores two
            // lines with an end ellipsis. The button text alone tracks the current state.
            if (tv_open_close.text == "展开") {
                tv_video_content.ellipsize = null
                tv_video_content.isSingleLine = false
                tv_open_close.text = "收起"
            } else {
                tv_video_content.setLines(2)
                tv_video_content.ellipsize = TextUtils.TruncateAt.END
                tv_open_close.text = "展开"
            }
        }
      listOf<View>(llComments, iv_comment).forEach {
          it.setOnClickListener {
              openFrameComment(presenter.detail!!.commentCount)
          }
      }

        GlideUtils.loadImage(context, presenter.detail!!.author.avatarId, civ_avatar)
        // The VIP icon shows when the membership level is above 0. If membershipLevel is null, the
        // icon's visibility is left unchanged.
        presenter.detail!!.author?.let { author ->
            author.membershipLevel?.let {
                if (it.level > 0) {
                    iv_vip.visibility = View.VISIBLE
                } else {
                    iv_vip.visibility = View.GONE
                }
            }
        }
        // The badge background follows the title level's name, and unknown names leave the
        // background as it is. The badge shows the title name's label and is hidden when there is
        // no name.
        presenter.detail!!.author?.let { author ->
            author.title?.let {
                it.level?.let { level ->
                    when (level.name) {
                        "PRIMARY" ->//初级
                            tv_design.setBackgroundResource(R.drawable.bg_early_8dp)
                        "INTERMEDIATE" ->//中级
                            tv_design.setBackgroundResource(R.drawable.bg_in_8dp)
                        "SENIOR" ->//高级
                            tv_design.setBackgroundResource(R.drawable.bg_high_8dp)
                        "RARE" ->//稀有
                            tv_design.setBackgroundResource(R.drawable.bg_rare_8dp)
                    }
                }

                it.name?.let { name ->
                    tv_design.visibility = View.VISIBLE
                    tv_design.text = name.label
                } ?: run {
                    tv_design.visibility = View.GONE
                }
            }
        }
        // The nickname is measured with the view's own paint and set as an explicit width, so the
        // TextView is exactly as wide as its text.
        val nameW = tv_user_name.paint.measureText(presenter.detail!!.author.nickname)
        tv_user_name.text = presenter.detail!!.author.nickname.toString()
        tv_user_name.layoutParams = LinearLayout.LayoutParams(nameW.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        tv_collection_num.text=presenter.detail!!.collectCount.toString()
        tv_comment_num.text= presenter.detail!!.commentCount.toString()
        tv_like_nums.text= presenter.detail!!.likeCount.toString()
        likeUI()
        collectionUI()
        fellowUI()
        val content = presenter.detail!!.content
        // The description becomes clickable HTML built from tag, content and plateId.
        // LinkMovementMethod is needed for the link spans to receive clicks. With no content, both
        // the text and its expand toggle are hidden.
        if (!content.isNullOrEmpty()) {
            tv_video_content.text = CommonUtils.getClickableHtml(tv_video_content.context,
                    presenter.detail!!.tag, presenter.detail!!.content, presenter.detail!!.plateId)
            tv_video_content.movementMethod = LinkMovementMethod.getInstance()
        } else {

            tv_video_content.visibility = View.GONE
            tv_open_close.visibility = View.GONE
        }
    }

    /**
     * The follow button shows only when the video belongs to another user and isFollow is exactly
     * false.
     */
    fun fellowUI() {
        val fellowTV = tv_follow
        if(Prefs.userId==presenter.detail!!.author.id){
            fellowTV.visibility=View.GONE
        }else{
            if(presenter.detail!!.author.isFollow==false){
                fellowTV.visibility=View.VISIBLE
            }else{
                fellowTV.visibility=View.GONE
            }
        }
    }

    /**
     * Picks the filled or outline collect icon from isCollect. Only an explicit false gives the
     * outline icon.
     */
    fun collectionUI() {
        val collectionIV = iv_collection
        if (presenter.detail!!.isCollect==false) {
            collectionIV.setImageResource(R.mipmap.icon_collect_white)
        } else {
            collectionIV.setImageResource(R.mipmap.icon_collect_white_ok)
        }
    }

    /**
     * Same rule as collectionUI, applied to the like icon and isLike.
     */
    fun likeUI() {
        val likeIV = iv_likes
        if (presenter.detail!!.isLike==false) {
            likeIV.setImageResource(R.mipmap.icon_like_white)
        } else {
            likeIV.setImageResource(R.mipmap.icon_like_white_ok)
        }
    }

    /**
     * Only the icon is refreshed here.
     */
    override fun likeVideoSuccess() {
        likeUI()
    }

    /**
     * If the inline box is visible, the post came from it and only its text is cleared. Otherwise
     * the overlay input is reset: its text, its reply target and its hint. The list is then
     * redrawn.
     */
    override fun postCommentSuccess() {
        ToastUtils.showShort("评论成功")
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

    override fun successCollect() {
        // Reads the count from presenter.detail, so it assumes the presenter has already updated
        // collectCount.
        tv_collection_num.text=presenter.detail!!.collectCount.toString()
        collectionUI()
    }

    override fun openUserHomeUI(l: Long) {
        PersonalActivity.start(activity, l)
    }

    override fun onResume() {
        super.onResume()
        // The !! relies on initIjk having run in onCreateView.
        mIjkVideoView!!.resume()
    }

    override fun onPause() {
        super.onPause()
        mIjkVideoView!!.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After release, the reference is set to null, so any later resume or pause call on this
        // fragment would throw.
        mIjkVideoView!!.release()
        mIjkVideoView = null
    }

    override fun closeUI() {
        popBackStack()
    }

    override fun popupCommentUI() {
        // Showing the box and requesting focus are posted to the UI thread. showKeyBoard is called
        // directly, outside that block.
        activity.runOnUiThread {
            commentFL.visibility = View.VISIBLE
            commentEmojiET.requestFocus()
        }
        showKeyBoard()
    }

    override fun collapseCommentUI() {
        hideKeyBoard()
        commentFL.visibility = View.GONE
    }

    /**
     * Returns early when the detail is not yet loaded. Weibo receives the longer content text and
     * an empty target, while the other platforms receive the short text and the target page.
     */
    override fun popupShareMenuUI() {
        if (presenter.detail == null) return
        val title = if(presenter.detail!!.content.isNullOrEmpty()) "" else  "${presenter.detail!!.content}"
        val text = "艺下视频，有点意思哦"
        val imageUrl =picUrl( presenter.detail!!.coverId )
        val bitmap: Bitmap? = null
        // The video id replaces the %s in the share page address.
        val target = String.format("http://web.sharehost.example/share/index.html#/videoDetails/%s",
                presenter.detail!!.id)
        val content =  "【分享自${presenter.detail!!.author.nickname}的@艺下星球】${presenter.detail!!.author.nickname}的艺术时刻" +
                "（阅读全文：${target}下载艺下客户端：http://web.sharehost.example/h5/app/#/appDown）"

        val rootView = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val share = DialogUtils.SharePlatformDialogBuilder(context, rootView)
        rootView.findViewById<View>(R.id.rl_frame).setOnClickListener { share.dismiss() }
        rootView.findViewById<View>(R.id.weixin).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title,text, imageUrl, bitmap, target, Wechat.NAME)
        }
        rootView.findViewById<View>(R.id.moment).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title,text, imageUrl, bitmap, target, WechatMoments.NAME)
        }
        rootView.findViewById<View>(R.id.weibo).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title,content, imageUrl, bitmap, "", SinaWeibo.NAME)
        }
        rootView.findViewById<View>(R.id.qq).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title,text, imageUrl, bitmap, target, QQ.NAME)
        }
        // For the user's own video, the edit and collect entries are hidden and temp (delete) is
        // shown. For other users' videos it is the reverse.
        if (presenter.detail!!.author.id == Prefs.userId) {
            rootView.findViewById<View>(R.id.line).visibility = View.GONE
            rootView.findViewById<View>(R.id.edit).visibility = View.GONE
            rootView.findViewById<View>(R.id.collect).visibility = View.GONE
            rootView.findViewById<View>(R.id.temp).visibility = View.VISIBLE
        } else {
            rootView.findViewById<View>(R.id.line).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.edit).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.collect).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.temp).visibility = View.GONE
        }
        rootView.findViewById<View>(R.id.temp1).visibility = View.GONE
        // Despite its id, the edit entry toggles collection.
        rootView.findViewById<View>(R.id.edit).setOnClickListener {
            presenter.collectOrCancelCollect()
        }
        // The collect entry opens the report screen with type 4 and the video id.
        rootView.findViewById<View>(R.id.collect).setOnClickListener {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra("id", presenter.detail!!.id)
            intent.putExtra("type", 4)
            ActivityUtils.startActivity(intent)
        }
        // The dialog is dismissed before deletion. delVideoSuccess then pops the fragment.
        rootView.findViewById<View>(R.id.temp).setOnClickListener {
            share.dismiss()
            presenter.deleteVideos()
        }
        rootView.findViewById<View>(R.id.cancel).setOnClickListener { share.dismiss() }
        share.show()
    }

    /**
     * Routes load-more requests from the overlay list to whichever listing rvtype selects.
     */
    override fun onLoadMoreRequested() {
        when (rvtype) {
            1 -> presenter.getVideoCommentList()
            2 -> presenter.getVideoLikeList()
        }
    }

    private fun startVideoPlayer(path: String) {


    }

    /**
     * Deletion is offered when the current user wrote either the video or the comment. The last
     * argument is true only for other users' comments.
     */
    fun showMenuDialog(selectedComment: Comment) {
        val showDelete = Prefs.userId == presenter.detail!!.author.id || selectedComment.author.id == Prefs.userId
        DialogUtils.showMenuDialog(this, object : MenuCallbackListener {
            override fun reply() {
                // Setting selectedComment makes the next overlay post a reply. The hint shows the
                // author, for example "回复Amy".
                commentsAdapter.selectedComment = selectedComment
                commentEmojiETs.hint = "回复${selectedComment.author.nickname}"
                commentEmojiETs.requestFocus()
                showKeyBoard()
            }

            override fun del() {
                // The presenter reads the comment to delete from the adapter's selectedComment, so
                // it is set first.
                commentsAdapter.selectedComment = selectedComment
                presenter.deleteVideoComments()
            }

            override fun copy() {}

            override fun cancel() {}

            override fun report() {
                val intent = Intent(context, ReportActivity::class.java)
                intent.putExtra("id", selectedComment.id)
                // Comments are reported with type 5, while the video itself uses type 4.
                intent.putExtra("type", 5)
                ActivityUtils.startActivity(intent)
            }
        }, showDelete, selectedComment.author.id != Prefs.userId)

    }

    override fun delVideoSuccess() {
        popBackStack()
    }

    override fun clickTouch() {

    }

    /**
     * Holds the time of the previous left touch in the same units as now in leftTouch.
     */
    var time = 0L
    override fun leftTouch() {
        // now is DateUtils.stampToDate applied to the current milliseconds, times 1000. The
        // author's home opens only when more than 300 of these units have passed since the last
        // touch. time is updated on every touch, so in a burst only the first touch acts.
        val now = DateUtils.stampToDate(System.currentTimeMillis()) * 1000L
        if (now - time > 300) {
            openUserHomeUI(presenter.detail!!.author.id)
        }
        time = now
    }

    override fun rightTouch() {
    }
}

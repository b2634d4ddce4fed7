/*
 * Plays a vertically paged list of videos, one page per screen, using one IjkVideoView that moves
 * into whichever page is current. The list arrives as JSON in the launching intent. The opening
 * video is the one whose id matches the intent's "id". When a local file path is passed, a single
 * local item is shown instead. Row clicks, sharing and commenting set presenter.detail to the
 * video they act on and then call the presenter. The presenter answers through the View callbacks,
 * which refresh the adapter. onCreateView must assign root and id before initData runs, because
 * the lazy views and the start-position search depend on them.
 */
package com.dw.artree.ui.publish.video

import com.chad.library.adapter.base.entity.MultiItemEntity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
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
import com.bumptech.glide.util.Util
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dueeeke.videoplayer.player.IjkVideoView
import com.dw.artree.DateUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.SelectedFriendInterface
import com.dw.artree.ShareUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.CommonConfig
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.ListDataBean
import com.dw.artree.model.User
import com.dw.artree.model.VideoLocal
import com.dw.artree.picUrl
import com.dw.artree.videoUrl
import com.dw.artree.ui.common.NewCommenstAdapter
import com.dw.artree.ui.common.ReportActivity
import com.dw.artree.ui.message.MessageFriendActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import io.github.rockerhieu.emojicon.EmojiconEditText

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.google.gson.GsonBuilder

/**
 * Acts as the contract's View for the presenter and receives tap callbacks from the player's
 * VideoController.
 */
class PlayVideoDetailListFragment_new : BaseFragment(), PlayVideoDetailListContract_new.View,
    VideoController.TouchListener {

    /**
     * Built during construction with a reference back to this fragment, so presenter callbacks
     * reach the methods below.
     */
    override val presenter: PlayVideoDetailListContract_new.Presenter =
        PlayVideoDetailListPresenter_new(this)

    /**
     * These lazy views resolve against root, so reading any of them before onCreateView assigns
     * root throws UninitializedPropertyAccessException.
     */
    override val ivBack: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_back) }

    override val ivShare: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_share) }

    override val commentFL: FrameLayout by lazy {
        root.findViewById<FrameLayout>(R.id.comment_fl)
    }

    override val commentEmojiET: EditText by lazy {
        root.findViewById<EmojiconEditText>(R.id.comment_emoji_et)
    }

    override val postTV: TextView by lazy {
        root.findViewById<TextView>(R.id.post_tv)
    }

    /**
     * An empty string means no local file was passed; initData uses this to choose between the
     * network list and a single local preview.
     */
    override val video_path: String by lazy {
        activity.intent.getStringExtra("local_video_path") ?: ""
    }

    /**
     * Read from the intent on first access and later passed to the presenter when more videos are
     * loaded.
     */
    val authorId: Long by lazy {
        activity.intent.getLongExtra("authorId",0L)
    }

    val platesId: String by lazy {
        activity.intent.getStringExtra("platesId")
    }

    val sortType: String by lazy {
        activity.intent.getStringExtra("sortType")
    }

    /**
     * Starting page number, copied into page in onCreateView; onLoadMoreRequested increments page
     * before each request, so pages = 1 makes the first load-more ask for page 2.
     */
    val pages: Int by lazy {
        activity.intent.getIntExtra("page",0)
    }

    val video_list: String by lazy {
        activity.intent.getStringExtra("local_video_list")
    }

    /**
     * Indexed by adapter position in startPlay, popupShareMenuUI, leftTouch and delVideoSuccess,
     * so its order must match the adapter's rows.
     */
    var videoList = ArrayList<HomeRecommend>()

    var page = 0

    override lateinit var root: View

    /**
     * Holds -1 when the intent has no "id"; initData matches it against the list, and setVideoData
     * then overwrites it with the id of the video playing.
     */
    override var id = 0L

    override val commentsAdapter: NewCommenstAdapter = NewCommenstAdapter()
    override val videoDetailListAdapter: PlayVideoDetaiListAdapter_new =
        PlayVideoDetaiListAdapter_new()

    override val recyclerview: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recyclerview) }

    override fun initListener() {}

    /**
     * Registration here is paired with unregister in onDestroyView; the sticky RefreshEvents are
     * delivered once registered.
     */
    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_video_list_details_new)
        EventBus.getDefault().register(this)
        page = pages
        id = activity.intent.getLongExtra("id", -1)
        initData()
        return root
    }

    /**
     * The loop keeps the last index whose id matches: for ids [5, 9, 12] and id 9,
     * mCurrentPosition becomes 1. If nothing matches it stays 0.
     */
    override fun initData() {
        val listbean = CommonConfig.fromJson(video_list, ListDataBean::class.java)

        var position = 0
        for (recommend in listbean.dataList) {
            if (recommend.id == id) {
                mCurrentPosition = position
            }
            position++
        }
        videoList.addAll(listbean.dataList)
        // The player must exist before getDetailSucess, because its pager callbacks use
        // mIjkVideoView with !!.
        initIjk()
        getDetailSucess()
        // In local mode the plain LinearLayoutManager and the one-item list replace the pager that
        // getDetailSucess has just installed; the share button and rl_all are hidden.
        if (video_path.isNullOrEmpty()) {
            ivShare.visibility = View.VISIBLE
        } else {
            ivShare.visibility = View.GONE
            val videoLocal = VideoLocal("", "")
            videoLocal.videoPath = video_path
            rl_all.visibility = View.GONE
            videoDetailListAdapter.setNewData(listOf(videoLocal))
            val layoutManager = LinearLayoutManager(recyclerview.context)
            recyclerview.layoutManager = layoutManager
            recyclerview.adapter = videoDetailListAdapter
        }

        // Watches the comment box to open the friend picker on '@' and to switch the post button
        // on and off.
        commentEmojiET.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                // Fires only when '@' is the last character, so "hi @" opens the picker and "@a"
                // does not. The picked nickname is appended with a trailing space, giving "hi @Ann
                // ". The resulting setText re-enters this watcher, but the text no longer ends in
                // '@', so the picker does not reopen.
                if (!TextUtils.isEmpty(s.toString()) && s.toString()[s.toString().length - 1] == '@') {
                    MessageFriendActivity.start(context, object : SelectedFriendInterface {
                        override fun selectedFriendItem(user: User) {
                            commentTxt = commentEmojiET.text.toString()
                            commentEmojiET.setText(commentTxt + user.nickname + " ")
                            commentEmojiET.setSelection(commentEmojiET.text.toString().length)
                            // The 50 ms delay runs on the Timer's own thread; popupCommentUI moves
                            // its view changes onto the UI thread through runOnUiThread.
                            val timer = Timer()
                            timer.schedule(object : TimerTask() {
                                override fun run() {
                                    timer.cancel()
                                    popupCommentUI()
                                }
                            }, 50)
                        }
                    })
                }
                // TextUtils.isEmpty checks length only, so text made of spaces still enables
                // posting; the disabled state uses the same colour at partial alpha.
                if (TextUtils.isEmpty(s.toString())) {
                    postTV.isEnabled = false
                    postTV.setTextColor(Color.parseColor("#809FD1DF"))
                } else {
                    postTV.isEnabled = true
                    postTV.setTextColor(Color.parseColor("#FF9FD1DF"))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    var mIjkVideoView: IjkVideoView? = null
    var videoViewController: VideoController? = null
    /**
     * Creates the single player and controller reused by every page; the controller's touch
     * callbacks land in leftTouch, clickTouch and rightTouch.
     */
    fun initIjk() {
        mIjkVideoView = IjkVideoView(context)
        videoViewController = VideoController(context)
        videoViewController!!.setTouchListener(this)
        mIjkVideoView!!.setVideoController(videoViewController)
    }

    /**
     * Chooses the scale from the resolution, moves the player into the page's fl_container, loads
     * the cover into the controller thumb and starts playback. It then points presenter.detail at
     * this video and rebinds the header buttons.
     */
    private fun startPlay(position: Int) {
        val resolution = videoList[position].resolution
        when {
            resolution.isNullOrEmpty() -> {
                Log.i("=====", "是null --------->" + resolution)
            }

            // Resolution is expected as "WIDTHxHEIGHT". For "720x1280", 720 < 1280, so the video
            // is treated as portrait and gets screen scale 5, while landscape is set back to the
            // player's default scale 0, as the player is shared. A non-numeric part makes toInt
            // throw.
            resolution!!.toCharArray().contains('x') -> {
                val split = resolution.split('x')
                if (split[0].toInt() < split[1].toInt()) {   // 竖向显示
                    Log.i("=====", "竖向显示 ")
                    mIjkVideoView!!.setScreenScale(5)
                } else {
                    Log.i("=====", "横向显示 ")
                    mIjkVideoView!!.setScreenScale(0)
                }
            }
            else -> {
                Log.i("=====", "不包含 x $resolution")
            }
        }
        // The row at position must already be laid out; the pager callbacks that call this method
        // fire for pages on screen.
        val itemView = recyclerview.layoutManager?.findViewByPosition(position)
        val mContainer = itemView!!.findViewById<FrameLayout>(R.id.fl_container)
        Glide.with(this).load(picUrl(videoList[position].coverId)).into(videoViewController!!.thumb)
        // A view can have only one parent, so the player is removed from its previous page's
        // container before addView; otherwise addView throws IllegalStateException.
        val parent = mIjkVideoView!!.parent
        val videoView = parent as? FrameLayout
        videoView?.removeView(mIjkVideoView)
        mContainer.addView(mIjkVideoView)
        mIjkVideoView!!.setUrl(videoUrl(videoList[position].video))
        mIjkVideoView!!.start()
        setVideoData(position)
        initDataListener(position)
    }

    /**
     * The child view last clicked in a row; onRefresh searches it for tv_num to update the comment
     * count shown.
     */
    var itemView : View ? = null

    /**
     * Runs on every startPlay. setOnClickListener replaces the earlier handler, so each button
     * keeps exactly one.
     */
    fun initDataListener(position: Int) {
        ivBack.setOnClickListener {
            closeUI()
        }
        ivShare.setOnClickListener {
            popupShareMenuUI()
        }
        postTV.setOnClickListener {
            presenter.postVideoComments(commentEmojiET.text.toString(), 0)
        }
    }

    /*加载数据*/
    override fun getDetailSucess() {
        // Binds the whole list, then installs the paging layout manager whose callbacks drive
        // playback.
        videoDetailListAdapter.setNewData((videoList) as List<MultiItemEntity>)
        val mViewPagerLayoutManager = ViewPagerLayoutManager(context, OrientationHelper.VERTICAL)
        mViewPagerLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete(position: Int) {
                startPlay(position)
            }

            // Only the release of the current page stops the shared player; releases of other
            // pages leave it playing.
            override fun onPageRelease(isNext: Boolean, position: Int) {
                if (mCurrentPosition == position) {
                    mIjkVideoView!!.release()
                }
            }

            // rvtype 3 makes later load-more requests fetch videos. startPlay runs before
            // mCurrentPosition is updated, so it relies on its position argument, and a repeated
            // selection of the same page is ignored.
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                rvtype = 3
                if (mCurrentPosition == position) return
                startPlay(position)
                mCurrentPosition = position
            }
        })
        recyclerview.layoutManager = mViewPagerLayoutManager
        // Opens on the page matched in initData instead of the top of the list.
        recyclerview.scrollToPosition(mCurrentPosition)
        // Load-more paging is turned on only for the "videos" plate; other lists show just what
        // the intent carried.
        if (platesId.equals("videos")){
            videoDetailListAdapter.setOnLoadMoreListener(this, recyclerview.findViewById(R.id.recyclerview))
            videoDetailListAdapter.setLoadMoreView(CustomLoadMoreView())
        }
        // Each branch first sets presenter.detail to the clicked row's video, so presenter actions
        // apply to that row even when it differs from the one playing.
        videoDetailListAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                    itemView = view
                    when (view!!.id) {
                        R.id.rl_avatar, R.id.tv_publisher_title -> {
                            //头像点击
                            presenter.detail = adapter.data[position] as HomeRecommend
                            presenter.detail?.let { openUserHomeUI(it.author.id) }
                        }

                        R.id.ll_item_d -> {
                            //点赞
                            presenter.detail = adapter.data[position] as HomeRecommend
                            // An unliked video gets a like request; an already liked one opens the
                            // bottom sheet of likes for that video's id.
                            if (!presenter.detail!!.isLike) {
                                presenter.postLikeVideos()
                            } else {
                                //已点赞
                                presenter.detail?.let { detail ->
                                    CommentBottomSheetDialogFragment().let {
                                        val bundle = Bundle()
                                        bundle.putString("data_type", "like_type")
                                        bundle.putString("data_id", detail.id.toString())
                                        it.arguments = bundle
                                        it.show(childFragmentManager, "")
                                    }
                                }
                            }
                        }

                        R.id.ll_comments -> {
                            //评论
                            presenter.detail = adapter.data[position] as HomeRecommend
                            presenter.detail?.let { detail ->
                                CommentBottomSheetDialogFragment().let {
                                    val bundle = Bundle()
                                    bundle.putString("data_type", "comment_type")
                                    bundle.putString("data_id", detail.id.toString())
                                    it.arguments = bundle
                                    it.show(childFragmentManager, "")
                                }
                            }
                        }

                        R.id.tv_comment -> {
                            //评论editview
                            presenter.detail = adapter.data[position] as HomeRecommend
                            // Parses the stored user JSON on every click; any non-empty mobile
                            // counts as a bound phone, and otherwise the bind-phone dialog is
                            // shown instead of the comment box.
                            val isBindPhone : String?= GsonBuilder().create().fromJson(Prefs.user, User::class.java).mobile
                            if (!isBindPhone.isNullOrEmpty()) {
                                commentEmojiET.hint = "写评论..."
                                // Resets the hint and clears any selected comment before the box
                                // opens.
                                commentsAdapter.selectedComment = null
                                //跳转添加评论界面
                                popupCommentUI()
                            } else {
                                DialogUtils.showBindPhoneDialog(
                                    this@PlayVideoDetailListFragment_new,
                                    getString(R.string.bind_phone_comments_tips)
                                )
                            }
                        }

                        R.id.tv_follow -> {
                            //关注按钮
                            presenter.detail = adapter.data[position] as HomeRecommend
                            presenter.followAuthor()
                        }

                        R.id.collect -> {
                            //收藏
                            presenter.detail = adapter.data[position] as HomeRecommend
                            presenter.collectOrCancelCollect()
                        }
                        else -> {
                        }
                    }
                }
        })

        recyclerview.adapter = videoDetailListAdapter

    }

    /**
     * Keeps presenter.detail, id and the fetched details on the playing video until a row click
     * reassigns detail.
     */
    fun setVideoData(position: Int) {
        presenter.detail = videoList[position]
        this.id = presenter.detail!!.id
        presenter.getVideoDetails()
    }

    /*点赞*/
    override fun likeVideoSuccess() {
        // Rebinds every visible row so changed like state and counts show.
        videoDetailListAdapter.notifyDataSetChanged()
    }

    /*评论*/
    override fun postCommentSuccess() {
        ToastUtils.showShort("评论成功")
        // Clears the input only when the comment panel is open, then refreshes rows and hides the
        // keyboard.
        if (commentFL.visibility == View.VISIBLE)
            commentEmojiET.setText("")
        videoDetailListAdapter.notifyDataSetChanged()
        hideKeyBoard()
    }

    /**
     * 收藏 取消收藏 成功
     */
    override fun successCollect() {
        videoDetailListAdapter.notifyDataSetChanged()
    }

    override fun openUserHomeUI(userId: Long) {
        PersonalActivity.start(activity, userId)
    }

    /**
     * Both lifecycle methods expect the player created in onCreateView; onDestroy is what sets it
     * to null.
     */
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

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player, drops the reference and empties the list after the view is gone.
        mIjkVideoView!!.release()
        mIjkVideoView = null
        videoList!!.clear()
    }

    /**
     * Index into videoList of the page now playing; share, leftTouch and delete all read it.
     */
    var mCurrentPosition: Int = 0

    override fun closeUI() {
        popBackStack()
    }

    override fun popupCommentUI() {
        // This method is reached from the Timer thread as well as from clicks, so the panel and
        // focus changes are posted to the UI thread.
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                commentFL.visibility = View.VISIBLE
                commentEmojiET.requestFocus()
            }
        })
        showKeyBoard()
    }

    override fun collapseCommentUI() {
        // Hides the keyboard first, then collapses the panel.
        hideKeyBoard()
        commentFL.visibility = View.GONE
    }

    override fun popupShareMenuUI() {
        // No sheet opens while no video is selected, for example after delVideoSuccess has removed
        // the last one.
        presenter.detail ?: return
        val title = if (videoList[mCurrentPosition].content.isNullOrEmpty()) "" else videoList[mCurrentPosition].content.toString()
        var bitmap: Bitmap? = null
        val imgUrl = picUrl(videoList[mCurrentPosition].coverId)
        val shareUrl = String.format("http://portal.example/share/index.html#/videoDetails/%s", videoList[mCurrentPosition].id)
        // Weibo gets this longer text with the share link inside it and an empty URL argument; the
        // other platforms get the short caption plus shareUrl.
        val weiboContent: String =
            "【分享自" + videoList[mCurrentPosition].author.nickname + "的@云画社区】" + videoList[mCurrentPosition].author.nickname  +"的艺术时刻（阅读全文："+shareUrl+"下载云画客户端：http://portal.example/h5/app/#/appDown）"
        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val share = DialogUtils.SharePlatformDialogBuilder(context, view)
        view.findViewById<View>(R.id.rl_frame).setOnClickListener {
            share.dismiss()
        }
        view.findViewById<View>(R.id.weixin).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, "云画视频，有点意思哦", imgUrl, bitmap, shareUrl, Wechat.NAME)
        }

        view.findViewById<View>(R.id.moment).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, "云画视频，有点意思哦", imgUrl, bitmap, shareUrl, WechatMoments.NAME)
        }

        view.findViewById<View>(R.id.weibo).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)
        }
        view.findViewById<View>(R.id.qq).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, "云画视频，有点意思哦", imgUrl, bitmap, shareUrl, QQ.NAME)
        }
        // The owner of the video sees the delete entry (temp), while other users see blacklist
        // (edit) and report (collect); temp1 is hidden in both cases.
        if (videoList[mCurrentPosition].author.id == Prefs.userId) {
            view.findViewById<View>(R.id.line).visibility = View.GONE
            view.findViewById<View>(R.id.edit).visibility = View.GONE
            view.findViewById<View>(R.id.collect).visibility = View.GONE
            view.findViewById<View>(R.id.temp).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.line).visibility = View.VISIBLE
            view.findViewById<View>(R.id.edit).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collect).visibility = View.VISIBLE
            view.findViewById<View>(R.id.temp).visibility = View.GONE
        }
        view.findViewById<View>(R.id.temp1).visibility = View.GONE
        // Asks the server to blacklist the current video's author and shows a toast only when the
        // request succeeds.
        view.findViewById<View>(R.id.edit).setOnClickListener {
            Domains.commonDomain
                .addBlacklist(videoList[mCurrentPosition].author.id)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        ToastUtils.showShort("成功添加【${videoList[mCurrentPosition].author.nickname}】到黑名单")
                    }
                })
        }
        view.findViewById<View>(R.id.collect).setOnClickListener {
            val reportIntent = Intent(context,ReportActivity::class.java)
            reportIntent.putExtra("id",videoList[mCurrentPosition].id)
            reportIntent.putExtra("type",4)
            ActivityUtils.startActivity(reportIntent)
        }
        // Dismisses the share sheet, then asks for confirmation before the presenter is told to
        // delete.
        view.findViewById<View>(R.id.temp).setOnClickListener {
            share.dismiss()
            QMUIDialog.MessageDialogBuilder(context)
                .setTitle("删除动态")
                .setMessage("确定删除该动态吗？")
                .addAction("取消", QMUIDialogAction.ActionListener { dialog, index ->
                    dialog.dismiss()
                })
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                    presenter.deleteVideos()
                    dialog.dismiss()
                }
                .show()
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            share.dismiss()
        }
        share.show()
    }

    /**
     * rvtype picks which list to page. It starts at 1 and becomes 3 once a pager page is selected.
     * For videos, page 2 becomes 3 before page 3 is requested.
     */
    override fun onLoadMoreRequested() {
        when (rvtype) {
            1 -> {
                //评论
                presenter.getVideoCommentList()
            }
            2 -> {
                presenter.getVideoLikeList()
            }
            3 -> {
                //视频
                if (platesId.equals("videos")){
                    page++
                    presenter.loadMyPublishPlates(authorId,platesId,sortType,page)
                }
            }
        }
    }

    override fun delVideoSuccess() {
        // Removes the video at the current index. The adapter shares this list through setNewData,
        // so notifying it is enough to refresh the pager, which plays the page it lands on. When
        // the last video was removed the one before it becomes current; with none left there is
        // no current video to share.
        videoList!!.removeAt(mCurrentPosition)
        mIjkVideoView!!.release()
        // For example, with three videos and index 2 deleted, the size drops to 2 and the current
        // index becomes 1.
        if (mCurrentPosition >= videoList.size) mCurrentPosition = videoList.size - 1
        if (mCurrentPosition < 0) {
            mCurrentPosition = 0
            presenter.detail = null
        }
        videoDetailListAdapter.notifyDataSetChanged()
        recyclerview.scrollToPosition(mCurrentPosition)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefresh(evnet: Events.RefreshEvents) {
        // Removing the sticky event at once stops it from being delivered again on a later
        // register.
        EventBus.getDefault().removeStickyEvent(evnet)
        // On "type_add" the comment count of presenter.detail goes up by one, and the new number
        // is written into tv_num under the last clicked view.
        evnet.refresh?.refreshtype?.let { it ->
            when (it) {
                "type_add" -> {
                    EventBus.getDefault().removeStickyEvent(evnet)
                    presenter.detail?.let {
                        it.commentCount = it.commentCount + 1
                        itemView?.run { (findViewById<View>(R.id.tv_num) as TextView).text = it.commentCount.toString() }
                    }
                }
                "type_add" -> {
                    EventBus.getDefault().removeStickyEvent(evnet)
                    presenter.detail?.let {
                        it.commentCount = it.commentCount -1
                        itemView?.run { (findViewById<View>(R.id.tv_num) as TextView).text = it.commentCount.toString() }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Opens the current video author's page unless this touch comes within 300 of the previous
     * one, so a quick second touch is ignored. time is updated on every touch, whether the page
     * opened or not.
     */
    override fun leftTouch() {

        // 双击判断
        var mCurrentTimeMillis = (DateUtils.stampToDate(System.currentTimeMillis()) * 1000)
        if (mCurrentTimeMillis - time > 300) {
            openUserHomeUI(videoList[mCurrentPosition].author.id)
        }
        time = mCurrentTimeMillis
    }

    /**
     * Value recorded at the previous leftTouch; it starts at 0.
     */
    var time = 0L

    override fun clickTouch() {

    }

    override fun rightTouch() {
    }

    /**
     * The comment text as it was before a picked nickname is appended.
     */
    var commentTxt = ""
    /**
     * Set to 3 by the pager; onLoadMoreRequested branches on it.
     */
    var rvtype = 1   // 1 评论 2 喜爱， 3 视频

    /**
     * Bottom sheet built from dialog_video_comment; of its views, only the cancel button gets a
     * handler here, which calls listener.cancel and then dismisses.
     */
    class VideoCommentDialog
    public constructor(context: Context, val listener: BtnCallbackListener, val listType: String) : QMUIBottomSheet(context) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_video_comment)
            val llEmojiDialog = findViewById<LinearLayout>(R.id.ll_emoji_dialog)
            val tvReply = findViewById<TextView>(R.id.tv_reply)
            val tvCancel = findViewById<TextView>(R.id.tv_cancel)
            val tvPublish = findViewById<TextView>(R.id.tv_publish)
            val dialogCommentEditet = findViewById<io.github.rockerhieu.emojicon.EmojiconEditText>(R.id.dialog_comment_edit)
            tvCancel.setOnClickListener {
                listener.cancel()
                this.dismiss()
            }
        }
    }

    /**
     * Hidden in local-file mode by initData.
     */
    val rl_all: RelativeLayout by lazy {
        root.findViewById<RelativeLayout>(R.id.rl_all)
    }
}

/*
 * Shows one picture-talk topic by id. The screen has a header with the topic's picture and rules
 * or prizes, or the winner and interpretation once the topic is closed, then a paged comment list,
 * a bottom bar for the signed-in user's own comment, an input overlay and a share sheet.
 * onCreateView inflates root, header and footer, wires the adapter and listeners, then starts
 * loadDetail and loadMoreComments together. loadDetail stores detail, which initUI, loadMyComment,
 * the like methods and postComment all dereference with !!, so those may run only after the detail
 * request has succeeded. Paging state in page and hasNext is shared by loadMoreComments, the
 * adapter's load-more callback and the reload after posting.
 */
package com.dw.artree.ui.community.picktalk

import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.WindowManager
import android.widget.Button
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
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.color
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.model.Comment
import com.dw.artree.model.PicTalk
import com.dw.artree.model.User
import com.dw.artree.picUrl
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUITopBar

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Acts as the adapter's load-more listener, so reaching the end of the comment list calls
 * onLoadMoreRequested on this fragment.
 */
class PicTalkDetailFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Topic id read once from the arguments under ARG_ID. The first read happens in onCreateView,
     * so the arguments must already hold a Long under that key. Bundle.getLong yields 0 when the
     * key is absent.
     */
    val id by lazy {
        arguments.getLong(ARG_ID)
    }

    /**
     * Assigned in onCreateView. Every lazy view property below finds its view inside one of these
     * three and caches it, so none may be read before onCreateView has run.
     */
    lateinit var root: View
    lateinit var header: View
    lateinit var footer: View

    val topBar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.top_bar) }
    val backIV: ImageView by lazy { root.findViewById<ImageView>(R.id.back_iv) }
    val menuIV: ImageView by lazy { root.findViewById<ImageView>(R.id.menu_iv) }
    val picIV: ImageView by lazy { header.findViewById<ImageView>(R.id.pic_iv) }
    val titleTV: TextView by lazy { header.findViewById<TextView>(R.id.title_tv) }
    val ruleTV: TextView by lazy { header.findViewById<TextView>(R.id.rule_tv) }
    val prizeTV: TextView by lazy { header.findViewById<TextView>(R.id.prize_tv) }
    val winnerPrizeTV: TextView by lazy { header.findViewById<TextView>(R.id.winner_prize_tv) }
    val rule_ll: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.rule_ll) }
    val prize_ll: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.prize_ll) }
    val winner_prize_ll: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.winner_prize_ll) }
    val unscramble_ll: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.unscramble_ll) }
    val unscramble_tv: TextView by lazy { header.findViewById<TextView>(R.id.unscramble_tv) }
    val myContentTV: TextView by lazy { root.findViewById<TextView>(R.id.my_content_tv) }
    val myAvatarCIV: CircleImageView by lazy { root.findViewById<CircleImageView>(R.id.my_avatar_civ) }
    val myNicknameTV: TextView by lazy { root.findViewById<TextView>(R.id.my_nickname_tv) }
    val myRL: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.my_rl) }
    val myCommentRL: RelativeLayout by lazy { header.findViewById<RelativeLayout>(R.id.my_comment_rl) }
    val likeCommentTV: TextView by lazy { header.findViewById<TextView>(R.id.like_comment_tv) }
    val comment_header_tv: TextView by lazy { header.findViewById<TextView>(R.id.comment_header_tv) }
    val arrow_pic: ImageView by lazy { header.findViewById<ImageView>(R.id.arrow_pic) }
    val tv_champion: TextView by lazy { header.findViewById<TextView>(R.id.tv_champion) }
    val rl_past: RelativeLayout by lazy { header.findViewById<RelativeLayout>(R.id.rl_past) }
    val rl_end: RelativeLayout by lazy { header.findViewById<RelativeLayout>(R.id.rl_end) }
    val tv_end_content: TextView by lazy { header.findViewById<TextView>(R.id.tv_end_content) }
    val civ_end_avatar: CircleImageView by lazy { header.findViewById<CircleImageView>(R.id.civ_end_avatar) }
    val tv_end_name: TextView by lazy { header.findViewById<TextView>(R.id.tv_end_name) }
    val footer_ll: LinearLayout by lazy { footer.findViewById<LinearLayout>(R.id.footer_ll) }
    val sayBTN: Button by lazy { root.findViewById<Button>(R.id.say_btn) }
    val commentFL: FrameLayout by lazy { root.findViewById<FrameLayout>(R.id.comment_fl) }
    val commentEmojiET: EditText by lazy { root.findViewById<EditText>(R.id.comment_emoji_et) }
    val postTV: TextView by lazy { root.findViewById<TextView>(R.id.post_tv) }
    val statusTV: TextView by lazy { root.findViewById<TextView>(R.id.status_tv) }
    val commentRV: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.comment_rv) }
    val myCommentLl: View by lazy { root.findViewById<LinearLayout>(R.id.my_comment_ll) }
    val llBottom: View by lazy { root.findViewById<LinearLayout>(R.id.ll_bottom) }
    val like_comments_img: ImageView by lazy { root.findViewById<ImageView>(R.id.like_comments_img) }
    val like_comments_tv: TextView by lazy { root.findViewById<TextView>(R.id.like_comments_tv) }
    val my_avatar_ll: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.my_avatar_ll) }

    /**
     * Holds the comment rows. The header and footer views are added to it in onCreateView rather
     * than to the RecyclerView itself.
     */
    val commentsAdapter = PictalkCommenstAdapter()

    /**
     * The header and footer must be inflated before they are added to the adapter. The layout
     * manager and listeners are set before the adapter is attached, and both network loads start
     * only after all wiring is done.
     */
    override fun onCreateView(): View {
        root = inflate(context, R.layout.fragment_community_pictalk_detail)
        header = inflate(context, R.layout.view_community_pictalk_detail)
        footer = inflate(context, R.layout.view_community_pictalk_footer)

        commentRV.layoutManager = LinearLayoutManager(commentRV.context)
        commentsAdapter.addHeaderView(header)
        commentsAdapter.addFooterView(footer)
        // Binds load-more to commentRV, so scrolling to the last row calls onLoadMoreRequested.
        commentsAdapter.setOnLoadMoreListener(this, commentRV)
        commentsAdapter.setLoadMoreView(CustomLoadMoreView())
        // Only the like icon inside a row is handled. The comment is taken from the adapter data
        // at the position the click reports.
        commentsAdapter.setOnItemChildClickListener { _, view, position ->
            val comment = (commentsAdapter.data[position] as Comment)

            when (view.id) {
                R.id.like_comment_img -> {
                    likeComment(comment)
                }
            }
        }
        commentRV.adapter = commentsAdapter

        commentEmojiET.addTextChangedListener(object : TextWatcher {
            // Post is enabled only while the box holds text. Clearing the box, including through
            // popupCommentUI or after a successful post, disables it again.
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s)) {
                    postTV.isEnabled = false
                    postTV.setTextColor(color(R.color.btn_ghost_blue_text_disabled))
                } else {
                    postTV.isEnabled = true
                    postTV.setTextColor(color(R.color.qmui_config_color_blue))
                }
            }

            // Caps input at 25 characters, counted in UTF-16 units by String.length. For example,
            // pasting 30 characters leaves the first 25, moves the cursor to the end and shows a
            // toast. The setText call re-enters this watcher, but the length is then 25, so the
            // nested call does nothing further.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (commentEmojiET.text.toString().length > 25) {
                    Log.i("----------- ", "$s  ${s.toString().length}")
                    ToastUtils.showShort("评论最多输入25个字符")
                    commentEmojiET.setText(commentEmojiET.text.toString().substring(0, 25))
                    commentEmojiET.setSelection(commentEmojiET.text.toString().length)
                    commentEmojiET.requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        })
        // Likes the user's own comment from the bottom bar. The icon is visible only when
        // loadMyComment found a comment on a closed topic.
        like_comments_img.setOnClickListener { likeMyComment() }

        backIV.setOnClickListener { popBackStack() }
        menuIV.setOnClickListener { openMenuUI() }

        // Opens the list of past interpretations.
        arrow_pic.setOnClickListener { openPastListUI() }

        // The stored user JSON from Prefs is parsed on each tap. A user without a mobile number
        // gets the bind-phone dialog instead of the input overlay.
        sayBTN.setOnClickListener {
            var user= GsonBuilder().create().fromJson(Prefs.user, User::class.java)
            if(TextUtils.isEmpty(user.mobile)){
                val bindTips = getString(R.string.bind_phone_comments_tips)
                DialogUtils.showBindPhoneDialog(this,bindTips)
            }else{
                popupCommentUI()
            }

        }
        postTV.setOnClickListener { postComment() }

        // Both requests run at once, so the first comment page may arrive before or after the
        // detail.
        loadDetail()
        loadMoreComments()

        return root
    }

    /**
     * Fills the header from detail. It is called only from loadDetail's success callback, after
     * detail has been set. A closed topic shows the winner block and interpretation and hides the
     * rule and prize rows. An open topic hides those blocks and shows the previous winner's name
     * instead.
     */
    fun initUI() {
        val detail = detail
        GlideUtils.loadImage(context, detail!!.mainPicId, picIV)
        topBar.setTitle(detail.subject + "（" + detail.title + "）")
        if (detail.isClosed) {//是否结束

            rl_past.visibility = GONE
            rl_end.visibility = View.VISIBLE
            // The winner's essay and winner are each optional. When one is absent, its view keeps
            // whatever the layout gave it.
            if (!TextUtils.isEmpty(detail.winnerEssay)) {//获奖宣言
                tv_end_content.text = detail.winnerEssay
            }
            if (detail.winner!=null) {//获奖人信息
                GlideUtils.loadImage(context, detail.winner?.avatarId, civ_end_avatar)
                tv_end_name.text = detail.winner?.nickname
            }
            unscramble_ll.visibility = View.VISIBLE
            unscramble_tv.visibility = View.VISIBLE
            unscramble_tv.text = detail.pastInterpretation

            rule_ll.visibility = GONE
            ruleTV.visibility = GONE
            prize_ll.visibility = GONE
            prizeTV.visibility = GONE
            winner_prize_ll.visibility = GONE
            winnerPrizeTV.visibility = GONE

        } else {//未结束
            unscramble_ll.visibility = GONE
            unscramble_tv.visibility = GONE
            rl_end.visibility = GONE
            rl_past.visibility = View.VISIBLE
            tv_champion.text = "上期人气周冠军：" + detail.lastWinnerName
        }

        // These checks run for both states. For a closed topic they only set text on rows already
        // hidden above. For an open topic, a null field hides its row.
        if (detail.content != null) {
            ruleTV.text = detail.content
        } else {
            rule_ll.visibility = GONE
            ruleTV.visibility = GONE
        }
        if (detail.prize != null) {
            prizeTV.text = detail.prize//奖品介绍
        } else {
            prize_ll.visibility = GONE
            prizeTV.visibility = GONE
        }
        if (detail.winnerPrize != null) {
            winnerPrizeTV.text = detail.winnerPrize//获奖奖品
        } else {
            winner_prize_ll.visibility = GONE
            winnerPrizeTV.visibility = GONE
        }

        // The header count comes from the server's essayCount, not from the number of comments
        // loaded so far.
        comment_header_tv.text = "评论 " + detail.essayCount
    }

    /**
     * Shares the same pager as the initial load and the reload after posting.
     */
    override fun onLoadMoreRequested() {
        loadMoreComments()
    }

    /**
     * Inside the callback, detail is stored first because initUI and loadMyComment both read it.
     * The closed flag is passed to the adapter before the header is drawn.
     */
    fun loadDetail() {
        Domains.picTalkDomain.loadDetail(id).enqueue(object : AbsCallback<PicTalk>() {
            override fun onBusinessSuccess(model: Model<PicTalk>) {
                detail = model.data!!
                commentsAdapter.isClosed(detail!!.isClosed)
                initUI()
                loadMyComment()
            }
        })
    }

    /**
     * page starts at -1 and each request asks for page + 1, so the first asks for page 0, then 1, and
     * so on. Once the server reports hasNext false, no more requests are made and the adapter is
     * told loading has ended.
     */
    fun loadMoreComments() {
        if (hasNext) {
            Domains.picTalkDomain.loadComment(id, page + 1).enqueue(object : AbsCallback<Pager<Comment>>() {
                override fun onBusinessSuccess(model: Model<Pager<Comment>>) {
                    // page moves forward only in the success callback. After a failed request, the
                    // next load-more asks for the same page number again.
                    page++
                    hasNext = model.data!!.hasNext

                    val view = view
                    // The first page replaces the adapter's data list; later pages are appended.
                    if (page == 0) commentsAdapter.setNewData(model.data!!.content) else commentsAdapter.addData(model.data!!.content!!)
                    commentsAdapter.notifyDataSetChanged()
                }

                // Ends the adapter's loading state. If no comments are held at that point, the
                // footer is replaced with the empty-state view.
                override fun onComplete() {
                    commentsAdapter.loadMoreComplete()
                    if (commentsAdapter.data.isEmpty()) {
                        commentsAdapter.setFooterView(inflate(context, R.layout.view_empty))
                    }
                }
            })
        } else {
            // With no further pages, no request is sent and the adapter is told loading has ended.
            commentsAdapter.loadMoreEnd(false)
        }
    }

    /**
     * -1 so that the first request, for page + 1, asks for 0; page advances when a page arrives.
     */
    internal var page = -1
    /**
     * Set from the server's hasNext after each page. Only the reload after posting resets it to
     * true.
     */
    internal var hasNext = true

    /**
     * Null until loadDetail succeeds. showShareDialog returns early while it is null, and the
     * other readers use !!.
     */
    var detail: PicTalk? = null
    /**
     * Set to the submitted text each time postComment runs.
     */
    var shareContent: String? = ""
    /**
     * The user's own comment as last returned by loadMyComment, or null when the server returned
     * none. likeMyComment requires it to be non-null.
     */
    var myComment: Comment? = null

    /**
     * Refreshes the bottom bar for the user's own comment. It is called after the detail loads,
     * after a like on the user's comment and after posting. There are three states. With no
     * comment, a gray prompt and the avatar are shown. A comment on an open topic shows its text
     * with no like control. A comment on a closed topic also shows the like control, styled as
     * already liked when isLike is true.
     */
    fun loadMyComment() {
        Domains.picTalkDomain.loadMyComment(id).enqueue(object : AbsCallback<Comment>() {
            override fun onBusinessSuccess(model: Model<Comment>) {
                commentRV.clearFocus()
                myComment = model.data
                header.requestFocus()
                if (model.data == null) {
                    myContentTV.text = "点击评论"
                    myContentTV.setTextColor(color(R.color.text_gray))
                    my_avatar_ll.visibility = View.VISIBLE
                    like_comments_img.visibility = GONE
                    like_comments_tv.visibility = GONE
                } else {
                    myContentTV.text = model.data?.content
                    myContentTV.setTextColor(color(R.color.black))
                    my_avatar_ll.visibility = GONE
                    like_comments_img.visibility = View.VISIBLE
                    // Reads detail with !!. The first call comes from loadDetail after detail is
                    // set.
                    if (detail!!.isClosed) {
                        if (model.data!!.isLike) {//监测是否已点赞
                            like_comments_img.setImageResource(R.drawable.liked_white_ic)
                            like_comments_tv.text = "已顶"
                            like_comments_tv.setTextColor(color(R.color.btn_ghost_blue_text_disabled))
                        } else {
                            like_comments_img.setImageResource(R.drawable.ic_like)
                            like_comments_tv.text = "顶"
                            like_comments_tv.setTextColor(color(R.color.qmui_config_color_blue))
                        }
                        like_comments_img.visibility = View.VISIBLE
                        like_comments_tv.visibility = View.VISIBLE
                    } else {
                        like_comments_img.visibility = GONE
                        like_comments_tv.visibility = GONE
                    }
                }
            }
        })
    }

    /**
     * Lets a list comment be liked once. An already-liked comment only gets a toast and no
     * request. On success, the row is updated locally instead of reloading the page. If the
     * comment is the user's own, the bottom bar is reloaded so both places agree.
     */
    fun likeComment(comment: Comment) {
        if (comment.isLike) {
            ToastUtils.showShort("已经顶过了")
            return
        }
        Domains.picTalkDomain.like(detail!!.id, comment.id, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                // isLike was false to reach this point, so the toggle on the next line sets it to
                // true. For example, a count of 4 becomes 5 and the row shows as liked.
                comment.likeCount++
                comment.isLike = !comment.isLike
                commentsAdapter.notifyDataSetChanged()

                // Matches by author id against the signed-in user's id kept in Prefs.
                if (comment.author.id == Prefs.userId) {//是否是我自己的评论
                    loadMyComment()
                }
            }
        })
    }

    /**
     * Likes the user's own comment from the bottom bar, once; a second tap only shows a toast. On
     * success, the bar is reloaded from the server and the list rows by the same author are
     * updated locally.
     */
    fun likeMyComment() {
        if (myComment!!.isLike) {
            ToastUtils.showShort("已经顶过了")
            return
        }
        Domains.picTalkDomain.like(detail!!.id, myComment!!.id, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                loadMyComment()

                // Every loaded row whose author is the current user gets the +1 and is marked
                // liked, whichever page it came from.
                val items = commentsAdapter.getData().filter {
                    return@filter it.author.id == Prefs.userId
                }

                for (item in items) {
                    item.likeCount++
                    item.isLike = true
                    commentsAdapter.notifyDataSetChanged()
                }
                ToastUtils.showShort("顶操作成功")
            }
        })
    }

    /**
     * Post is disabled while the request is in flight, and onComplete turns it back on. The text
     * is read from the box at the moment of the tap.
     */
    fun postComment() {
        shareContent = commentEmojiET.text.toString()
        postTV.isEnabled = false
        Domains.picTalkDomain.postComment(detail!!.id, commentEmojiET.text.toString())
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        ToastUtils.showShort(R.string.post_success)
                        // Clearing the box disables Post through the text watcher. The overlay is
                        // then hidden and the keyboard closed.
                        commentEmojiET.setText("")
                        commentFL.visibility= GONE

                        myCommentRL?.visibility= View.VISIBLE
                        hideKeyBoard()

                        // The reload is delayed 1000 ms after posting. Page -1 with hasNext true
                        // restarts paging, so the comments are fetched again from the first page.
                        Handler().postDelayed({
                            page = -1
                            hasNext = true
                            loadMoreComments()
                            loadMyComment()
                        }, 1000)

                    }

                    override fun onComplete() {
                        postTV.isEnabled = true
                    }
                })
    }

    /**
     * Shows the input overlay with an empty box, focuses it and opens the keyboard. The empty text
     * leaves Post disabled until the user types.
     */
    fun popupCommentUI() {
        commentFL.visibility = View.VISIBLE
        commentEmojiET.setText(null as CharSequence?)
        commentEmojiET.requestFocus()
        showKeyBoard()
    }

    /**
     * The menu icon opens the share sheet and nothing else.
     */
    fun openMenuUI() {
        showShareDialog()
    }

    private fun openPastListUI() {
        // Pushed as a new fragment on top of this one.
        startFragment(InterPretationFragment())
    }


    /**
     * Builds and shows the share sheet for the loaded topic. Nothing is shown until detail exists.
     * The share image comes from detail.mainPicId, and the share link is built from detail.id. The
     * WeChat, Moments and QQ options pass a fixed description plus that link. The Weibo option
     * instead embeds the link inside its longer text and passes an empty link.
     */
    fun showShareDialog() {
        val detail = detail ?: return
        val title = "我要上头条"
        val imgUrl = picUrl(detail.mainPicId)
        val url = String.format("http://web.app.example/app/share/pictalks/%s", detail.id)

        val weiboContent = "【分享自@示例星球】我要上头条（阅读全文：${url}下载示例客户端：http://web.app.example/h5/app/#/appDown）"

        // Inflated with no parent, because the dialog builder receives the view and hosts it.
        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val builder = DialogUtils.SharePlatformDialogBuilder(this@PicTalkDetailFragment.context, view)
        // Tapping the frame around the options dismisses the sheet without sharing.
        view.findViewById<View>(R.id.rl_frame).setOnClickListener {
            builder.dismiss()
        }

        // Each platform option dismisses the sheet first, then hands the shared fields to
        // ShareUtils with that platform's ShareSDK name.
        view.findViewById<View>(R.id.weixin).setOnClickListener {
            builder.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, "爆笑说图，你配词，我点赞", imgUrl, null, url, Wechat.NAME)
        }
        view.findViewById<View>(R.id.moment).setOnClickListener {
            builder.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, "爆笑说图，你配词，我点赞", imgUrl, null, url, WechatMoments.NAME)
        }
        view.findViewById<View>(R.id.weibo).setOnClickListener {
            builder.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, weiboContent, imgUrl, null, "", SinaWeibo.NAME)
        }

        view.findViewById<View>(R.id.qq).setOnClickListener {
            builder.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity, title, "爆笑说图，你配词，我点赞", imgUrl, null, url, QQ.NAME)
        }
        // Options from the shared layout that this screen does not offer are hidden before the
        // sheet is shown.
        view.findViewById<View>(R.id.line).setVisibility(View.GONE)
        view.findViewById<View>(R.id.edit).setVisibility(View.GONE)
        view.findViewById<View>(R.id.collect).setVisibility(View.GONE)
        view.findViewById<View>(R.id.temp).setVisibility(View.GONE)
        view.findViewById<View>(R.id.temp1).setVisibility(View.GONE)
        // 取消
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            builder.dismiss()
        }

        builder.show()
    }
    /**
     * On API 21 and above, the window is laid out under the status bar, which is given either the
     * parsed color or transparency. color must be a string Color.parseColor accepts, or it throws.
     * On API 19 and 20, only the translucent-status flag is written into the window attributes
     * object. On API 23 and above, the light-status-bar flag is applied afterwards.
     */
    private fun setStatusBar(useThemestatusBarColor: Boolean, color: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            val decorView = activity.window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.setSystemUiVisibility(option)
            if (useThemestatusBarColor) {
                activity.window.statusBarColor = Color.parseColor(color)//设置状态栏颜色
            } else {
                activity.window.statusBarColor = Color.TRANSPARENT//设置透明
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            val localLayoutParams = activity.window.attributes
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.setSystemUiVisibility(option)
        }
    }

    companion object {
        /**
         * Argument key under which callers pass the topic id as a Long. The lazy id property reads
         * it.
         */
        var ARG_ID = "id"
            private set
    }
}

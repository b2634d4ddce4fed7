/*
 * Shows one topic in detail: author, text, pictures, likers and a paged list of comments, with
 * sharing, following, collecting, editing and deleting. The root layout holds a RecyclerView, and
 * a separate header layout is attached as the adapter's header, so the topic body scrolls with the
 * comments. The presenter is created with this fragment, loads the data and calls back into the
 * View methods here (loadDetailSucess, postCommentSuccess, deleteSuccess, collectSuccess,
 * cancelCollect), and these read its detail field. The fragment registers with EventBus in
 * onCreateView and unregisters in onDestroyView, and a refresh event reloads the detail.
 */
package com.dw.artree.ui.community.topicdetail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.bumptech.glide.util.Util
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.common.SmallUtils
import com.dw.artree.cusview.ClickSpan
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.inflate
import com.dw.artree.logicinter.MenuCallbackListener
import com.dw.artree.lookPicUrl
import com.dw.artree.model.Comment
import com.dw.artree.model.Pic
import com.dw.artree.model.Tag
import com.dw.artree.model.User
import com.dw.artree.model.AtUsers
import com.dw.artree.picUrl
import com.dw.artree.ui.common.CommonUsersActivity
import com.dw.artree.ui.common.LikeAdapter
import com.dw.artree.ui.common.NewCommenstAdapter
import com.dw.artree.ui.common.ReportActivity
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.recommend.RecommendPicAdapter
import com.dw.artree.ui.community.topics.TopicsAdapter
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.personal.TopicsByTagActivity
import com.dw.artree.ui.publish.PublishEditActivity
import com.google.gson.GsonBuilder
import com.jaeger.ninegridimageview.NineGridImageView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.youth.banner.Banner
import de.hdodenhof.circleimageview.CircleImageView
import io.github.rockerhieu.emojicon.EmojiconEditText
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态详情
 */
class TopicDetailFragment : BaseFragment(), TopicDetailContract.View {

    /**
     * Created at construction with this view. Every click handler and callback below reaches the
     * loaded data through presenter.detail, so most of them need a detail load to have finished
     * first.
     */
    override val presenter: TopicDetailContract.Presenter = TopicDetailPresenter(this)
    /**
     * Assigned in onCreateView. Every lazy view declared on root resolves through it, so none of
     * them may be touched before onCreateView runs.
     */
    override lateinit var root: View
    /**
     * Topic id comes from the hosting activity's intent extra "id" and defaults to 0 when it is
     * absent. Being lazy, it needs the fragment attached when first read.
     */
    override val id by lazy { activity!!.intent.getLongExtra("id", 0L) }
    /**
     * Running total of vertical scroll on commentRV, summed from dy in the scroll listener. The
     * scroll listener compares it with the content text's top to decide which top bar to show.
     */
    override var scrollForCommentRV: Int = 0
    override val topbar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    private val shareIV by lazy { root.findViewById<ImageView>(R.id.iv_share) }
    private val collectionIV by lazy { root.findViewById<ImageView>(R.id.iv_collection) }
    private val titleTV by lazy { root.findViewById<TextView>(R.id.tv_title) }
    override val topbarAvatarCIV by lazy { root.findViewById<CircleImageView>(R.id.topbar_avatar_civ) }
    override val topbarNicknameTV by lazy { root.findViewById<TextView>(R.id.topbar_nickname_tv) }
    override val topbarFllowBTN by lazy { root.findViewById<TextView>(R.id.topbar_follow_btn) }

    /**
     * Header layout inflated in onCreateView and added to commentsAdapter as its header view. All
     * lazy views declared on header resolve through it.
     */
    lateinit var header: View
    override val avatarCIV by lazy { header.findViewById<CircleImageView>(R.id.avatar_civ) }
    override val nicknameTV by lazy { header.findViewById<TextView>(R.id.nickname_tv) }
    override val followBTN by lazy { header.findViewById<TextView>(R.id.follow_btn) }
    override val contentTV by lazy { header.findViewById<TextView>(R.id.content_tv) }
    override val picNGIV by lazy { header.findViewById<View>(R.id.pic_ngiv) as NineGridImageView<String> }
    override val momentTV by lazy { header.findViewById<TextView>(R.id.moment_tv) }
    override val locationTV by lazy { header.findViewById<TextView>(R.id.location_tv) }
    override val likeLL by lazy { header.findViewById<LinearLayout>(R.id.like_ll) }
    override val likeAdapter = LikeAdapter()
    override val likeCountTV by lazy { header.findViewById<TextView>(R.id.like_count_tv) }
    override val commentRV by lazy { root.findViewById<RecyclerView>(R.id.comment_rv) }
    override val commentsAdapter = NewCommenstAdapter()
    override val commentET by lazy { root.findViewById<EditText>(R.id.comment_et) }
    override val commentFL by lazy { root.findViewById<FrameLayout>(R.id.comment_fl) }
    override val commentEmojiET: EditText by lazy { root.findViewById<EmojiconEditText>(R.id.comment_emoji_et) }
    override val postTV by lazy { root.findViewById<TextView>(R.id.post_tv) }
    /**
     * Comment count handed in through the intent, 0 if missing. It is only read lazily and is not
     * used by the shown methods.
     */
    val commentCount by lazy { activity!!.intent.getIntExtra("commentCount", 0) }
    val icon1: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon1) }
    val icon2: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon2) }
    val icon3: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon3) }
    val icon4: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon4) }
    val icon5: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon5) }
    val llDot by lazy { header.findViewById<LinearLayout>(R.id.ll_dot) }
    val banner by lazy { header.findViewById<Banner>(R.id.banner) }
    /**
     * Indicator dots built by initDots and recoloured by setIndicatorPosition. It stays null until
     * initDots runs with more than one picture.
     */
    var mDots: MutableList<ImageView>? = null
    /**
     * Mirrors the emoji comment field on every text change, so it always holds the latest typed
     * text, including whitespace-only text.
     */
    var commentTxt = ""
    val picRV by lazy { header.findViewById<RecyclerView>(R.id.rv_pic) }
    val rl_image by lazy { header.findViewById<RelativeLayout>(R.id.rl_image) }
    val iv_gif by lazy { header.findViewById<ImageView>(R.id.iv_gif) }
    val iv_image: ImageView by lazy { header.findViewById<CustomRoundAngleImageView>(R.id.iv_image) }
    val iv_long_logo by lazy { header.findViewById<ImageView>(R.id.iv_long_logo) }

    private val commentLayout by lazy { header.findViewById<LinearLayout>(R.id.comment_layout) }
    private val fabulousLayout by lazy { header.findViewById<LinearLayout>(R.id.fabulous_layout) }
    private val commentTV by lazy { header.findViewById<TextView>(R.id.tv_comment) }
    private val commentLine by lazy { header.findViewById<View>(R.id.comment_line) }
    private val fabulousTV by lazy { header.findViewById<TextView>(R.id.tv_fabulous) }
    private val fabulousLine by lazy { header.findViewById<View>(R.id.fabulous_line) }
    private val commentBtn by lazy { header.findViewById<RelativeLayout>(R.id.comment_btn) }
    private val likeBtn by lazy { header.findViewById<RelativeLayout>(R.id.like_btn) }
    private val likeIV by lazy { header.findViewById<ImageView>(R.id.iv_like) }
    private val commentNum by lazy { header.findViewById<TextView>(R.id.tv_comment_num) }
    private val likeNum by lazy { header.findViewById<TextView>(R.id.tv_like_num) }
    val rl_topbar_info by lazy { root.findViewById<RelativeLayout>(R.id.rl_topbar_info) }
    val ll_avatars by lazy { root.findViewById<RelativeLayout>(R.id.ll_avatars) }
    val iv_vip by lazy { root.findViewById<ImageView>(R.id.iv_vip) }
    val header_iv_vip by lazy { header.findViewById<ImageView>(R.id.header_iv_vip) }
    private val tv_design: TextView  by lazy { header.findViewById<TextView>(R.id.tv_design) }
    private val tv_designation by lazy { root.findViewById<TextView>(R.id.tv_designation) }

    /**
     * The five header avatar slots (icon1 to icon5), filled in onCreateView. setLike shows at most
     * this many liker avatars.
     */
    var likeList: List<ImageView>? = null
    /**
     * Kept so loadDetailSucess can remove the previous listener before adding a new one. Otherwise
     * each reload, such as one caused by a refresh event, would stack another listener and add dy
     * several times per scroll.
     */
    private var topbarScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Inflates both layouts before any lazy view is touched, wires every listener, then calls
     * presenter.start last, so callbacks from the first load find the views and adapters ready.
     */
    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_community_topic_detail)
        header = inflate(activity!!, R.layout.view_community_topic_detail)
        // Paired with the unregister in onDestroyView, so refresh events only arrive while the
        // view exists.
        EventBus.getDefault().register(this)

        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        tv_designation.setOnClickListener { }

        // 菜单
        shareIV.setOnClickListener {
            if (presenter.detail != null) {
                popupMenuUI()
            }
        }

        // Switches the list to comments. The presenter's page is reset to -1 and hasNext to true
        // before loading, so the list loads again from the presenter's starting page instead of
        // continuing the likes paging.
        commentLayout.setOnClickListener {
            setTxvStyle(0)
            presenter.page = -1
            presenter.hasNext = true
            presenter.loadMoreComments()
        }
        // Same reset as the comments tab, but loads the like list instead, so both tabs share the
        // presenter's page and hasNext state.
        fabulousLayout.setOnClickListener {
            setTxvStyle(1)
            presenter.page = -1
            presenter.hasNext = true
            presenter.loadLikeList()
        }

        commentRV.layoutManager = LinearLayoutManager(commentRV.context) //布局
        // The header must be added before the adapter is attached at the end of this block, so the
        // topic body is the first row of the list.
        commentsAdapter.addHeaderView(header)
        // Ties paging to commentRV. When the adapter asks for more, onLoadMoreRequested forwards
        // to presenter.loadMoreComments.
        commentsAdapter.setOnLoadMoreListener(this, commentRV)
        commentsAdapter.setLoadMoreView(CustomLoadMoreView())
        //评论
        commentsAdapter.setOnItemChildClickListener { _, _, position ->
            val comment = commentsAdapter.getItem(position) as Comment?
            commentsAdapter.selectedComment = comment
            // The tapped comment is stored on the adapter as the selected one before the menu
            // opens. The plain comment button and collapseCommentUI reset it to null, so a reply
            // stays bound to this comment only until one of those runs.
            showMenuDialog(comment!!)
        }
        commentRV.adapter = commentsAdapter

        // 打开用户详情
        for (v in
        listOf(ll_avatars, topbarNicknameTV, avatarCIV, nicknameTV)) {
            // The topbar avatar group, topbar nickname, header avatar and header nickname all open
            // the author's home, which needs presenter.detail loaded.
            v.setOnClickListener { openUserHomeUI() }
        }

        // 关注
        for (v in listOf(topbarFllowBTN, followBTN)) {
            v.setOnClickListener {
                presenter.followAuthor()
            }
        }
        likeLL.setOnClickListener {
            openLikersUI()
        }
        likeBtn.setOnClickListener { presenter.like() }
        /**
          * 收藏
          */
        collectionIV.setOnClickListener {
            presenter!!.collectAndCancelCollect()
        }

        // 评论
        for (v in listOf(commentET, commentBtn)) {
            v.setOnClickListener {
                // The signed-in user is parsed from the JSON in Prefs.user. If its mobile is
                // empty, a bind-phone dialog is shown instead of the input. Otherwise the
                // selection is cleared, so the new text is a top-level comment and not a reply.
                var bindPhone = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
                if (TextUtils.isEmpty(bindPhone.mobile)) {
                    var content = getString(R.string.bind_phone_comments_tips)
                    DialogUtils.showBindPhoneDialog(this@TopicDetailFragment, content)
                } else {
                    commentEmojiET.hint = "写评论..."
                    commentsAdapter.selectedComment = null
                    popupCommentUI()
                }
            }
        }
        commentEmojiET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Enables the post button only when the trimmed text is non-empty. For example, "  "
            // leaves it disabled, while " hi " enables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                commentTxt = s.toString()
                if (s.toString().trim().isNotEmpty() && s.toString().trim().length > 0) {
                    postTV.isEnabled = true
                    postTV.setTextColor(Color.parseColor("#FFFFFF"))
                    return
                }
                postTV.setTextColor(Color.parseColor("#ffffff"))
                postTV.isEnabled = false
            }
        })

        // 提交评论
        postTV.setOnClickListener { presenter.postComment() }
        // Filled here because the icons live in the header, which only exists after the inflate
        // above.
        likeList = listOf(icon1, icon2, icon3, icon4, icon5)
        // Starts with the comments tab highlighted, matching the comments the presenter loads by
        // default.
        setTxvStyle(0)

        presenter.start()

        return root
    }

    /**
     * Builds the long-press menu for one comment. Deleting is allowed when the current user wrote
     * either the topic or this comment. The last argument is true only for comments written by
     * someone else.
     */
    fun showMenuDialog(selectedComment: Comment) {
        // Dereferences presenter.detail with !!, so this menu can only be opened after the detail
        // has loaded.
        val canDelete = Prefs.userId == presenter.detail!!.author.id || selectedComment.author.id == Prefs.userId
        DialogUtils.showMenuDialog(this@TopicDetailFragment, object : MenuCallbackListener {
            override fun reply() {
                commentEmojiET.hint = "回复" + selectedComment.author.nickname
                popupCommentUI()
            }

            override fun del() {
                presenter.deleteComment()
            }

            override fun copy() {
                val cmb = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies only the comment's content text to the system clipboard, under the label
                // "Label".
                cmb.primaryClip = ClipData.newPlainText("Label", selectedComment.content)
                ToastUtils.showShort("复制内容成功!")
            }

            // Report opens ReportActivity with the topic's id and type 0, not the comment's id.
            override fun report() {
                val intent = Intent(context, ReportActivity::class.java)
                intent.putExtra("id", presenter.detail!!.id)
                intent.putExtra("type", 0)
                ActivityUtils.startActivity(intent)
            }

            override fun cancel() {

            }
        }, canDelete, selectedComment.author.id != Prefs.userId)
    }

    /**
     * Delivered on the main thread by EventBus. Any RefreshEvent posted while the view exists
     * reloads the whole detail, which re-runs loadDetailSucess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        presenter.loadDetail()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMoreComments()
    }

    /**
     * Visibility and focus changes are posted to the UI thread, so this can be called from a
     * presenter callback on another thread. The keyboard is then shown through the base class.
     */
    override fun popupCommentUI() {
        activity!!.runOnUiThread {
            commentFL.visibility = FrameLayout.VISIBLE
            commentEmojiET.requestFocus()
        }
        showKeyBoard()
    }

    /**
     * Clears the reply target first, so the next post is a top-level comment, then hides the
     * keyboard and the input frame.
     */
    override fun collapseCommentUI() {
        commentsAdapter.selectedComment = null
        hideKeyBoard()
        commentFL.visibility = View.GONE
    }


    /**
     * 弹出菜单
     */
    override fun popupMenuUI() {
        if (presenter.detail == null) return
        val title = presenter.detail!!.author.nickname + "的艺术时刻"
        val setImageViewUrl = picUrl(presenter.detail!!.mainPicId)
        val setTitleUrl = "http://web.sharehost.example/app/share/topics/${presenter.detail!!.id}"
        val setTextContent = presenter.detail!!.content
        // Weibo gets its own composed text with the share link embedded, and further down it is
        // passed an empty title URL, unlike the other platforms.
        val weiboContent = "【分享自" + presenter.detail!!.author.nickname + "的@艺下星球】" + presenter.detail!!.author.nickname + "的艺术时刻" + "（阅读全文：" + setTitleUrl + "下载艺下客户端：" + "http://web.sharehost.example/h5/app/#/appDown" + "）"

        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val builder = DialogUtils.SharePlatformDialogBuilder(context!!, view)

        // Tapping the dimmed frame around the sheet dismisses it.
        for (v in listOf<View>(view.findViewById(R.id.rl_frame))) {
            v.setOnClickListener {
                builder.dismiss()
            }
        }

        //create OnClickListener
        val itemOnClickListener = View.OnClickListener {
            builder.dismiss()
            when (it.id) {
                R.id.weixin -> ShareUtils.shareToPlatformOnkeyShare(activity!!, title, setTextContent!!, setImageViewUrl, null, setTitleUrl, Wechat.NAME)
                R.id.moment -> ShareUtils.shareToPlatformOnkeyShare(activity!!, title, setTextContent!!, setImageViewUrl, null, setTitleUrl, WechatMoments.NAME)
                R.id.weibo -> ShareUtils.shareToPlatformOnkeyShare(activity!!, title, weiboContent, setImageViewUrl, null, "", SinaWeibo.NAME)
                R.id.qq -> ShareUtils.shareToPlatformOnkeyShare(activity!!, title, setTextContent!!, setImageViewUrl, null, setTitleUrl, QQ.NAME)
            }
        }
        view.findViewById<View>(R.id.weixin).setOnClickListener(itemOnClickListener)
        view.findViewById<View>(R.id.moment).setOnClickListener(itemOnClickListener)
        view.findViewById<View>(R.id.weibo).setOnClickListener(itemOnClickListener)
        view.findViewById<View>(R.id.qq).setOnClickListener(itemOnClickListener)

        // The topic's author sees the delete entry (temp) and the edit row (ll_edit). Any other
        // user sees the edit and collect entries and the divider line instead.
        if (presenter.detail!!.author.id == Prefs.userId) {
            view.findViewById<View>(R.id.line).visibility = View.GONE
            view.findViewById<View>(R.id.edit).visibility = View.GONE
            view.findViewById<View>(R.id.collect).visibility = View.GONE
            view.findViewById<View>(R.id.temp).visibility = View.VISIBLE
            view.findViewById<View>(R.id.ll_edit).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.line).visibility = View.VISIBLE
            view.findViewById<View>(R.id.edit).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collect).visibility = View.VISIBLE
            view.findViewById<View>(R.id.temp).visibility = View.GONE
            view.findViewById<View>(R.id.ll_edit).visibility = View.GONE
        }

        view.findViewById<View>(R.id.temp1).visibility = View.GONE
        // The edit entry for non-authors goes through the same bound-phone check as commenting.
        // Only a user with a mobile number reaches PublishEditActivity.
        view.findViewById<View>(R.id.edit).setOnClickListener {
            var osUser = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
            if (TextUtils.isEmpty(osUser.mobile)) {
                var content = getString(R.string.bind_phone_report_or_edit_topic_tips)
                DialogUtils.showBindPhoneDialog(this, content)
            } else {
                PublishEditActivity.start(context!!, presenter.detail!!.id, presenter.detail!!.content, "topic", presenter.detail!!.pics)
            }
        }

        // The entry with id collect opens ReportActivity for this topic with type 0, the same call
        // as the comment menu's report.
        view.findViewById<View>(R.id.collect).setOnClickListener {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra("id", presenter.detail!!.id)
            intent.putExtra("type", 0)
            ActivityUtils.startActivity(intent)
        }

        view.findViewById<View>(R.id.temp).setOnClickListener {
            // The delete confirmation calls delete. On success, deleteSuccess pops back.
            DialogUtils.showMenuDialog(this, object : MenuCallbackListener {
                override fun del() { // 删除
                    presenter.delete()
                }
                override fun copy() {}
                override fun reply() {}
                override fun report() {}
                override fun cancel() {}
            }, true, false)
        }
        // Unlike the non-author edit entry, the author's edit row closes the sheet first and skips
        // the bound-phone check.
        view.findViewById<View>(R.id.ll_edit).setOnClickListener {
            builder.dismiss()
            PublishEditActivity.start(context!!, presenter.detail!!.id, presenter.detail!!.content, "topic", presenter.detail!!.pics)
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            builder.dismiss()
        }
        builder.show()
    }

    /**
     * 打开喜欢列表
     */
    override fun openLikersUI() {
        // Opens the likers list for this topic with the list type "LIKE_TOPIC".
        CommonUsersActivity.start(context!!, presenter.detail!!.id, "LIKE_TOPIC")
    }

    /**
     * 打开用户详情
     */
    override fun openUserHomeUI() {
        PersonalActivity.start(activity as Context, presenter.detail!!.author.id)
    }

    /**
     * 查看图片们
     */
    override fun openPhotoViewUI(index: Int) {
        presenter.detail!!.pics.forEach {
            if (it.fileSize == null) {
                it.fileSize = 0L
            }
        }
        PhotoViewActivity.start(
                context!!,
                index,
                presenter.detail!!.pics.map { it.filePath!! },
                presenter.detail!!.pics.map { it.fileSize!! }
        )
    }

    /**
     * 动态详情加载完成
     */
    override fun loadDetailSucess() {
        // Fills every header and topbar view from presenter.detail. It can run more than once, on
        // the first load and on each refresh, so each branch sets visibility both ways where it
        // can.
        titleTV.setText(if (presenter.detail!!.homePlate != null) presenter.detail!!.homePlate.name else "")
        topbarNicknameTV.text = presenter.detail!!.author.nickname
        // Glide loads are only started on the main thread. Called from elsewhere, the avatars keep
        // their previous images.
        if (Util.isOnMainThread()) {
            GlideUtils.loadImage(context, presenter.detail!!.author.avatarId, topbarAvatarCIV)
            GlideUtils.loadImage(context, presenter.detail!!.author.avatarId, avatarCIV)
        }
        nicknameTV.text = presenter.detail!!.author.nickname
        followBTN.visibility = if (presenter.detail!!.author.id == Prefs.userId) View.GONE else View.VISIBLE
        followBTN.visibility = if (presenter.detail!!.author.isFollow) View.GONE else View.VISIBLE

        // Any membership level above 0 shows the VIP badge in both the topbar and the header. With
        // no membership level, both badges keep their current state.
        val membershipLevel = presenter.detail!!.author?.membershipLevel
        if (membershipLevel != null) {
            if (membershipLevel.level > 0) {
                iv_vip.visibility = View.VISIBLE
                header_iv_vip.visibility = View.VISIBLE
            } else {
                iv_vip.visibility = View.GONE
                header_iv_vip.visibility = View.GONE
            }
        }
        // The author's title level chooses the background of both designation labels: PRIMARY,
        // INTERMEDIATE, SENIOR or RARE. Any other level leaves the background unchanged. The
        // labels are shown only when the title has a name.
        val title = presenter.detail!!.author?.title
        if (title != null) {
            val titleLevel = title.level
            if (titleLevel != null) {
                var level = titleLevel.name
                when (level) {
                    "PRIMARY" -> {
                        tv_designation.setBackgroundResource(R.drawable.bg_early_8dp)
                        tv_design.setBackgroundResource(R.drawable.bg_early_8dp)
                    }
                    "INTERMEDIATE" -> {
                        tv_designation.setBackgroundResource(R.drawable.bg_in_8dp)
                        tv_design.setBackgroundResource(R.drawable.bg_in_8dp)
                    }
                    "SENIOR" -> {
                        tv_designation.setBackgroundResource(R.drawable.bg_high_8dp)
                        tv_design.setBackgroundResource(R.drawable.bg_high_8dp)
                    }
                    "RARE" -> {
                        tv_designation.setBackgroundResource(R.drawable.bg_rare_8dp)
                        tv_design.setBackgroundResource(R.drawable.bg_rare_8dp)
                    }
                }
            }

            if (title.name != null) {
                tv_designation.visibility = View.VISIBLE
                tv_designation.text = title.name.label
                tv_design.visibility = View.VISIBLE
                tv_design.text = title.name.label
            } else {
                tv_designation.visibility = View.GONE
                tv_design.visibility = View.GONE
            }
        }

        // Applied after the title block so the final state hides the follow buttons for the user's
        // own topic. The topbar button is also hidden when the author is already followed.
        if (Prefs.userId == presenter.detail!!.author.id) {
            followBTN.visibility = View.GONE
            topbarFllowBTN.visibility = View.GONE
        }
        if (presenter.detail!!.author.isFollow) {
            topbarFllowBTN.visibility = View.GONE
        }

        // The content is parsed as HTML, gets the tag span and clickable links, and needs
        // LinkMovementMethod so taps reach those spans. The line after it hides the view whenever
        // the text ends up empty, including when content is null or empty.
        if (presenter.detail!!.content != null && presenter.detail!!.content!!.length > 0) {
            contentTV.text = getClickableHtml(presenter.detail!!.tag, presenter.detail!!.content!!)
            contentTV.movementMethod = LinkMovementMethod.getInstance()
            contentTV.visibility = if (TextUtils.isEmpty(contentTV.text)) View.GONE else View.VISIBLE
        }
        this.contentTV.visibility = if (contentTV.text.isNotEmpty()) View.VISIBLE else View.GONE
        // Both picture containers are hidden first, so a reload with fewer pictures does not leave
        // the old layout showing.
        picRV.visibility = View.GONE
        rl_image.visibility = View.GONE
        if (context != null && presenter.detail!!.pics.isNotEmpty()) {
            // Several pictures go into a 3-column grid, and a tapped item opens the viewer at its
            // position. A single picture is shown in the large image view, sized by orientation.
            if (presenter.detail!!.pics.size > 1) {
                picRV.visibility = View.VISIBLE
                picRV.layoutManager = GridLayoutManager(picRV.context, 3) //布局
                val recommendPicAdapter = RecommendPicAdapter(presenter.detail!!.pics)
                recommendPicAdapter.setOnItemChildClickListener { _, _, position ->
                    openPhotoViewUI(position)
                }
                picRV.adapter = recommendPicAdapter

            } else {
                // Orientation picks the code passed to SmallUtils.setImageLayoutParams: "0" for
                // landscape, "1" for portrait, "2" for square. Height and width must both be
                // non-null.
                var height = presenter.detail!!.pics[0].height!!
                var width = presenter.detail!!.pics[0].width!!
                if (width > height) {
                    SmallUtils.setImageLayoutParams(context!!, "0", rl_image)
                    SmallUtils.glideImageView(context!!, "", presenter.detail!!.pics[0].filePath, iv_image, iv_gif)
                    // The long-image logo marks strongly elongated pictures: a ratio of 2 or more.
                    if (width / height >= 2) {
                        iv_long_logo.visibility = View.VISIBLE
                    } else {
                        iv_long_logo.visibility = View.GONE
                    }
                } else if (height > width) {
                    SmallUtils.setImageLayoutParams(context!!, "1", rl_image)
                    SmallUtils.glideImageView(context!!, "", presenter.detail!!.pics[0].filePath, iv_image, iv_gif)
                    // Portrait case of the long-image check. For example, 1000 wide and 2500 high
                    // gives a ratio of at least 2, so the logo shows. 1000 by 1500 hides it.
                    if (height / width >= 2) {
                        iv_long_logo.visibility = View.VISIBLE
                    } else {
                        iv_long_logo.visibility = View.GONE
                    }
                } else {
                    SmallUtils.setImageLayoutParams(context!!, "2", rl_image)
                    SmallUtils.glideImageView(context!!, "", presenter.detail!!.pics[0].filePath, iv_image, iv_gif)
                    if (height / width >= 2) {
                        iv_long_logo.visibility = View.VISIBLE
                    } else {
                        iv_long_logo.visibility = View.GONE
                    }
                }
                rl_image.setOnClickListener {
                    openPhotoViewUI(0)
                }
            }
        }
        // Counters and the five-avatar strip come straight from the detail. latestLikeAuthors
        // feeds both likeAdapter and setLike.
        commentNum.text = presenter.detail!!.commentCount.toString()
        likeNum.text = presenter.detail!!.likeCount.toString()
        momentTV.text = presenter.detail!!.momentCreatedDate
        locationTV.text = presenter.detail!!.location
        likeAdapter.setNewData(presenter.detail!!.latestLikeAuthors.map { picUrl(it.avatarId) })
        likeCountTV.text = presenter.detail!!.likeCount.toString() + "个赞"
        setLike(presenter.detail!!.latestLikeAuthors)

        setCollectStatus()
        likeIV.setImageResource(if (presenter.detail!!.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like)

        // The old scroll listener is removed before a new one is installed, so only one listener
        // updates scrollForCommentRV.
        topbarScrollListener?.let { commentRV.removeOnScrollListener(it) }
        topbarScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollForCommentRV += dy
                // Once the summed scroll passes the content text's top, the compact author bar
                // replaces the title, share and collect icons. For example, with the top at 300
                // and 320 px scrolled, the author bar shows. Scrolling back below 300 restores the
                // title, share and collect icons.
                if (scrollForCommentRV > contentTV.top) {
                    rl_topbar_info.visibility = View.VISIBLE
                    titleTV.visibility = View.GONE
                    shareIV.visibility = View.GONE
                    collectionIV.visibility = View.GONE

                    // The topbar follow button appears only for other users' topics whose author
                    // is not yet followed.
                    if (Prefs.userId == presenter.detail!!.author.id) {
                        topbarFllowBTN.visibility = View.GONE
                    } else {
                        if (presenter.detail!!.author.isFollow) {
                            topbarFllowBTN.visibility = View.GONE
                        } else {
                            topbarFllowBTN.visibility = View.VISIBLE
                        }
                    }
                } else {
                    rl_topbar_info.visibility = View.GONE
                    topbarFllowBTN.visibility = View.GONE
                    shareIV.visibility = View.VISIBLE
                    collectionIV.visibility = View.VISIBLE
                    titleTV.visibility = View.VISIBLE
                }
            }
        }
        commentRV.addOnScrollListener(topbarScrollListener!!)
    }


    /**
     * Builds one white 35x35 dot with 5 px padding per picture, and marks the first dot yellow.
     * With one picture or none it does nothing, leaving any previous dots in place.
     */
    fun initDots(size: List<Pic>) {
        if (size.size > 1) {
            mDots = ArrayList()
            mDots!!.clear()
            mDots!!.clear()
            llDot.removeAllViews()
            for (i in size) {
                var dotImage = ImageView(context)
                dotImage.layoutParams = ViewGroup.LayoutParams(35, 35)
                dotImage.setPadding(5, 5, 5, 5)
                dotImage.setImageResource(R.drawable.shape_round_white_dot)
                mDots!!.add(dotImage)
                llDot.addView(dotImage)
            }
            mDots!!.toList()[0].setImageResource(R.drawable.shape_round_yellow_dot)
        }
    }

    /**
     * Maps a 1-based page index onto the dots, with wrap-around at both ends. With 3 dots: index 4
     * lights dot 0, index 0 lights dot 2, and index 2 lights dot 1. It does nothing until initDots
     * has built at least one dot.
     */
    fun setIndicatorPosition(index: Int) {
        if (mDots != null) {
            if (mDots!!.size > 0) {
                mDots!!.forEach {
                    it.setImageResource(R.drawable.shape_round_white_dot)
                }

                when {
                    index - 1 == mDots!!.size -> mDots!![0].setImageResource(R.drawable.shape_round_yellow_dot)
                    index == 0 -> mDots!![mDots!!.size - 1].setImageResource(R.drawable.shape_round_yellow_dot)
                    else -> mDots!![index - 1].setImageResource(R.drawable.shape_round_yellow_dot)
                }
            }
        }
    }

    /**
     * Chooses lookPicUrl for pictures more than three times taller than wide and picUrl for the
     * rest, keeping the input order. Id, height and width must be non-null.
     */
    fun getImageUrls(pics: List<Pic>): List<String> {
        val urls = mutableListOf<String>()
        pics.forEach {
            if (it.height!! / it.width!! > 3) {
                urls.add(lookPicUrl(it.id!!))
            } else {
                urls.add(picUrl(it.id!!))
            }
        }
        return urls
    }

    /**
     * Target of the tag span: a Tag opens its topic list, and an AtUsers opens that user's home.
     * Any other object is ignored.
     */
    fun forward(obj: Any) {
        when (obj) {
            is Tag -> {
                TopicsByTagActivity.start(activity as Context, obj.id, obj.name)
            }
            is AtUsers -> {
                PersonalActivity.start(activity as Context, obj.id)
            }
        }
    }

    //设置点赞
    fun setLike(user: List<User>) {
        likeList!!.forEach {
            it.visibility = View.GONE
        }
        var index: Int = 0
        if (user.size > 0) {
            user.forEach {
                index += 1
                if (index <= likeList!!.size) {
                    var image = likeList!![index - 1]
                    image.visibility = View.VISIBLE
                    // Avatars are only loaded on the main thread. Off it, the slots become visible
                    // but keep their previous image.
                    if (Util.isOnMainThread()) {
                        GlideUtils.loadImage(context, it.avatarId, image)
                    }
                } else {
                    return
                }
            }
        }
    }

    override fun postCommentSuccess() {
        ToastUtils.showShort("评论成功")
        // Clearing the text also disables the post button through the text watcher.
        commentEmojiET.setText("")
        hideKeyBoard()
    }

    override fun deleteSuccess() {
        // Called after the topic is deleted, and leaves this screen.
        popBackStack()
    }

    /**
     * Resets both tab labels to grey, normal weight, with no underline, then highlights one: 0 for
     * comments, 1 for likes. Any other value leaves both plain.
     */
    private fun setTxvStyle(flag: Int) {
        commentTV.typeface = Typeface.DEFAULT
        fabulousTV.typeface = Typeface.DEFAULT
        commentTV.setTextColor(Color.parseColor("#BDBDBD"))
        fabulousTV.setTextColor(Color.parseColor("#BDBDBD"))
        commentLine.visibility = View.GONE
        fabulousLine.visibility = View.GONE
        when (flag) {
            0 -> {
                commentTV.typeface = Typeface.DEFAULT_BOLD// 字体加粗
                commentTV.setTextColor(Color.parseColor("#363636"))
                commentLine.visibility = View.VISIBLE
            }
            1 -> {
                fabulousTV.typeface = Typeface.DEFAULT_BOLD
                fabulousTV.setTextColor(Color.parseColor("#363636"))
                fabulousLine.visibility = View.VISIBLE

            }

        }
    }

    /**
     * Both collect callbacks redraw the icon from presenter.detail.isCollect, so the icon matches
     * whatever value the presenter holds at that moment.
     */
    override fun collectSuccess() {
        ToastUtils.showLong("收藏成功")
        setCollectStatus()
    }

    override fun cancelCollect() {
        ToastUtils.showLong("取消收藏")
        setCollectStatus()

    }

    fun setCollectStatus() {
        if (presenter.detail!!.isCollect) {
            collectionIV.setImageResource(R.drawable.collection_icon_s)
        } else {
            collectionIV.setImageResource(R.drawable.collection_icon)
        }
    }

    /**
     * Converts the content HTML into spannable text. It adds a span for the topic's tag, then
     * swaps each URLSpan for a styled clickable link.
     */
    private fun getClickableHtml(tag: Tag?, text: String): CharSequence {
        val spannedHtml = Html.fromHtml(text)
        val clickableHtmlBuilder = SpannableStringBuilder(spannedHtml)
        if (tag != null) {
            val clickSpan = ClickSpan(tag, object : TopicsAdapter.ClickSpanCallListenner {
                override fun callClick(obj: Any) {
                    forward(obj)
                }

            })
            try {
                // The offset is searched in the spanned HTML, so it lines up with the builder.
                val start = clickableHtmlBuilder.indexOf(tag.name, 0, false)
                if (start != 0) {
                    clickableHtmlBuilder.setSpan(clickSpan, start - 1,
                            start + tag.name.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    clickableHtmlBuilder.setSpan(clickSpan, start,
                            tag.name.length + start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The URLSpans come from Html.fromHtml. Each one gets a ClickableSpan over the same range
        // with the same flags. The URLSpan itself is removed.
        val urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length, URLSpan::class.java)
        for (span in urls) {
            setLinkClickable(clickableHtmlBuilder, span)
        }
        return clickableHtmlBuilder
    }

    /**
     * Start, end and flags are read before removeSpan, because a span that is no longer attached
     * reports -1 for its positions.
     */
    private fun setLinkClickable(clickableHtmlBuilder: SpannableStringBuilder, urlSpan: URLSpan) {
        val start = clickableHtmlBuilder.getSpanStart(urlSpan)
        val end = clickableHtmlBuilder.getSpanEnd(urlSpan)
        val flags = clickableHtmlBuilder.getSpanFlags(urlSpan)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val url = urlSpan.url
                // The link's URL is read when it is tapped and handed to CommonUtils.Url with the
                // fragment's context.
                CommonUtils.Url(context!!, url)
            }

            override fun updateDrawState(ds: TextPaint) {// 隐藏下划线
                ds.color = Color.parseColor("#547FB0")
                ds.isUnderlineText = false
            }
        }
        clickableHtmlBuilder.removeSpan(urlSpan)
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags)
    }

    override fun onResume() {
        super.onResume()
        if (Util.isOnMainThread()) {
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.isOnMainThread()) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onCreateView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this)
    }
}

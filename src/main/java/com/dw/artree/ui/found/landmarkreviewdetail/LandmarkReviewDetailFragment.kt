/*
 * Shows one review of an exhibition or a landmark: the author, the text, the pictures, the
 * exhibition card, the like avatars and a paged list of comments or likers. From this screen the
 * user can comment, reply, like, follow, collect, share, edit, delete or report. onCreateView
 * inflates the root layout and a header view, then adds the header to the comments adapter, so all
 * detail content scrolls inside commentRV. It wires the listeners and then calls
 * presenter.start(). The View callbacks, such as loadDetailSucess, draw whatever the presenter has
 * stored in presenter.detail. While the fragment is started, it listens on EventBus for refresh
 * events and reloads the detail.
 */
package com.dw.artree.ui.found.landmarkreviewdetail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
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
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.common.SmallUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.logicinter.MenuCallbackListener
import com.dw.artree.model.Comment
import com.dw.artree.model.Pic
import com.dw.artree.model.User
import com.dw.artree.ui.common.CommonUsersActivity
import com.dw.artree.ui.common.LikeAdapter
import com.dw.artree.ui.common.NewCommenstAdapter
import com.dw.artree.ui.common.ReportActivity
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.recommend.RecommendPicAdapter
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.publish.PublishEditActivity
import com.dw.artree.endDay
import com.dw.artree.inflate
import com.dw.artree.picUrl
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUITopBar

import de.hdodenhof.circleimageview.CircleImageView

import io.github.rockerhieu.emojicon.EmojiconEditText

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the contract's View. Every view property is a lazy lookup into either root or header,
 * so none of them may be read before onCreateView has assigned both.
 */
class LandmarkReviewDetailFragment : BaseFragment(), LandmarkReviewDetailContract.View {

    override lateinit var root: View

    override fun onCreateView(): View {
        // root and header are assigned first because every lazy view below, starting with topbar
        // on the next line, looks itself up in one of these two views.
        root = activity!!.inflate(R.layout.fragment_community_exhibition_review_detail)
        header = activity!!.inflate(R.layout.view_community_exhibition_review_detail)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        collectionIV.visibility = View.GONE
        // Does nothing until the presenter has a detail, because the share dialog reads the
        // author, id and pictures from it.
        shareIV.setOnClickListener {
            if (presenter.detail != null) {
                popupMenuUI()
            }
        }
        tv_designation.setOnClickListener(DesignationClickListener)
        // The comment tab and the like tab share the presenter's page and hasNext fields. Each tab
        // therefore resets them before it loads, so that paging from the other tab is not carried
        // on.
        commentLayout.setOnClickListener {
            setTxvStyle(0)
            presenter.page = -1
            presenter.hasNext = true

            presenter.loadMoreComments()
        }

        fabulousLayout.setOnClickListener {
            setTxvStyle(1)
            presenter.page = -1
            presenter.hasNext = true

            presenter.loadLikeList()
        }

        collectionIV.setOnClickListener {
            if (presenter.detail != null) {
                presenter.collectAndCancelCollect()
            }
        }

        commentRV.layoutManager = LinearLayoutManager(commentRV.context)

        // The header has to be added before the adapter is set on commentRV. Because the header is
        // the first item, the scroll listener in loadDetailSucess can compare the scrolled
        // distance with contentTV.top.
        commentsAdapter.addHeaderView(header)
        commentsAdapter.setOnLoadMoreListener(this, commentRV)
        commentsAdapter.setLoadMoreView(CustomLoadMoreView())
        commentsAdapter.setOnItemChildClickListener(CommentChildClickListener(commentsAdapter, this))
        commentRV.adapter = commentsAdapter

        // Tapping the author's avatar or nickname, in either the top bar or the header, opens the
        // author's home page.
        listOf(ll_avatars, topbarNicknameTV, avatarCIV, nicknameTV).forEach {
            it.setOnClickListener { openUserHomeUI() }
        }

        listOf(topbarFllowBTN, followBTN).forEach {
            it.setOnClickListener { presenter.followAuthor() }
        }

        likeLL.setOnClickListener { openLikersUI() }



        listOf(commentET, commentBtn).forEach {
            it.setOnClickListener {
                // Prefs.user is parsed with Gson on every tap. TextUtils.isEmpty treats both a
                // null mobile and an empty mobile as unbound, and in that case the bind-phone
                // dialog is shown instead of the input.
                if (TextUtils.isEmpty(GsonBuilder().create().fromJson(Prefs.user, User::class.java).mobile)) {//判断是否绑定手机号
                    val tip = getString(R.string.bind_phone_comments_tips)//评论前先去绑定手机号
                    DialogUtils.showBindPhoneDialog(this, tip)
                } else {
                    commentEmojiET.hint = "写评论..."
                    // Clears any comment that was chosen earlier as a reply target, and resets the
                    // hint, so a tap here starts a top-level comment.
                    commentsAdapter.selectedComment = null
                    popupCommentUI()
                }
            }
        }

        likeBtn.setOnClickListener { presenter.like() }

        commentEmojiET.addTextChangedListener(CommentTextWatcher(this))

        postTV.setOnClickListener { presenter.postComment() }

        // Holds the five like-avatar slots in order. setLike fills them by index.
        likeList = listOf<ImageView>(icon1, icon2, icon3, icon4, icon5)

        // The comment tab is highlighted before presenter.start(), because the first list shown is
        // the comments list.
        setTxvStyle(0)
        // Called last, after the adapter, the listeners and likeList are in place, so that results
        // which come back can use them.
        presenter.start()
        return root
    }

    override val presenter: LandmarkReviewDetailContract.Presenter = LandmarkReviewDetailPresenter(this)
    /**
     * Read from the hosting activity's intent. It is 0 when the extra is missing.
     */
    override val id: Long by lazy { activity!!.intent.getLongExtra("id", 0L) }
    override val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    override val topbarAvatarCIV: CircleImageView by lazy { root.findViewById<CircleImageView>(R.id.topbar_avatar_civ) }
    override val topbarNicknameTV: TextView by lazy { root.findViewById<TextView>(R.id.topbar_nickname_tv) }
    override val topbarFllowBTN: TextView by lazy { root.findViewById<TextView>(R.id.topbar_follow_btn) }
    lateinit var header: View
    override val avatarCIV: CircleImageView by lazy { header.findViewById<CircleImageView>(R.id.avatar_civ) }
    override val nicknameTV: TextView by lazy { header.findViewById<TextView>(R.id.nickname_tv) }
    override val followBTN: TextView by lazy { header.findViewById<TextView>(R.id.follow_btn) }
    override val contentTV: TextView by lazy { header.findViewById<TextView>(R.id.content_tv) }
    override val exhibitoinRL: RelativeLayout by lazy { header.findViewById<RelativeLayout>(R.id.exhibition_rl) }
    override val exhLandmarkIV: ImageView by lazy { header.findViewById<CustomRoundAngleImageView>(R.id.exh_landmark_iv) }
    override val exhNameTV: TextView by lazy { header.findViewById<TextView>(R.id.exh_name_tv) }
    override val exhLandmarkTV: TextView by lazy { header.findViewById<TextView>(R.id.exh_landmark_tv) }
    override val exhMomentTV: TextView by lazy { header.findViewById<TextView>(R.id.exh_moment_tv) }
    override val exhWorthTV: TextView by lazy { header.findViewById<TextView>(R.id.exh_worth_tv) }
    override val momentTV: TextView by lazy { header.findViewById<TextView>(R.id.moment_tv) }
    override val locationTV: TextView by lazy { header.findViewById<TextView>(R.id.location_tv) }
    override val likeLL: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.like_ll) }
    override val likeAdapter = LikeAdapter()
    override val likeCountTV: TextView by lazy { header.findViewById<TextView>(R.id.like_count_tv) }
    override val commentRV: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.comment_rv) }
    override val commentsAdapter = NewCommenstAdapter()
    override val commentET: EditText by lazy { root.findViewById<EditText>(R.id.comment_et) }
    override val commentFL: FrameLayout by lazy { root.findViewById<FrameLayout>(R.id.comment_fl) }
    override val commentEmojiET: EditText by lazy { root.findViewById<EmojiconEditText>(R.id.comment_emoji_et) }
    override val postTV: TextView by lazy { root.findViewById<TextView>(R.id.post_tv) }
    val icon1: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon1) }
    val icon2: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon2) }
    val icon3: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon3) }
    val icon4: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon4) }
    val icon5: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon5) }
    private val shareIV: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_share) }

    private val titleTV: TextView by lazy { root.findViewById<TextView>(R.id.tv_title) }
    val picRV: RecyclerView by lazy { header.findViewById<RecyclerView>(R.id.rv_pic) }
    val rl_image: RelativeLayout by lazy { header.findViewById<RelativeLayout>(R.id.rl_image) }
    val iv_gif: ImageView by lazy { header.findViewById<ImageView>(R.id.iv_gif) }
    val iv_image: ImageView by lazy { header.findViewById<CustomRoundAngleImageView>(R.id.iv_image) }
    val iv_long_logo: ImageView by lazy { header.findViewById<ImageView>(R.id.iv_long_logo) }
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


    val ll_avatars: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.ll_avatars) }
    val rl_topbar_info: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.rl_topbar_info) }/*topbar信息栏*/
    /**
     * Sum of every dy reported to the scroll listener added in loadDetailSucess. It is an
     * approximate scroll offset of commentRV, measured from the top.
     */
    override var scrollForCommentRV: Int = 0
    /**
     * Guards against adding a second scroll listener, since loadDetailSucess can run more than
     * once.
     */
    private var scrollListenerAdded = false
    val iv_vip: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_vip) }
    val header_iv_vip: ImageView by lazy { header.findViewById<ImageView>(R.id.header_iv_vip) }

    private val tv_design/*头像称谓*/ by lazy { header.findViewById<TextView>(R.id.tv_design) }
    private val tv_designation/*topbar称谓*/ by lazy { root.findViewById<TextView>(R.id.tv_designation) }

    val collectionIV: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_collection) }
    override fun popupCommentUI() {
        // The frame and the focus change run on the UI thread. showKeyBoard is called on the
        // caller's thread.
        activity!!.runOnUiThread {
            commentFL.visibility = View.VISIBLE
            commentEmojiET.requestFocus()
        }
        showKeyBoard()
    }

    override fun collapseCommentUI() {
        // Hides the keyboard first, while the input still has focus, and then removes the input
        // frame.
        hideKeyBoard()
        commentFL.visibility = View.GONE
    }

    /**
     * Opens the long-press menu for one comment. The first flag is true when the current user
     * wrote the review or the comment. The second flag is true when the comment is by someone
     * else.
     */
    fun showMenuDialog(selectedComment: Comment) {
        DialogUtils.showMenuDialog(this, object : MenuCallbackListener {
            override fun del() {
                presenter.deleteComment()
            }

            override fun report() {
                // Sends the review's id from presenter.detail, with type 2. These are the same
                // extras the share dialog's report entry uses.
                val intent = Intent(context, ReportActivity::class.java)
                intent.putExtra("id", presenter.detail!!.id)
                intent.putExtra("type", 2)
                ActivityUtils.startActivity(intent)
            }

            override fun copy() {
                (activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip = ClipData.newPlainText("Label", selectedComment.content)
                ToastUtils.showShort("复制内容成功!")
            }

            override fun cancel() {

            }

            override fun reply() {
                // Only the hint changes to name the author being replied to. The reply target
                // itself is whatever commentsAdapter.selectedComment holds.
                commentEmojiET.hint = "回复" + selectedComment.author.nickname
                popupCommentUI()
            }
        }, Prefs.userId == presenter.detail!!.author.id || selectedComment.author.id == Prefs.userId, selectedComment.author.id != Prefs.userId)
    }

    /**
     * Called by the adapter's load-more listener, which was registered in onCreateView. It asks
     * the presenter for the next page of comments.
     */
    override fun onLoadMoreRequested() {
        presenter.loadMoreComments()
    }

    override fun popupMenuUI() {
        showShareDialog()
    }

    /**
     * Builds and shows the share sheet. It returns early when no detail is loaded yet.
     */
    fun showShareDialog() {
        if (presenter.detail == null) {
            return
        }
        var title = ""
        var imgUrl = ""
        var bitmap: Bitmap? = null
        val detail = presenter.detail!!
        // A review that has an exhibitionId is titled as an activity review. Any other review is
        // titled as a landmark review.
        if (detail.exhibitionId != null) {
            title = "${detail.author.nickname} 的活动评价"
        } else {
            title = "${detail.author.nickname} 的地标评价"
        }
        // The preview image is chosen in order: the review's first picture, then the exhibition's
        // main picture, then a fixed logo address.
        if (detail.pics != null && detail.pics.isNotEmpty()) {
            imgUrl = picUrl(detail.pics!!.get(0).id!!)
        } else if (detail.exhibitionId != null) {
            imgUrl = picUrl(detail.exhibition.mainPicId)
        } else {
            imgUrl = "http://image.appshare.example/logo.png"
        }
        var url = String.format("http://web.appshare.example/app/share/evaluations/%s", detail.id)
        val content = detail.content
        // The Weibo text embeds the page address itself, which is why the Weibo call below passes
        // an empty url.
        val weiboContent = "【分享自${detail.author.nickname}的@示例星球】${detail.author.nickname}的展览/活动评价" + "（阅读全文：$url" +
                "下载示例客户端：http://web.appshare.example/h5/app/#/appDown）"
        val shareView = LayoutInflater.from(context!!).inflate(R.layout.share_sdk_layout, null)
        val shareDialog = DialogUtils.SharePlatformDialogBuilder(context!!, shareView)
        // Wraps the dialog in a Ref.ObjectRef so the delete and blacklist click listeners can
        // reach it, for example to dismiss it.
        val shareRef = kotlin.jvm.internal.Ref.ObjectRef<DialogUtils.SharePlatformDialogBuilder>().apply { element = shareDialog }
        shareView.findViewById<View>(R.id.rl_frame).setOnClickListener { shareDialog.dismiss() }
        shareView.findViewById<View>(R.id.weixin).setOnClickListener {
            shareDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, content, imgUrl, bitmap, url, Wechat.NAME)
        }
        shareView.findViewById<View>(R.id.moment).setOnClickListener {
            shareDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, content, imgUrl, bitmap, url, WechatMoments.NAME)
        }
        shareView.findViewById<View>(R.id.weibo).setOnClickListener {
            shareDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)
        }
        shareView.findViewById<View>(R.id.qq).setOnClickListener {
            shareDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, content, imgUrl, bitmap, url, QQ.NAME)
        }

        // The review's author gets a delete entry (the edit slot, with a new icon and label) and
        // an edit entry. Everyone else gets a blacklist action on the edit slot and a report
        // action on the collect slot.
        if (Prefs.userId == detail.author.id) {
            shareView.findViewById<View>(R.id.edit).visibility = View.VISIBLE
            shareView.findViewById<View>(R.id.ll_edit).visibility = View.VISIBLE
            shareView.findViewById<View>(R.id.collect).visibility = View.GONE
            shareView.findViewById<View>(R.id.temp).visibility = View.GONE
            shareView.findViewById<View>(R.id.temp1).visibility = View.GONE
            shareView.findViewById<ImageView>(R.id.img_edit).setImageResource(R.mipmap.ic_share_del)
            shareView.findViewById<TextView>(R.id.tv_edit).text = "删除"
            shareView.findViewById<View>(R.id.edit).setOnClickListener(DeleteReviewClickListener(this, shareRef))
            shareView.findViewById<View>(R.id.ll_edit).setOnClickListener {
                shareDialog.dismiss()
                // Passes the current id, content and pictures, with the type "evaluation", so the
                // editor opens already filled in.
                PublishEditActivity.start(context!!,
                        presenter.detail!!.id, presenter.detail!!.content, "evaluation", presenter.detail!!.pics)
            }
        } else {
            shareView.findViewById<View>(R.id.edit).visibility = View.VISIBLE
            shareView.findViewById<View>(R.id.collect).visibility = View.VISIBLE
            shareView.findViewById<View>(R.id.temp).visibility = View.GONE
            shareView.findViewById<View>(R.id.temp1).visibility = View.GONE
            shareView.findViewById<View>(R.id.ll_edit).visibility = View.GONE
            shareView.findViewById<View>(R.id.edit).setOnClickListener(ShareBlacklistClickListener(this, shareRef))

            shareView.findViewById<View>(R.id.collect).setOnClickListener {
                shareDialog.dismiss()
                val intent = Intent(context, ReportActivity::class.java)
                intent.putExtra("id", presenter.detail!!.id)
                intent.putExtra("type", 2)
                ActivityUtils.startActivity(intent)
            }
        }
        shareView.findViewById<View>(R.id.cancel).setOnClickListener { shareDialog.dismiss() }
        shareDialog.show()
    }

    /**
     * Opens the list of users who liked this review, using the LIKE_LANDMARK_EVA list type.
     */
    override fun openLikersUI() {
        val detail = presenter.detail
        if (detail != null) {
            CommonUsersActivity.start(context!!, detail.id, "LIKE_LANDMARK_EVA")
        }
    }

    override fun openExhibitionUI() {
        val detail = presenter.detail
        if (detail != null) {
            // Casts the context to BaseFragmentActivity, so the hosting activity must be of that
            // type. It opens the detail page for the exhibition's id.
            BuyTicketDetailActivity.start(context as BaseFragmentActivity, detail.exhibition.id)
        }
    }

    override fun openUserHomeUI() {
        val detail = presenter.detail
        if (detail != null) {
            PersonalActivity.start(activity!!, detail.author.id)
        }
    }

    /**
     * index selects which picture opens first. Every picture must have a filePath and a fileSize,
     * because a null in either throws NullPointerException.
     */
    override fun openPhotoViewUI(index: Int) {
        val detail = presenter.detail
        if (detail != null) {
            val urls = detail.pics.map { it.filePath!! }
            val sizes = detail.pics.map { it.fileSize!! }
            PhotoViewActivity.start(context!!, index, urls, sizes)
        }
    }

    /**
     * Redraws the whole header from presenter.detail. It runs on each detail load, including
     * reloads after a RefreshEvent, so every view it sets is given an explicit state.
     */
    override fun loadDetailSucess() {
        val detail = presenter.detail
        if (detail != null) {
            if (detail.homePlate != null)
                titleTV.text = detail.homePlate!!.name

            GlideUtils.loadImage(context, detail.author.avatarId, topbarAvatarCIV)
            topbarNicknameTV.text = detail.author.nickname
            GlideUtils.loadImage(context, detail.author.avatarId, avatarCIV)
            nicknameTV.text = detail.author.nickname
            // After this and the next lines, the header follow button is hidden when the author is
            // the current user or is already followed. The top-bar follow button is only ever
            // hidden here; the scroll listener below shows it.
            followBTN.visibility = if (detail.author.id == Prefs.userId) View.GONE else View.VISIBLE
            followBTN.visibility = if (detail.author.isFollow) View.GONE else View.VISIBLE
            if (Prefs.userId == detail.author.id) {
                followBTN.visibility = View.GONE
                topbarFllowBTN.visibility = View.GONE
            }

            if (detail.author.isFollow)
                topbarFllowBTN.visibility = View.GONE

            // The VIP marks are changed only when membershipLevel is present. A level above 0
            // shows both marks, and 0 or below hides both.
            if (detail.author.membershipLevel != null) {//用户会员信息
                if (detail.author.membershipLevel!!.level > 0) {//会员
                    iv_vip.visibility = View.VISIBLE
                    header_iv_vip.visibility = View.VISIBLE
                } else {
                    iv_vip.visibility = View.GONE
                    header_iv_vip.visibility = View.GONE
                }
            }

            if (detail.author.title != null) {//称谓
                /*昵称右边称谓*/
                if (detail.author.title!!.level != null) {
                    // Each known title level sets the same background on both the top-bar title
                    // and the header title. Any other level name leaves the existing backgrounds
                    // unchanged.
                    when (detail.author.title!!.level!!.name) {
                        "PRIMARY" -> {//初级
                            tv_designation.setBackgroundResource(R.drawable.bg_early_8dp)
                            tv_design.setBackgroundResource(R.drawable.bg_early_8dp)
                        }
                        "INTERMEDIATE" -> {//中级
                            tv_designation.setBackgroundResource(R.drawable.bg_in_8dp)
                            tv_design.setBackgroundResource(R.drawable.bg_in_8dp)
                        }
                        "SENIOR" -> {//高级
                            tv_designation.setBackgroundResource(R.drawable.bg_high_8dp)
                            tv_design.setBackgroundResource(R.drawable.bg_high_8dp)
                        }
                        "RARE" -> {//稀有
                            tv_designation.setBackgroundResource(R.drawable.bg_rare_8dp)
                            tv_design.setBackgroundResource(R.drawable.bg_rare_8dp)
                        }
                    }
                }
                // The title text comes from name.label. Without a name, both title views are
                // hidden, whatever background was set above.
                if (detail.author.title!!.name != null) {
                    tv_designation.visibility = View.VISIBLE
                    tv_designation.text = detail.author.title!!.name!!.label
                    tv_design.visibility = View.VISIBLE
                    tv_design.text = detail.author.title!!.name!!.label
                } else {
                    tv_designation.visibility = View.GONE
                    tv_design.visibility = View.GONE
                }
            }

            if (detail.content.isNullOrEmpty()) {
                contentTV.visibility = View.GONE
            } else {
                // getClickableHtml receives the review's tag and the home plate id, and the result
                // may hold spans. LinkMovementMethod makes those spans clickable.
                contentTV.text = CommonUtils.getClickableHtml(contentTV.context, detail.tag, detail.content!!, detail.homePlate?.id)
                contentTV.movementMethod = LinkMovementMethod.getInstance()
                // The content is hidden again if the converted text is empty, even though the raw
                // content was not.
                contentTV.visibility = if (TextUtils.isEmpty(contentTV.text)) View.GONE else View.VISIBLE
            }


            // Both picture containers start hidden, so a reload with fewer pictures never leaves
            // an older layout showing.
            picRV.visibility = View.GONE
            rl_image.visibility = View.GONE
            if (detail.pics.isNotEmpty()) {//无图不显示

                if (detail.pics.size > 1) {
                    picRV.visibility = View.VISIBLE
                    // Two or more pictures go in a three-column grid. Each picture's click is
                    // handled by PicItemClickListener.
                    picRV.layoutManager = GridLayoutManager(picRV.context, 3)
                    val adapter = RecommendPicAdapter(detail.pics)
                    adapter.setOnItemChildClickListener(PicItemClickListener(picRV, detail))
                    picRV.adapter = adapter
                } else {
                    // Width and height must be present for a single picture. These are integer
                    // values, so the tall and square ratio checks below use integer division.
                    var height = detail.pics!!.first().height!!
                    var width = detail.pics!!.first().width!!
                    // Worked examples for the wide case: 500x200 gives 500 > 400, so the long mark
                    // shows; 400x200 gives 400 > 400, false, so the mark is hidden.
                    if (width > height) {//宽大于高
                        // The string passed to SmallUtils selects the layout: "0" for wide, "1"
                        // for tall and "2" for square. All three branches then load the same
                        // single filePath.
                        SmallUtils.setImageLayoutParams(context!!, "0", rl_image)
                        SmallUtils.glideImageView(context!!, "", detail.pics.first().filePath, iv_image, iv_gif)
                        // A wide image gets the long-image mark when its width is more than twice
                        // its height.
                        if (width > height * 2) {//如果宽度大于高度两倍在右边显示长图标准
                            iv_long_logo.visibility = View.VISIBLE
                        } else {
                            iv_long_logo.visibility = View.GONE
                        }
                    } else if (height > width) {//高大于宽
                        SmallUtils.setImageLayoutParams(context!!, "1", rl_image)
                        SmallUtils.glideImageView(context!!, "", detail.pics.first().filePath, iv_image, iv_gif)
                        // Worked examples for the tall case: height 500 and width 200 give 500 /
                        // 200 = 2, so the long mark shows; height 390 and width 200 give 1, so the
                        // mark is hidden. A width of 0 here throws ArithmeticException.
                        if ((height / width) >= 2) {//如果高度大于宽度两倍在右边显示长图标准
                            iv_long_logo.visibility = View.VISIBLE
                        } else {
                            iv_long_logo.visibility = View.GONE
                        }
                    } else {//高等于宽
                        SmallUtils.setImageLayoutParams(context!!, "2", rl_image)
                        SmallUtils.glideImageView(context!!, "", detail.pics.first().filePath, iv_image, iv_gif)
                        if ((height / width) >= 2) {//如果高度大宽度两倍在右边显示长图标准
                            iv_long_logo.visibility = View.VISIBLE
                        } else {
                            iv_long_logo.visibility = View.GONE
                        }
                    }
                    // Tapping the single picture is handled by LoadDetailPicClickListener, which
                    // receives the detail and this fragment.
                    rl_image.setOnClickListener(LoadDetailPicClickListener(detail, this))
                }
            }
            // These counts label the comment tab and the like tab. The like total is also shown
            // below as likeCountTV.
            commentNum.text = detail.commentCount.toString()
            likeNum.text = detail.likeCount.toString()

            // The exhibition card is shown only for exhibition reviews. Its landmark name and
            // end-day text are set only when present.
            if (detail.exhibitionId != null) {
                exhibitoinRL.visibility = View.VISIBLE
                GlideUtils.loadImage(context, detail.exhibition.mainPicId, exhLandmarkIV)
                exhNameTV.text = detail.exhibition.name//标题
                if (detail.exhibition.landmark != null)
                    exhLandmarkTV.text = detail.exhibition.landmark!!.name
                if (!detail.exhibition.endDay.isNullOrEmpty()) {
                    val days = detail.exhibition.expireDays
                    // endDay formats the text from the exhibition's end day and its expireDays.
                    val endDay = endDay(detail.exhibition.endDay, detail.exhibition.expireDays)
                    exhMomentTV.text = endDay
                }
                // worthys is shown as a percentage after the "worth going" label.
                exhWorthTV.text = "值得去：" + detail.exhibition.worthys + "%"
            } else {
                exhibitoinRL.visibility = View.GONE
            }

            momentTV.text = detail.momentCreatedDate
            locationTV.text = detail.location
            // Fills up to five avatar slots from latestLikeAuthors.
            setLike(detail.latestLikeAuthors)
            likeCountTV.text = detail.likeCount.toString() + "个赞"

            if (detail.isLike)
                likeIV.setImageResource(R.mipmap.ic_item_like_s)
            else
                likeIV.setImageResource(R.mipmap.ic_item_like)

            // Sets the collection icon from isCollect. This needs presenter.detail to be non-null,
            // which the check above ensures.
            setCollectStatus()

            // The scroll listener is added on the first load only, so a reload after a refresh
            // event does not sum dy twice. Once the summed scroll passes the
            // content's top, the author bar replaces the title.
            if (!scrollListenerAdded) commentRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // This runs on every scroll and reads presenter.detail with !!. It assumes the
                // detail stays set after the first successful load.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrollForCommentRV += dy

                    // Past the content's top edge, the top bar shows the author strip and hides
                    // the title and the share icon. The follow button appears only for someone
                    // else's review that the user does not yet follow.
                    if (scrollForCommentRV > contentTV.top) {
                        rl_topbar_info.visibility = View.VISIBLE
                        titleTV.visibility = View.GONE
                        shareIV.visibility = View.GONE//分享
                        collectionIV.visibility = View.GONE
                        if (Prefs.userId != presenter.detail!!.author.id) {
                            if (presenter.detail!!.author.isFollow)//判断是否关注
                                topbarFllowBTN.visibility = View.GONE
                            else
                                topbarFllowBTN.visibility = View.VISIBLE
                        } else {
                            topbarFllowBTN.visibility = View.GONE
                        }
                    } else {
                        // Back above the content, the top bar returns to the title and the share
                        // icon, and the follow button is hidden.
                        rl_topbar_info.visibility = View.GONE
                        titleTV.visibility = View.VISIBLE
                        shareIV.visibility = View.VISIBLE//分享
                        topbarFllowBTN.visibility = View.GONE
                        collectionIV.visibility = View.GONE
                    }
                }
            })
            scrollListenerAdded = true

            // The exhibition card's click is set on every load. openExhibitionUI reads the current
            // detail when it runs.
            exhibitoinRL.setOnClickListener {
                openExhibitionUI()
            }
        }
    }

    /**
     * Hides all five avatar slots first, so a shorter list after a reload leaves no stale avatars.
     * It then shows one slot per liker, in order.
     */
    fun setLike(user: List<User>) {
        likeList!!.forEach {
            it.visibility = View.GONE
        }
        if (user.isNotEmpty()) {
            user.forEachIndexed { index, user ->
                if (index + 1 > likeList!!.size)
                    return
                likeList!![index].visibility = View.VISIBLE
                GlideUtils.loadImage(context, user.avatarId, likeList!![index])
            }
        }
    }

    /**
     * Assigned in onCreateView. setLike uses !! on it, so calling setLike before onCreateView
     * throws.
     */
    var likeList: List<ImageView>? = null

    /**
     * Turns each picture's id into a full address with picUrl. A picture with a null id throws.
     */
    fun getImageUrls(pics: List<Pic>): List<String> {
        return pics.map { picUrl(it.id!!) }
    }

    override fun onStart() {
        super.onStart()
        // Registration in onStart and removal in onStop mean refresh events are handled only while
        // the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, because the reload ends in view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        // Reloads the detail for the same id. Any later redraw goes through loadDetailSucess, and
        // the scroll guard there keeps a single scroll listener.
        presenter.loadDetail()
    }

    override fun postCommentSuccess() {
        ToastUtils.showShort("评论成功")
        // Clears the input after a post, so the next comment starts empty.
        commentEmojiET.setText("")
        hideKeyBoard()
    }

    override fun deleteSuccess() {
        // The review no longer exists after deletion, so the fragment leaves the back stack.
        popBackStack()
    }

    /**
     * Both collect callbacks redraw the icon from presenter.detail.isCollect. The presenter's
     * detail must already show the new state when they are called.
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
        if (presenter.detail!!.isCollect)
            collectionIV.setImageResource(R.drawable.collection_icon_s)
        else
            collectionIV.setImageResource(R.drawable.collection_icon)
    }

    /**
     * 设置“评论”“赞”的样式  0-->评论，1-->赞
     */
    private fun setTxvStyle(index: Int) {
        commentTV.typeface = Typeface.DEFAULT
        fabulousTV.typeface = Typeface.DEFAULT
        commentTV.setTextColor(Color.parseColor("#BDBDBD"))
        fabulousTV.setTextColor(Color.parseColor("#BDBDBD"))
        commentLine.visibility = View.GONE
        fabulousLine.visibility = View.GONE
        when (index) {
            0 -> {
                commentTV.typeface = Typeface.DEFAULT_BOLD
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
}

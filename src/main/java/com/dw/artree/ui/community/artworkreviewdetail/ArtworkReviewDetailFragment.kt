/*
 * Shows one artwork post: the author, text, main image, sale details, like avatars, and a list of
 * comments or likes beneath a shared header. onCreateView inflates the root layout and the header,
 * wires every click, and then calls presenter.start(). The presenter owns the loaded detail, the
 * paging state and all network work, and it calls back into this view through methods such as
 * loadDetailSucess, postCommentSuccess and collectSuccess. Each lazy view property resolves
 * against root or header, so those two must be inflated before any of them is touched. EventBus
 * delivery is active only between onStart and onStop, and the two subscribers there re-run
 * presenter.start or presenter.loadDetail.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.common.GlideUtils
import com.dw.artree.common.SmallUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.inflate
import com.dw.artree.logicinter.MenuCallbackListener
import com.dw.artree.model.Comment
import com.dw.artree.model.User
import com.dw.artree.picUrl
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.common.CommonUsersActivity
import com.dw.artree.ui.common.LikeAdapter
import com.dw.artree.ui.common.NewCommenstAdapter
import com.dw.artree.ui.common.ReportActivity
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder

import de.hdodenhof.circleimageview.CircleImageView

import io.github.rockerhieu.emojicon.EmojiconEditText

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArtworkReviewDetailFragment : BaseFragment(), ArtworkReviewDetailContract.View {


    /**
     * Assigned in onCreateView; reading it earlier, directly or through a root-based lazy view,
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var root: View

    /**
     * Read once, on first access, from the host activity's intent extra "id", and 0 when that
     * extra is missing. The share link and the share-menu report use this value, while the
     * comment-menu report uses presenter.detail.id.
     */
    override val id: Long by lazy {
        activity!!.intent.getLongExtra("id", 0)
    }

    /**
     * Created when the fragment is constructed, with this view passed in; detail stays null until
     * the presenter loads it, which is why most handlers check it first.
     */
    override val presenter: ArtworkReviewDetailContract.Presenter = ArtworkReviewDetailPresenter(this)

    /**
     * Each lazy view is looked up once on first use and then cached; those found in root belong to
     * the fixed page, and those found in header scroll with the comment list.
     */
    override val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    private val shareIV: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_share) }
    private val collectionIV: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_collection) }
    private val titleTV: TextView by lazy { root.findViewById<TextView>(R.id.tv_title) }
    override val topbarAvatarCIV: CircleImageView by lazy { root.findViewById<CircleImageView>(R.id.topbar_avatar_civ) }
    val rl_topbar_info: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.rl_topbar_info) }
    val ll_avatars: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.ll_avatars) }
    val iv_vip: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_vip) }
    /**
     * Unlike iv_vip, this badge is looked up in header, so it needs header to be inflated first.
     */
    val header_iv_vip: ImageView by lazy { header.findViewById<ImageView>(R.id.header_iv_vip) }
    override val topbarNicknameTV: TextView by lazy { root.findViewById<TextView>(R.id.topbar_nickname_tv) }
    override val topbarFllowBTN: TextView by lazy { root.findViewById<TextView>(R.id.topbar_follow_btn) }
    override val avatarCIV: CircleImageView by lazy { header.findViewById<CircleImageView>(R.id.avatar_civ) }
    override val nicknameTV: TextView by lazy { header.findViewById<TextView>(R.id.nickname_tv) }
    override val contentTV: TextView by lazy { header.findViewById<TextView>(R.id.content_tv) }
    override val momentTV: TextView by lazy { header.findViewById<TextView>(R.id.moment_tv) }
    override val locationTV: TextView by lazy { header.findViewById<TextView>(R.id.location_tv) }
    override val likeLL: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.like_ll) }
    /**
     * Fed avatar URLs built with picUrl in loadDetailSucess.
     */
    override val likeAdapter: LikeAdapter = LikeAdapter()
    override val likeCountTV: TextView by lazy { header.findViewById<TextView>(R.id.like_count_tv) }
    override val commentRV: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.comment_rv) }
    /**
     * Holds the comment rows and, after onCreateView, the header view as well; its selectedComment
     * is set when a comment row is tapped and cleared when a fresh comment is started.
     */
    override val commentsAdapter: NewCommenstAdapter = NewCommenstAdapter()
    /**
     * Inflated in onCreateView right after root; every header-based lazy view depends on it.
     */
    lateinit var header: View
    override val commentET: EditText by lazy { root.findViewById<EditText>(R.id.comment_et) }
    override val commentFL: FrameLayout by lazy { root.findViewById<FrameLayout>(R.id.comment_fl) }
    override val commentEmojiET: EditText by lazy { root.findViewById<EmojiconEditText>(R.id.comment_emoji_et) }
    override val postTV: TextView by lazy { root.findViewById<TextView>(R.id.post_tv) }
    /**
     * These five are looked up as CircleImageView but typed as ImageView; onCreateView puts them
     * in likeList, and setLike shows at most this many like avatars.
     */
    val icon1: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon1) }
    val icon2: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon2) }
    val icon3: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon3) }
    val icon4: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon4) }
    val icon5: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon5) }
    val smallName: TextView by lazy { header.findViewById<TextView>(R.id.tv_name) }
    val smallCategory: TextView by lazy { header.findViewById<TextView>(R.id.tv_category) }
    val smallSize: TextView by lazy { header.findViewById<TextView>(R.id.tv_small_size) }
    val priceLayout: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.price_layout) }
    val priceTV: TextView by lazy { header.findViewById<TextView>(R.id.tv_price) }
    val negotiation: TextView by lazy { header.findViewById<TextView>(R.id.tv_negotiation) }
    val picRV by lazy { header.findViewById<RecyclerView>(R.id.rv_pic) }
    val rl_image: RelativeLayout by lazy { header.findViewById<RelativeLayout>(R.id.rl_image) }
    val iv_gif: ImageView by lazy { header.findViewById<ImageView>(R.id.iv_gif) }
    val iv_image: ImageView by lazy { header.findViewById<CustomRoundAngleImageView>(R.id.iv_image) }
    val iv_long_logo : ImageView by lazy { header.findViewById<ImageView>(R.id.iv_long_logo) }

    /**
     * The comment and like tab widgets; setTxvStyle switches their bold text, colour and
     * underline.
     */
    private val commentLayout: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.comment_layout) }
    private val fabulousLayout: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.fabulous_layout) }
    private val commentTV: TextView by lazy { header.findViewById<TextView>(R.id.tv_comment) }
    private val commentLine: View by lazy { header.findViewById<View>(R.id.comment_line) }
    private val fabulousTV: TextView by lazy { header.findViewById<TextView>(R.id.tv_fabulous) }
    private val fabulousLine: View by lazy { header.findViewById<View>(R.id.fabulous_line) }
    private val commentBtn: RelativeLayout by lazy { header.findViewById<RelativeLayout>(R.id.comment_btn) }
    private val likeBtn: RelativeLayout by lazy { header.findViewById<RelativeLayout>(R.id.like_btn) }
    private val likeIV: ImageView by lazy { header.findViewById<ImageView>(R.id.iv_like) }
    private val commentNum: TextView by lazy { header.findViewById<TextView>(R.id.tv_comment_num) }
    private val likeNum: TextView by lazy { header.findViewById<TextView>(R.id.tv_like_num) }
    private val tv_design: TextView by lazy { header.findViewById<TextView>(R.id.tv_design) }
    /**
     * Unlike its twin tv_design, this title badge sits in root, in the collapsed top bar;
     * loadDetailSucess sets both badges the same way.
     */
    private val tv_designation: TextView by lazy { root.findViewById<TextView>(R.id.tv_designation) }

    /**
     * The running sum of vertical scroll deltas for commentRV; the scroll listener compares it
     * with contentTV.top to decide which top bar to show.
     */
    override var scrollForCommentRV: Int = 0

    /**
     * Kept so that a later detail load can remove the listener it replaces.
     */
    private var commentScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Order matters here: root and header must exist before any lazy view is used, and likeList
     * must be set before presenter.start(), because setLike dereferences it with !!.
     */
    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_community_artwork_review_detail)
        header = inflate(activity!!, R.layout.view_community_artwork_review_detail)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }

        tv_designation.setOnClickListener { }

        // The share menu needs the loaded detail for its texts, so taps before the first load do
        // nothing.
        shareIV.setOnClickListener { if (presenter.detail != null) popupMenuUI() }

        // Switching tabs sets page to -1 and hasNext to true, which makes the presenter restart
        // its list paging rather than continue the other tab's pages.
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

        commentRV.layoutManager = LinearLayoutManager(commentRV.context)
        // The header is added to the adapter before the adapter is attached, so it shows as the
        // first item of the comment list.
        commentsAdapter.addHeaderView(header)
        // Registers this fragment as the load-more listener; the adapter calls onLoadMoreRequested
        // when the end of commentRV is reached.
        commentsAdapter.setOnLoadMoreListener(this, commentRV)
        commentsAdapter.setLoadMoreView(CustomLoadMoreView())
        commentsAdapter.setOnItemChildClickListener(CommentItemChildClickListener(commentsAdapter, this))
        commentRV.adapter = commentsAdapter

        //点头像或昵称跳转
        listOf(ll_avatars, topbarNicknameTV, avatarCIV, nicknameTV).forEach { it.setOnClickListener { image -> if (presenter.detail != null) openUserHomeUI() } }
        //点关注
        listOf(topbarFllowBTN).forEach { it.setOnClickListener { presenter.followAuthor() } }
        //点赞
        likeBtn.setOnClickListener {
            if (presenter.detail != null) presenter.like()
        }
        //收藏
        collectionIV.setOnClickListener {
            if (presenter.detail != null) presenter.collectAndCancelCollect()
        }

        // The comment box and the header's comment button open the same composer, but only for a
        // user whose stored JSON profile has a non-empty mobile; otherwise the bind-phone dialog
        // is shown.
        listOf(commentET, commentBtn).forEach {
            it.setOnClickListener {
                if (presenter.detail != null) {
                    //检查用户有没有设置手机号
                    val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)

                    if (TextUtils.isEmpty(user.mobile)) {
                            DialogUtils.showBindPhoneDialog(this,getString(R.string.bind_phone_comments_tips))
                    } else {
                        // Clearing selectedComment drops any comment chosen earlier from a row
                        // tap, and the hint is reset to the plain comment prompt.
                        commentEmojiET.hint = "写评论..."
                        commentsAdapter.selectedComment = null
                        popupCommentUI()
                    }
                }
            }
        }

        commentEmojiET.addTextChangedListener(CommentEmojiTextWatcher(this))
        postTV.setOnClickListener { presenter.postComment() }
        // The like avatar slots, in the order setLike fills them.
        likeList = listOf(icon1, icon2, icon3, icon4, icon5)
        // The comment tab is highlighted first, matching the comment list that the adapter starts
        // with.
        setTxvStyle(0)
        presenter.start()
        return root
    }

    /**
     * Builds a titleless dialog prompting the user to bind a phone before commenting; both
     * setTitle overrides ignore their argument, and both the confirm text and the close image only
     * dismiss the dialog.
     */
    inner class CertDialogBuilder(val fragment: BaseFragment) : QMUIDialog.AutoResizeDialogBuilder(fragment.context) {

        override fun setTitle(resId: Int): QMUIDialogBuilder<out QMUIDialogBuilder<*>> =
                super.setTitle(-1)

        override fun setTitle(title: String?): QMUIDialogBuilder<out QMUIDialogBuilder<*>> =
                super.setTitle("")

        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            val contentView = inflate(fragment.context, R.layout.dialog_cert_before_add)
            contentView.findViewById<TextView>(R.id.confirm_cert_tv).text = "前往绑定"
            contentView.findViewById<TextView>(R.id.content_tv).text = "只有绑定手机号才能评论哦~"
            contentView.findViewById<TextView>(R.id.confirm_cert_tv).setOnClickListener {
                dialog.dismiss()
            }
            contentView.findViewById<View>(R.id.del_img).setOnClickListener {
                dialog.dismiss()
            }
            return contentView
        }

    }

    /**
     * Computes two permission flags for the comment menu: the third argument is true when the
     * viewer owns the artwork or wrote the comment, and the fourth is true when someone else wrote
     * it. For example, an owner tapping a visitor's comment passes true and true, while a visitor
     * tapping their own comment passes true and false.
     */
    fun showMenuDialog(selectedComment: Comment) {
        // presenter.detail is dereferenced with !!; comment rows only exist after a load, so
        // detail is set by the time a row can be tapped.
        val myOwnDetail = (Prefs.userId == presenter.detail!!.op.id)
        val isMineComment = selectedComment.author.id == Prefs.userId

        DialogUtils.showMenuDialog(
                this,
                object : MenuCallbackListener {
                    override fun reply() {
                        // Reply only changes the hint and opens the composer; the target comment
                        // remains whatever the row tap stored in selectedComment.
                        commentEmojiET.hint = "回复${selectedComment.author.nickname}"
                        popupCommentUI()
                    }

                    override fun report() {
                        val intent = Intent(context, ReportActivity::class.java)
                        // The report is filed against the artwork id with type 3, as the share
                        // menu does.
                        intent.putExtra("id", presenter.detail!!.id)
                        intent.putExtra("type", 3)
                        ActivityUtils.startActivity(intent)
                    }

                    override fun del() {
                        presenter.deleteComment()
                    }

                    override fun copy() {
                        // Copies the comment's raw content as plain text, using "Label" as the
                        // clip label.
                        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("Label", selectedComment.content)
                        clipboard.setPrimaryClip(clip)
                        ToastUtils.showShort("复制内容成功!")
                    }

                    override fun cancel() {
                    }


                }, myOwnDetail || isMineComment, !isMineComment)
    }

    /**
     * Because the subscription is sticky, the last posted UpdateArtworkEvent is delivered again on
     * every register in onStart, so presenter.start re-runs each time the fragment starts while
     * that event is held.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventUpdateArtworkLoadData(update: Events.UpdateArtworkEvent) {
        presenter.start()
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop, so non-sticky events posted while the
        // fragment is stopped are not received.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        // Unlike the sticky update event, this reloads only the detail through the presenter.
        presenter.loadDetail()
    }

    /**
     * The adapter's load-more callback; it continues paging through presenter.loadMoreComments.
     */
    override fun onLoadMoreRequested() {
        presenter.loadMoreComments()
    }

    override fun popupCommentUI() {
        // The visibility change and focus request are posted to the UI thread, while showKeyBoard
        // is called on the current thread straight away.
        activity.runOnUiThread {
            commentFL.visibility = View.VISIBLE
            commentEmojiET.requestFocus()
        }
        showKeyBoard()
    }

    override fun collapseCommentUI() {
        // The keyboard is hidden before the composer frame is removed.
        hideKeyBoard()
        commentFL.visibility = View.GONE
    }

    override fun popupMenuUI() {
        showShareDialog()
    }

    override fun openLikersUI() {
        if (presenter.detail != null) {
            CommonUsersActivity.start(
                    context,
                    presenter.detail!!.id,
                    "LIKE_ARTWORK")
        }
    }

    override fun openUserHomeUI() {
        if (presenter.detail != null) {
            PersonalActivity.start(
                    activity,
                    presenter.detail!!.op.id)
        }
    }

    /**
     * Passes two parallel lists, file paths and file sizes, in the order of detail.pics, so index
     * selects the same picture in both; a null path or size in any picture throws at the !!.
     */
    override fun openPhotoViewUI(index: Int) {
        if (presenter.detail != null) {
            PhotoViewActivity.start(
                    context!!,
                    index,
                    presenter.detail!!.pics.map { it.filePath!! },
                    presenter.detail!!.pics.map { it.fileSize!! })
        }
    }

    /**
     * 加载作品详情数据成功
     */
    override fun loadDetailSucess() {
        // Presenter callbacks can arrive with no detail, and everything below dereferences it.
        if (presenter.detail == null) {
            return
        }

        var detail = presenter.detail!!
        //头部标题
        titleTV.text = detail.homePlate.name

        GlideUtils.loadImage(context, detail.op.avatarId, topbarAvatarCIV)
        topbarNicknameTV.text = detail.op.nickname
        GlideUtils.loadImage(context, detail.op.avatarId, avatarCIV)
        nicknameTV.text = detail.op.nickname
        // This only ever hides the follow button; when the author is not followed, the scroll
        // listener below decides whether it shows.
        if (detail.op.isFollow) {
            topbarFllowBTN.visibility = View.GONE
        }
        // With no membershipLevel, both VIP icons keep whatever visibility they had; a level of 1
        // or more shows both, and 0 or less hides both.
        detail.op.membershipLevel?.let {
            if (it.level > 0) {
                iv_vip.visibility = View.VISIBLE
                header_iv_vip.visibility = View.VISIBLE
            } else {
                iv_vip.visibility = View.GONE
                header_iv_vip.visibility = View.GONE
            }
        }
        //头衔
        detail.op.title?.let {

            it.level?.let {
                // Level names map to badge backgrounds; an unmatched name, or a null level, leaves
                // the current background.
                when (it.name) {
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
                    "RARE" -> {//珍稀
                        tv_designation.setBackgroundResource(R.drawable.bg_rare_8dp)
                        tv_design.setBackgroundResource(R.drawable.bg_rare_8dp)
                    }

                }
            }
            // A title with a name shows its label on both badges; a title without one hides both,
            // and a null title leaves them unchanged.
            if (it.name != null) {
                tv_designation.visibility = View.VISIBLE
                tv_designation.text = it.name!!.label
                tv_design.visibility = View.VISIBLE
                tv_design.text = it.name!!.label
            } else {
                tv_designation.visibility = View.GONE
                tv_design.visibility = View.GONE
            }
        }
        contentTV.text = detail.content
        // An empty content string hides the text view, so the header has no blank gap.
        if (contentTV.text.length > 0) contentTV.visibility = View.VISIBLE else contentTV.visibility = View.GONE
        // Only the main picture is shown, in rl_image; the picture list stays hidden.
        picRV.visibility = View.GONE
        rl_image.visibility = View.VISIBLE

        // The shape picks the layout mode passed to SmallUtils: "0" when wider than tall, "1" when
        // taller than wide, "2" when square. For example, 1200×800 takes "0", and 1200 / 800 = 1
        // keeps the long-image badge hidden.
        var height = detail.mainPic.height
        var width = detail.mainPic.width

        if (width > height) {
            SmallUtils.setImageLayoutParams(context, "0", rl_image)
            SmallUtils.glideImageView(
                    context,
                    "",
                    detail.mainPic.filePath,
                    iv_image,
                    iv_gif
            )
            // This is integer division on the stored dimensions, so a 2500×1000 image gives 2: the
            // badge shows from 2:1 up.
            if (width / height >= 2) {
                iv_long_logo.visibility = View.VISIBLE
            } else {
                iv_long_logo.visibility = View.GONE
            }
        } else if (height > width) {
            SmallUtils.setImageLayoutParams(context, "1", rl_image)
            SmallUtils.glideImageView(
                    context,
                    "",
                    detail.mainPic.filePath,
                    iv_image,
                    iv_gif
            )
            // Also integer division: 900 wide by 2000 high gives 2000 / 900 = 2, so the badge
            // shows, while 900×1700 gives 1 and hides it.
            if ((height / width) >= 2) {
                iv_long_logo.visibility = View.VISIBLE
            } else {
                iv_long_logo.visibility = View.GONE
            }
        } else {
            SmallUtils.setImageLayoutParams(context, "2", rl_image)
            SmallUtils.glideImageView(
                    context,
                    "",
                    detail.mainPic.filePath,
                    iv_image,
                    iv_gif
            )
            // Here height equals width, so the quotient is 1, and zero dimensions skip the
            // division. The badge ends up hidden.
            if (width != 0 && (height / width) >= 2) {
                iv_long_logo.visibility = View.VISIBLE
            } else {
                iv_long_logo.visibility = View.GONE
            }
        }
        // Tapping the main image opens the photo viewer at the first picture.
        rl_image.setOnClickListener { openPhotoViewUI(0) }
        // Counts are shown as plain integers, with no 万 or 亿 shortening as used for the price.
        commentNum.text = detail.commentCount.toString()
        likeNum.text = detail.likeCount.toString()
        momentTV.text = detail.momentCreatedDate
        locationTV.text = detail.location
        // The adapter and the five header icons are filled from the same latestLikeAuthors list;
        // setLike caps the icons at likeList's size.
        likeAdapter.setNewData(detail.latestLikeAuthors.map { picUrl(it.avatarId) })
        likeCountTV.text = "${detail.likeCount}个赞"
        setLike(detail.latestLikeAuthors)
        if (detail.isLike) {
            likeIV.setImageResource(R.mipmap.ic_item_like_s)
        } else {
            likeIV.setImageResource(R.mipmap.ic_item_like)
        }
        // Reads presenter.detail.isCollect, which is already non-null at this point.
        setCollectStatus()

        // A new scroll listener is added on every successful detail load, and the previous one is
        // removed first, so a reload (refresh event or sticky update event) keeps a single
        // listener adding dy to scrollForCommentRV.
        commentScrollListener?.let { commentRV.removeOnScrollListener(it) }
        commentScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Positive dy means scrolling down, so the sum grows as the header moves up and
                // falls when scrolling back.
                scrollForCommentRV = scrollForCommentRV + dy
                // Once the scroll passes the top of the content text, the top bar swaps the title,
                // share and collect icons for the author info. The follow button then shows only
                // when the viewer is not the author and does not follow them, and it is always
                // hidden on the way back.
                if (scrollForCommentRV > contentTV.top) {
                    rl_topbar_info.visibility = View.VISIBLE
                    titleTV.visibility = View.GONE
                    shareIV.visibility = View.GONE
                    collectionIV.visibility = View.GONE
                    if (Prefs.userId != presenter.detail!!.op.id) {
                        if (presenter.detail!!.op.isFollow) {
                            topbarFllowBTN.visibility = View.GONE
                        } else {
                            topbarFllowBTN.visibility = View.VISIBLE
                        }
                    } else {
                        topbarFllowBTN.visibility = View.GONE
                    }
                } else {
                    rl_topbar_info.visibility = View.GONE
                    topbarFllowBTN.visibility = View.GONE
                    titleTV.visibility = View.VISIBLE
                    shareIV.visibility = View.VISIBLE
                    collectionIV.visibility = View.VISIBLE
                }
            }
        }
        commentRV.addOnScrollListener(commentScrollListener!!)

        // The sale card: name, category, size and, for items for sale, price and a negotiate
        // action.
        smallName.text = detail.name
        smallCategory.text = "类别： ${detail.category.name}"
        // The negotiate action is first shown to every viewer who is not the author; the sell
        // check below hides it again for items not for sale.
        if (Prefs.userId != presenter.detail!!.op.id) {
            negotiation.visibility = View.VISIBLE
        } else {
            negotiation.visibility = View.GONE
        }
        // A positive l gives three dimensions, otherwise two; toInt truncates, so w = 60.7, h =
        // 40, l = 0 shows "60×40cm".
        if (detail.l > 0) {
            smallSize.text =
                    "尺寸： ${detail.w.toInt()}×${detail.h.toInt()}×${detail.l.toInt()}cm"
        } else {
            smallSize.text =
                    "尺寸： ${detail.w.toInt()}×${detail.h.toInt()}cm"
        }
        // price is only read, with !!, when sell is "SELL"; negotiate then opens a one-to-one chat
        // with the author.
        if (detail.sell.name == "SELL") {
            priceLayout.visibility = View.VISIBLE
            priceTV.text = getPrice(detail.price!!)
            negotiation.setOnClickListener {
                OneToOneChatActivity.start(activity, detail.op.id, detail.op.nickname, detail.op.avatarId)
            }
        } else {
            negotiation.visibility = View.GONE
            priceLayout.visibility = View.GONE
        }
    }

    /**
     * Set in onCreateView to the five header icons; null before that.
     */
    var likeList: List<ImageView>? = null
    /**
     * Hides every slot first, so a reload with fewer likers leaves no stale avatars, then fills
     * the slots in order. With 7 users, i reaches 6 on the sixth, which is more than 5, so the
     * loop stops with five shown.
     */
    fun setLike(user: List<User>) {
        var i = 0
        for (ui in likeList!!) {
            ui.visibility = View.GONE
        }
        if (user.size > 0) {
            for (like in user) {
                i++
                if (i > likeList!!.size)
                    break
                likeList!![i - 1].visibility = View.VISIBLE
                GlideUtils.loadImage(context, like.avatarId, likeList!![i - 1])
            }
        }
    }

    /**
     * Prices above 99999999 are shown in 亿 (10^8) and prices above 9999 in 万 (10^4), each with one
     * decimal place. For example, 123456 gives 12.3456, which becomes "12.3万"; 250000000 gives
     * "2.5亿"; 9999 stays "9999"; and 99999999 gives 9999.9999, which rounds to "10000.0万".
     */
    private fun getPrice(price: Long): String {
        var p = price.toString()
        if (price > 99999999) {
            p = (BigDecimal(price.toDouble() / 100000000.00).setScale(1, BigDecimal.ROUND_HALF_DOWN).toString() + "亿")
        } else if (price > 9999) {
            p = (BigDecimal(price.toDouble() / 10000.00).setScale(1, BigDecimal.ROUND_HALF_DOWN).toString() + "万")
        }
        return p
    }

    //评论成功
    override fun postCommentSuccess() {
        // Clears the typed text and hides the keyboard after a post.
        ToastUtils.showShort("评论成功")
        commentEmojiET.setText("")
        hideKeyBoard()
    }

    /**
     * 删除成功
     */
    override fun deleteSuccess() {
        // Leaves the screen once the presenter reports the artwork deleted, which is reached from
        // the share menu's delete entry.
        popBackStack()
    }

    override fun collectSuccess() {
        ToastUtils.showLong("收藏成功")
        // The icon mirrors presenter.detail.isCollect, so the presenter must have updated that
        // flag before calling this.
        setCollectStatus()
    }

    override fun cancelCollect() {
        ToastUtils.showLong("取消收藏")
        setCollectStatus()
    }

    fun setCollectStatus() {
        // Throws if detail is null; the callers here run after a detail load.
        if (presenter.detail!!.isCollect) {
            collectionIV.setImageResource(R.drawable.collection_icon_s)
        } else {
            collectionIV.setImageResource(R.drawable.collection_icon)
        }
    }

    override fun artworkSuccess() {
        // Opens a chat with the author only when the detail is loaded.
        if (presenter.detail != null) {
            OneToOneChatActivity.start(activity, presenter.detail!!.op.id, presenter.detail!!.op.nickname, presenter.detail!!.op.avatarId)
        }
    }

    override fun artworkErrot() {
        ToastUtils.showLong("洽谈失败")
    }

    //0 为点击评论,1 为点击赞
    private fun setTxvStyle(actName: Int) {
        // Both tabs are reset to normal grey with no underline, then one is highlighted; a value
        // other than 0 or 1 leaves both plain.
        commentTV.typeface = Typeface.DEFAULT
        fabulousTV.typeface = Typeface.DEFAULT
        commentTV.setTextColor(Color.parseColor("#BDBDBD"))
        fabulousTV.setTextColor(Color.parseColor("#BDBDBD"))
        commentLine.visibility = View.GONE
        fabulousLine.visibility = View.GONE
        when (actName) {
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

    fun showShareDialog() {
        // Every share text below reads the loaded detail.
        if (presenter.detail == null) return

        var title = "${presenter.detail!!.op.nickname}的艺术作品"
        var content = ""
        val imgUrl = picUrl(presenter.detail!!.mainPicId)
        // Always null, so each platform share gets the image through imgUrl.
        val bitmap: Bitmap? = null
        // The share link is built from this fragment's id. Weibo is sent weiboContent, which
        // carries the link inside its text, plus an empty share URL, while the other platforms
        // receive content and shareUrl.
        val shareUrl = "http://web.app.example/app/share/artworks/${id}"
        content = "作品名称:${presenter.detail!!.name}\n作品类别:${presenter.detail!!.category.name}"
        var weiboContent = "【分享自${presenter.detail!!.op.nickname}" + "的@示例应用】" +
                "${presenter.detail!!.op.nickname}的艺术作品（阅读全文：$shareUrl" + "下载示例客户端：http://web.app.example/h5/app/#/appDown" + "）"
        //分享布局
        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val share = DialogUtils.SharePlatformDialogBuilder(context, view)
        view.findViewById<View>(R.id.rl_frame).setOnClickListener { share.dismiss() }
        //微信分享
        view.findViewById<View>(R.id.weixin).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(activity, title, content, imgUrl, bitmap, shareUrl, Wechat.NAME)
        }
        //朋友圈分享
        view.findViewById<View>(R.id.moment).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(activity, title, content, imgUrl, bitmap, shareUrl, WechatMoments.NAME)
        }
        //微博分享
        view.findViewById<View>(R.id.weibo).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(activity, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)
        }
        //QQ分享
        view.findViewById<View>(R.id.qq).setOnClickListener {
            share.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(activity, title, content, imgUrl, bitmap, shareUrl, QQ.NAME)
        }
        //设置编辑按钮显示状态
        if (Prefs.userId == presenter.detail!!.op.id) {
            view.findViewById<View>(R.id.edit).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collect).visibility = View.INVISIBLE
            view.findViewById<View>(R.id.temp).visibility = View.INVISIBLE
            view.findViewById<View>(R.id.temp1).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.img_edit).setImageResource(R.mipmap.ic_share_del)
            view.findViewById<TextView>(R.id.tv_edit).text = "删除"
            view.findViewById<View>(R.id.edit).setOnClickListener {
                share.dismiss()
                presenter.delete()
            }
        } else {
            // For other viewers, the edit slot toggles the collection through the presenter, and
            // the collect slot opens the report screen with type 3; the spacers are removed from
            // the layout.
            view.findViewById<View>(R.id.edit).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collect).visibility = View.VISIBLE
            view.findViewById<View>(R.id.temp).visibility = View.GONE
            view.findViewById<View>(R.id.temp1).visibility = View.GONE
            view.findViewById<View>(R.id.edit).setOnClickListener {
                share.dismiss()
                presenter.collectAndCancelCollect()
            }
            view.findViewById<View>(R.id.collect).setOnClickListener {
                share.dismiss()
                val intent = Intent(context, ReportActivity::class.java)
                intent.putExtra("id", this@ArtworkReviewDetailFragment.id)
                intent.putExtra("type", 3)
                ActivityUtils.startActivity(intent)
            }
        }
        //取消分享按钮
        view.findViewById<View>(R.id.cancel_tv).setOnClickListener { share.dismiss() }
        // The dialog is built fresh on each call, so its buttons always reflect the current detail
        // and ownership.
        share.show()

    }

    /**
     * Routes taps inside comment rows: the avatar opens that commenter's profile, and the row
     * container records the comment as selectedComment before opening the menu, so reply, delete
     * and copy act on the comment that was tapped.
     */
    private inner class CommentItemChildClickListener internal constructor(
            private val adapter: NewCommenstAdapter,
            private val fragment: ArtworkReviewDetailFragment) : BaseQuickAdapter.OnItemChildClickListener {

        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            //点击评论头像，进入个人首页
            if (view.id == R.id.avatar_civ) {
                PersonalActivity.start(context!!, (this.adapter.data[position] as Comment).author.id)
            } else if (view.id == R.id.container) {
                this.adapter.selectedComment = this.adapter.data[position] as Comment
                fragment.showMenuDialog(this.adapter.data[position] as Comment)
            }
        }
    }

    private inner class CommentEmojiTextWatcher internal constructor(private val fragment: ArtworkReviewDetailFragment) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {

        }
    }

}

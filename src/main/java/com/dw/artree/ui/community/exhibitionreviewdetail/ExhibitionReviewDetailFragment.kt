/*
 * Shows one review post with its author, text, pictures, linked exhibition, like avatars and a
 * paged comment list, and hands all loading and actions to a presenter built with this fragment as
 * its view. onCreateView inflates a full-screen root and a separate header, adds the header to the
 * comments adapter so it scrolls with the comments, wires every listener, then calls
 * presenter.start(). The presenter later calls back into loadDetailSucess, which fills the header
 * and topbar from presenter.detail. That detail is null until it loads, and most actions check it
 * first. commentsAdapter.selectedComment holds the reply target, and null means a top-level
 * comment; presenter.page and hasNext are reset whenever a tab switches. The EventBus subscription
 * is live only between onStart and onStop, so a RefreshEvent reloads the detail only while the
 * fragment is started.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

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
import com.dw.artree.AppManager
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.endDay
import com.dw.artree.inflate
import com.dw.artree.picUrl
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.common.SmallUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.logicinter.MenuCallbackListener
import com.dw.artree.model.Comment
import com.dw.artree.model.ExhibitionReviewDetail
import com.dw.artree.model.Pic
import com.dw.artree.model.User
import com.dw.artree.ui.common.CommonUsersActivity
import com.dw.artree.ui.common.LikeAdapter
import com.dw.artree.ui.common.NewCommenstAdapter
import com.dw.artree.ui.common.ReportActivity
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.recommend.DialogPicAdapter
import com.dw.artree.ui.community.recommend.RecommendPicAdapter
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.publish.PublishEditActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUITopBar

import de.hdodenhof.circleimageview.CircleImageView

import io.github.rockerhieu.emojicon.EmojiconEditText

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the contract's View side: the presenter reads the exposed views and id, and calls
 * back the UI methods below (popupCommentUI, loadDetailSucess, postCommentSuccess and the others).
 */
class ExhibitionReviewDetailFragment : BaseFragment(), ExhibitionReviewDetailContract.View {

    /**
     * Full-screen layout assigned in onCreateView; every lazy lookup on root fails if it is
     * touched before that assignment.
     */
    override lateinit var root: View
    /**
     * Second layout holding author, text, pictures, exhibition card and the comment/like tabs; it
     * becomes the comments adapter's header view, so its lazy lookups also depend on onCreateView
     * running first.
     */
    lateinit var header: View
    /**
     * Running sum of vertical scroll deltas from the comment list, compared with contentTV.top to
     * decide when the topbar switches to the compact author bar.
     */
    override var scrollForCommentRV: Int = 0
    /**
     * Built at construction time with this fragment passed in, so the presenter may only touch
     * views once onCreateView has run.
     */
    override val presenter: ExhibitionReviewDetailContract.Presenter = ExhibitionReviewDetailPresenter(this)
    /**
     * Read once from the hosting activity's intent extra "id", with 0 when the extra is absent;
     * the activity must be attached at first access.
     */
    override val id by lazy {
        activity!!.intent.getLongExtra("id", 0)
    }
    /**
     * Topbar views live in root, not in the header, so they stay fixed while the list scrolls.
     */
    override val topbar: QMUITopBar by lazy {  root.findViewById<QMUITopBar>(R.id.topbar) }
    override val topbarAvatarCIV: CircleImageView by lazy {  root.findViewById<CircleImageView>(R.id.topbar_avatar_civ)}
    override val topbarNicknameTV: TextView by lazy {  root.findViewById<TextView>(R.id.topbar_nickname_tv) }
    override val topbarFllowBTN: TextView by lazy {  root.findViewById<TextView>(R.id.topbar_follow_btn) }

    /**
     * Header copies of the author avatar, name and follow button; they scroll away with the list,
     * and the topbar copies above replace them.
     */
    override val avatarCIV: CircleImageView by lazy {  header.findViewById<CircleImageView>(R.id.avatar_civ) }
    override val nicknameTV: TextView by lazy {  header.findViewById<TextView>(R.id.nickname_tv) }
    override val followBTN: TextView by lazy {  header.findViewById<TextView>(R.id.follow_btn) }

    override val contentTV:  TextView by lazy {  header.findViewById<TextView>(R.id.content_tv) }

    override val exhibitoinRL: RelativeLayout by lazy {  header.findViewById<RelativeLayout>(R.id.exhibition_rl) }
    override val exhLandmarkIV:  ImageView by lazy {  header.findViewById<CustomRoundAngleImageView>(R.id.exh_landmark_iv) }
    override val exhNameTV:  TextView by lazy {  header.findViewById<TextView>(R.id.exh_name_tv) }
    override val exhLandmarkTV:  TextView by lazy {  header.findViewById<TextView>(R.id.exh_landmark_tv) }
    override val exhMomentTV:  TextView by lazy {  header.findViewById<TextView>(R.id.exh_moment_tv) }
    override val exhWorthTV:  TextView by lazy {  header.findViewById<TextView>(R.id.exh_worth_tv) }

    override val momentTV:  TextView by lazy {  header.findViewById<TextView>(R.id.moment_tv) }
    override val locationTV: TextView by lazy {  header.findViewById<TextView>(R.id.location_tv) }

    override val likeLL: LinearLayout by lazy {  header.findViewById<LinearLayout>(R.id.like_ll) }
    override val likeAdapter = LikeAdapter()
    override val likeCountTV:  TextView by lazy {  header.findViewById<TextView>(R.id.like_count_tv) }
    override val commentRV: RecyclerView by lazy {  root.findViewById<RecyclerView>(R.id.comment_rv) }
    override val commentsAdapter = NewCommenstAdapter()
    override val commentET:  EditText by lazy {  root.findViewById<EditText>(R.id.comment_et) }
    override val commentFL:  FrameLayout by lazy {  root.findViewById<FrameLayout>(R.id.comment_fl) }
    override val commentEmojiET:  EditText by lazy {  root.findViewById<EmojiconEditText>(R.id.comment_emoji_et) }
    override val postTV:  TextView by lazy {  root.findViewById<TextView>(R.id.post_tv) }

    /**
     * Five fixed avatar slots for recent likers; onCreateView gathers them into likeList, so
     * setLike can show at most five.
     */
    val icon1: ImageView by lazy {  header.findViewById<CircleImageView>(R.id.icon1) }
    val icon2: ImageView by lazy {  header.findViewById<CircleImageView>(R.id.icon2) }
    val icon3: ImageView by lazy {  header.findViewById<CircleImageView>(R.id.icon3) }
    val icon4: ImageView by lazy {  header.findViewById<CircleImageView>(R.id.icon4) }
    val icon5: ImageView by lazy {  header.findViewById<CircleImageView>(R.id.icon5) }
    /**
     * Null until onCreateView builds it; setLike dereferences it with !!.
     */
    var likeList: List<ImageView>? = null
    /**
     * loadDetailSucess can run more than once, for example after a RefreshEvent; this flag keeps
     * the scroll listener from being added again, which would add each dy to scrollForCommentRV
     * several times.
     */
    private var scrollListenerAdded = false
    private val shareIV:  ImageView by lazy {  root.findViewById<ImageView>(R.id.iv_share) }
    private val titleTV:  TextView by lazy {  root.findViewById<TextView>(R.id.tv_title) }
    val picRV: RecyclerView by lazy {  header.findViewById<RecyclerView>(R.id.rv_pic) }
    /**
     * Container for the single-picture layout; it is used only when the post has exactly one
     * picture.
     */
    val   rl_image:  RelativeLayout by lazy {  header.findViewById<RelativeLayout>(R.id.rl_image) }
    val   iv_gif: ImageView by lazy { header.findViewById<ImageView>(R.id.iv_gif) }
    val iv_image: ImageView by lazy { header.findViewById<CustomRoundAngleImageView>(R.id.iv_image) }
    /**
     * Marker shown over a single picture whose aspect ratio reaches the thresholds checked in
     * loadDetailSucess.
     */
    val iv_long_logo: ImageView by lazy { header.findViewById<ImageView>(R.id.iv_long_logo) }

    /**
     * The two tab headers (comments and likes); setTxvStyle highlights one of them and its
     * underline.
     */
    private val commentLayout: LinearLayout by lazy {  header.findViewById<LinearLayout>(R.id.comment_layout) }
    private val fabulousLayout: LinearLayout by lazy {  header.findViewById<LinearLayout>(R.id.fabulous_layout) }
    private val commentTV: TextView by lazy {  header.findViewById<TextView>(R.id.tv_comment) }
    private val commentLine: View by lazy {  header.findViewById<View>(R.id.comment_line) }
    private val fabulousTV: TextView by lazy {  header.findViewById<TextView>(R.id.tv_fabulous) }
    private val fabulousLine: View by lazy {  header.findViewById<View>(R.id.fabulous_line) }

    private val commentBtn: RelativeLayout by lazy {  header.findViewById<RelativeLayout>(R.id.comment_btn) }
    private val likeBtn: RelativeLayout by lazy {  header.findViewById<RelativeLayout>(R.id.like_btn) }
    private val likeIV: ImageView by lazy {  header.findViewById<ImageView>(R.id.iv_like) }
    private val commentNum: TextView by lazy {  header.findViewById<TextView>(R.id.tv_comment_num) }
    private val likeNum: TextView by lazy {  header.findViewById<TextView>(R.id.tv_like_num) }
    val ll_avatars: RelativeLayout by lazy {  root.findViewById<RelativeLayout>(R.id.ll_avatars) }
    val rl_topbar_info: RelativeLayout by lazy {  root.findViewById<RelativeLayout>(R.id.rl_topbar_info) }
    val iv_vip: ImageView by lazy {  root.findViewById<ImageView>(R.id.iv_vip) }
    val header_iv_vip: ImageView by lazy {  header.findViewById<ImageView>(R.id.header_iv_vip) }
    private val tv_design: TextView by lazy {  header.findViewById<TextView>(R.id.tv_design) }
    private val tv_designation: TextView by lazy {  root.findViewById<TextView>(R.id.tv_designation) }
    /**
     * Hidden here in onCreateView and in both branches of the scroll listener, yet
     * setCollectStatus still swaps its image to match the collect state.
     */
    val collectionIV: ImageView by lazy {  root.findViewById<ImageView>(R.id.iv_collection) }

    /**
     * Order matters: root and header must be inflated before any lazy view is read, the header
     * must be added before the adapter is set on commentRV, and presenter.start() comes last so
     * its callbacks find every view wired.
     */
    override fun onCreateView(): View {
        root = activity!!.inflate(R.layout.fragment_community_exhibition_review_detail)
        header = activity!!.inflate(R.layout.view_community_exhibition_review_detail)
        topbar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }

        collectionIV.visibility = View.GONE
        shareIV.setOnClickListener {
            // The share dialog dereferences presenter.detail with !!, so the tap is ignored until
            // the detail has loaded.
            if (presenter.detail != null) {
                popupMenuUI()
            }
        }
        tv_designation.setOnClickListener { }
        // Switching to the comments tab sets page to -1 and hasNext to true, so the presenter
        // loads again from its starting page instead of continuing the previous paging.
        commentLayout.setOnClickListener {
            setTxvStyle(0)
            presenter.page = -1
            presenter.hasNext = true
            presenter.loadMoreComments()
        }
        // The likes tab resets the same paging state before loadLikeList, so both tabs share
        // presenter.page and hasNext.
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

        // comments
        commentRV.layoutManager = LinearLayoutManager(commentRV.context)
        commentsAdapter.run {
            addHeaderView(header)
            // When the list reaches its end, the adapter calls back onLoadMoreRequested on this
            // fragment.
            setOnLoadMoreListener(this@ExhibitionReviewDetailFragment, commentRV)
            setLoadMoreView(CustomLoadMoreView())
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.img_grzt) {
                    // The item is cast to Comment; a non-Comment item at this position would throw
                    // ClassCastException.
                    commentsAdapter.selectedComment = commentsAdapter.data[position] as Comment
                    presenter.likeComment()
                }
                // The reply hint embeds the target's nickname, and the TextWatcher below uses that
                // text to tell whether the reply target is still current.
                if (view.id == R.id.img_reply) {
                    (commentsAdapter.data[position] as Comment).let {
                        commentsAdapter.selectedComment = it
                        commentEmojiET.hint = "回复" + it.author.nickname
                        popupCommentUI()
                    }
                }
            }

        }
        commentRV.adapter = commentsAdapter

        // header
        listOf(ll_avatars, topbarNicknameTV, avatarCIV, nicknameTV).forEach {
            it.setOnClickListener {
                openUserHomeUI()
            }
        }
        // Topbar and header follow buttons trigger the same presenter action.
        listOf(topbarFllowBTN, followBTN).forEach {
            it.setOnClickListener {
                presenter.followAuthor()
            }
        }
        likeLL.setOnClickListener {
            openLikersUI()
        }
        // Writing a comment needs a bound phone: the stored user JSON is parsed, and an empty
        // mobile shows the bind dialog instead of the input box. Otherwise selectedComment is
        // cleared, so the next post is a top-level comment rather than a reply.
        listOf(commentET, commentBtn).forEach {
            it.setOnClickListener {
                val gson = GsonBuilder().create()
                val user = gson.fromJson(Prefs.user, User::class.java)
                if (TextUtils.isEmpty(user.mobile)) {
                    DialogUtils.showBindPhoneDialog(this, getString(R.string.bind_phone_comments_tips))
                } else {
                    commentEmojiET.hint = "写评论..."
                    commentsAdapter.selectedComment = null
                    popupCommentUI()
                }

            }
        }


        likeBtn.setOnClickListener {
            presenter.like()
        }
        // Keeps the reply target in step with the hint text while the user types.
        commentEmojiET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val item = commentsAdapter
                // Example: replying to author A sets the hint to the reply prefix plus "A".
                // Clearing the text resets the hint to the generic one but keeps selectedComment.
                // Typing again then finds a hint without "A", drops the target, and the post
                // becomes top-level.
                val title = item.selectedComment?.author?.nickname
                // Empty text only restores the generic hint; it leaves selectedComment as it is.
                if (commentEmojiET.text.toString().isEmpty()) {
                    commentEmojiET.hint = "写评论..."
                    return
                }
                // the reply hint was replaced, so the reply target is dropped
                if (!TextUtils.isEmpty(title) && !commentEmojiET.hint.toString().contains(title!!)) {
                    commentsAdapter.selectedComment = null
                    return
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        // The presenter assembles and sends the comment; on success postCommentSuccess clears the
        // box.
        postTV.setOnClickListener {
            presenter.postComment()
        }

        // Built only now because the icons are lazy lookups inside header, which must already be
        // inflated.
        likeList = listOf(icon1, icon2, icon3, icon4, icon5)
        // 初始化点赞评论的按钮文字样式
        setTxvStyle(0)
        presenter.start()

        return root
    }


    /**
     * Builds the long-press style menu for one comment. Delete is offered when the current user
     * wrote either the review or the comment. The last argument is true only for comments by other
     * users.
     */
    fun showMenuDialog(selectedComment: Comment) {
        // Requires presenter.detail to be loaded, because it is dereferenced with !!.
        val showDelBTN = Prefs.userId == presenter.detail!!.author.id || selectedComment.author.id == Prefs.userId
        DialogUtils.showMenuDialog(this, object : MenuCallbackListener {
            override fun reply() {
                commentEmojiET.hint = "回复" + selectedComment.author.nickname
                popupCommentUI()
            }

            // The report screen receives the review's id, not the comment's id, together with type
            // 2.
            override fun report() {
                val intent = Intent(context, ReportActivity::class.java)
                intent.putExtra("id", presenter.detail!!.id)
                intent.putExtra("type", 2)
                ActivityUtils.startActivity(intent)
            }

            override fun del() {
                presenter.deleteComment()
            }

            override fun copy() {
                (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("Label", selectedComment.content))
                ToastUtils.showShort("复制内容成功!")

            }

            override fun cancel() {

            }
        }, showDelBTN, selectedComment.author.id != Prefs.userId)
    }

    /**
     * Continues paging from whatever page and hasNext the presenter currently holds; the tab
     * handlers reset them beforehand.
     */
    override fun onLoadMoreRequested() {
        presenter.loadMoreComments()
    }

    /**
     * Visibility and focus go through runOnUiThread, which runs at once when already on the UI
     * thread, so the presenter may call this from elsewhere; the keyboard is requested after that.
     */
    override fun popupCommentUI() {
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
     * Builds the platform share sheet for the review. The title depends on whether the review is
     * tied to an exhibition. The image is the first picture, else the exhibition's main picture,
     * else a fixed logo URL. The link is built from the review id.
     */
    fun showShareDialog() {
        if (presenter.detail == null) {
            return
        }
        var title = ""
        var content: String
        var targetUrl: String
        var bitmap: Bitmap? = null
        var imgUrl: String?
        if (presenter.detail!!.exhibitionId != null) {
            title = "${presenter.detail!!.author.nickname} 的活动评价"
        } else {
            title = "${presenter.detail!!.author.nickname} 的地标评价"
        }
        if (presenter.detail!!.pics != null && presenter.detail!!.pics.isNotEmpty()) {
            // The first picture's id must be non-null; picUrl turns it into a loadable URL.
            var picsFist: String = presenter.detail!!.pics[0].id!!
            imgUrl =  picUrl(picsFist)
        } else {
            if (presenter.detail!!.exhibitionId != null) {
                imgUrl = picUrl(presenter.detail!!.exhibition.mainPicId)
            } else {
                imgUrl = "http://image.demo.example/logo.png"
            }

        }


        targetUrl = String.format("http://web.demo.example/app/share/evaluations/%s", presenter.detail!!.id)
        content = presenter.detail!!.content
        // Weibo gets its own text with the link written inline, and its target URL argument is an
        // empty string.
        val weiboContent = "【分享自${presenter.detail!!.author.nickname}的@示例应用】" + "${presenter.detail!!.author.nickname}的展览/活动评价"+"（阅读全文：${targetUrl}下载示例客户端：http://web.demo.example/h5/app/#/appDown）"
        val view = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        // Declared before assignment so the click lambdas below can capture it and dismiss the
        // dialog.
        var share: DialogUtils.SharePlatformDialogBuilder? = null
        share = DialogUtils.SharePlatformDialogBuilder(context, view)
        view.findViewById<View>(R.id.rl_frame).setOnClickListener { share.dismiss() }
        view.findViewById<View>(R.id.weixin).setOnClickListener { share.dismiss();
            ShareUtils.shareToPlatformOnkeyShare(activity, title, content, imgUrl, bitmap, targetUrl, Wechat.NAME) }
        view.findViewById<View>(R.id.moment).setOnClickListener { share.dismiss();
            ShareUtils.shareToPlatformOnkeyShare(activity, title, content, imgUrl, bitmap, targetUrl, WechatMoments.NAME) }
        view.findViewById<View>(R.id.weibo).setOnClickListener { share.dismiss();
            ShareUtils.shareToPlatformOnkeyShare(activity, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME) }
        view.findViewById<View>(R.id.qq).setOnClickListener { share.dismiss();
            ShareUtils.shareToPlatformOnkeyShare(activity, title, content, imgUrl, bitmap, targetUrl, QQ.NAME) }

        // For the review's author, the edit slot becomes delete (its icon and label are swapped),
        // ll_edit opens the editor with the current id, text, type "evaluation" and pictures, and
        // the collect slot is hidden.
        if (Prefs.userId == presenter.detail!!.author.id) {
            view.findViewById<View>(R.id.edit).visibility = View.VISIBLE
            view.findViewById<View>(R.id.ll_edit).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collect).visibility = View.GONE
            view.findViewById<View>(R.id.temp).visibility = View.GONE
            view.findViewById<View>(R.id.temp1).visibility = View.GONE
            view.findViewById<ImageView>(R.id.img_edit).setImageResource(R.mipmap.ic_share_del)
            view.findViewById<TextView>(R.id.tv_edit).setText("删除")
            view.findViewById<View>(R.id.edit).setOnClickListener {
                share.dismiss()
                // presenter.delete runs only when the user confirms; its success path calls
                // deleteSuccess, which leaves the screen.
                DialogUtils.showDelDynamicDialog(context!!, "确定要删除吗？", object : DialogUtils.DelDynamicListener {
                    override fun OnClick(isAffirm: Boolean) {
                        if (isAffirm) {
                            presenter.delete()
                        }
                    }
                })
            }
            view.findViewById<View>(R.id.ll_edit).setOnClickListener {
                share.dismiss()
                PublishEditActivity.start(context, presenter.detail!!.id, presenter.detail!!.content, "evaluation", presenter.detail!!.pics)
            }
        } else {
            // For other users, the edit slot opens the comment box for a top-level comment, and
            // the collect slot opens the report screen with type 2.
            view.findViewById<View>(R.id.edit).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collect).visibility = View.VISIBLE
            view.findViewById<View>(R.id.temp).visibility = View.GONE
            view.findViewById<View>(R.id.temp1).visibility = View.GONE
            view.findViewById<View>(R.id.ll_edit).visibility = View.GONE
            view.findViewById<View>(R.id.edit).setOnClickListener {
                share.dismiss()
                commentEmojiET.hint = "写评论..."
                commentsAdapter.selectedComment = null
                popupCommentUI()
            }
            view.findViewById<View>(R.id.collect).setOnClickListener {
                share.dismiss();
                val intent = Intent(context, ReportActivity::class.java)
                intent.putExtra("id", presenter.detail!!.id)
                intent.putExtra("type", 2)
                ActivityUtils.startActivity(intent)
            }
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            share.dismiss()
        }
        share.show()
    }

    /**
     * The top-right menu is the share sheet itself.
     */
    override fun popupMenuUI() {
        showShareDialog()
    }

    /**
     * Builds a poster-style share dialog for a review linked to an exhibition and returns at once
     * when exhibition is null. At most the first three pictures go into a three-column grid.
     */
    private fun showShareActivityDialog(selectedExhibition: ExhibitionReviewDetail) {
        val exhibition = selectedExhibition.exhibition ?: return
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_share_activity_comment, null)
        val ivBg = rootView.findViewById<ImageView>(R.id.iv_bg)
        val ivCover = rootView.findViewById<ImageView>(R.id.iv_cover)
        val tvActivityTitle = rootView.findViewById<TextView>(R.id.tv_title)
        val tvActivityTime = rootView.findViewById<TextView>(R.id.tv_activity_time)
        val tvOpenTime = rootView.findViewById<TextView>(R.id.tv_open_time)
        val tvActivityAddress = rootView.findViewById<TextView>(R.id.tv_activity_address)
        val tvPrice = rootView.findViewById<TextView>(R.id.tv_price)
        val tvExhibitionUnit = rootView.findViewById<TextView>(R.id.tv_unit)
        val tvCompanionCount = rootView.findViewById<TextView>(R.id.tv_companion_count)
        val tvContent = rootView.findViewById<TextView>(R.id.tv_content)
        val tvNickname = rootView.findViewById<TextView>(R.id.tv_name)
        val rvPic = rootView.findViewById<RecyclerView>(R.id.rv_pic)
        val llSave = rootView.findViewById<LinearLayout>(R.id.ll_save_view)
        rvPic.layoutManager = GridLayoutManager(rvPic.context, 3)
        // The empty child-click handler makes picture taps do nothing inside the poster.
        val adapter = DialogPicAdapter(selectedExhibition.pics.take(3)).apply {
            setOnItemChildClickListener { _, _, _ -> }
        }
        rvPic.adapter = adapter
        tvNickname.text = "${selectedExhibition.author.nickname} 的活动笔记"
        tvContent.text = selectedExhibition.content

        // The same main picture is loaded twice: blurred as the backdrop, and as the sharp cover.
        GlideUtils.loadBlurImage(ArtreeApplicationContext.context, exhibition.mainPicId, ivBg, 1, 50)
        GlideUtils.loadImage(ArtreeApplicationContext.context, exhibition.mainPicId, ivCover)

        tvActivityTitle.text = exhibition.name
        tvActivityTime.text = "活动时间:" + "${exhibition.startDay} - ${exhibition.endDay}"
        tvOpenTime.text = "开放时间:" + exhibition.landmark.friendlyOpenDay
        tvActivityAddress.text = "活动地点:" + exhibition.landmark.name
        tvCompanionCount.text = "共" + exhibition.companionCount + "个约伴"
        // Price text example: lowest 0 and highest 0 shows the free label and hides the unit.
        // Lowest 80 and highest 80 shows "80" with a "from" unit. Lowest 50 and highest 120 shows
        // "50 ~ 120". Only a zero highest price counts as free.
        val priceInt = exhibition.lowestPrice.toInt()
        val priceFInt = exhibition.highestPrice.toInt()
        if (priceFInt == 0) {
            tvPrice.text = "免费"
            tvExhibitionUnit.visibility = View.GONE
        } else if (priceInt == priceFInt) {
            tvPrice.text = priceInt.toString()
            tvExhibitionUnit.text = "元起"
        } else {
            tvPrice.text = priceInt.toString() + " ~ " + priceFInt
            tvExhibitionUnit.text = "元"
        }
        // The dialog is attached to AppManager's last activity rather than to this fragment's
        // context.
        val share = DialogUtils.SharePlatformDialogBuilder(AppManager.getAppManager().lastActivity(), rootView)
        rootView.findViewById<View>(R.id.ll_root).setOnClickListener { share.dismiss() }
        // Each share action runs on llSave, the layout inside the dialog, and passes the ticket
        // screen's simple class name and the review id.
        rootView.findViewById<View>(R.id.tv_wechat).setOnClickListener { share.dismiss(); llSave.shareWXSession(false, BuyTicketDetailActivity::class.java.simpleName, selectedExhibition.id) }
        rootView.findViewById<View>(R.id.tv_circle).setOnClickListener { share.dismiss(); llSave.shareWXTimeline(false, BuyTicketDetailActivity::class.java.simpleName, selectedExhibition.id) }
        rootView.findViewById<View>(R.id.tv_qq).setOnClickListener { share.dismiss(); llSave.shareQQ(false) }
        rootView.findViewById<View>(R.id.tv_sina).setOnClickListener { share.dismiss(); llSave.shareSina(false) }
        share.show()
    }

    /**
     * Opens the shared user-list screen for this review's likers, keyed by the review id and the
     * "LIKE_LANDMARK_EVA" type.
     */
    override fun openLikersUI() {
        presenter.detail?.run {
            CommonUsersActivity.start(context, this.id, "LIKE_LANDMARK_EVA")
        }
    }

    /**
     * Casts context to BaseFragmentActivity, so the host activity must be one; it opens the
     * exhibition's ticket detail.
     */
    override fun openExhibitionUI() {
        presenter.detail?.run {
            BuyTicketDetailActivity.start(context as BaseFragmentActivity, this.exhibition.id)
        }
    }

    override fun openUserHomeUI() {
        presenter.detail?.run {
            PersonalActivity.start(activity, this.author.id)
        }
    }

    /**
     * Picture paths and sizes are passed as parallel lists in picture order; every filePath and
     * fileSize must be non-null.
     */
    override fun openPhotoViewUI(index: Int) {
        presenter.detail?.run {
            PhotoViewActivity.start(context!!, index, this.pics.map { it.filePath!! }, this.pics.map { it.fileSize!! })
        }
    }

    /**
     * Presenter callback after the detail loads. It fills the topbar and header from
     * presenter.detail and can run again on refresh, so each section sets visibility explicitly
     * instead of assuming the layout defaults.
     */
    override fun loadDetailSucess() {
        if (presenter.detail == null) {
            return
        }
        presenter.detail?.run {
            titleTV.text = this.homePlate?.name
            GlideUtils.loadImage(context, this.author.avatarId, topbarAvatarCIV)
            topbarNicknameTV.text = this.author.nickname

            GlideUtils.loadImage(context, this.author.avatarId, avatarCIV)
            nicknameTV.text = this.author.nickname
            // The outcome of these steps: both follow buttons are hidden when the viewer is the
            // author or already follows the author.
            followBTN.visibility = if (this.author.id == Prefs.userId) View.GONE else View.VISIBLE
            followBTN.visibility = if (this.author.isFollow) View.GONE else View.VISIBLE
            if (Prefs.userId == this.author.id) {
                followBTN.visibility = View.GONE
                topbarFllowBTN.visibility = View.GONE
            }
            if (this.author.isFollow) {
                topbarFllowBTN.visibility = View.GONE
            }

            // The VIP badges change only when membershipLevel is present; a level above 0 shows
            // both copies.
            author.membershipLevel?.let {
                if (it.level > 0) {
                    iv_vip.visibility = View.VISIBLE
                    header_iv_vip.visibility = View.VISIBLE
                } else {
                    iv_vip.visibility = View.GONE
                    header_iv_vip.visibility = View.GONE
                }
            }
            // The title's level picks the badge background, and a non-null name shows its label in
            // both the header and the topbar badge.
            author.title?.let {
                it.level?.let {
                    when (it.name) {
                        "SENIOR" -> {
                            tv_designation.setBackgroundResource(R.drawable.bg_high_8dp)
                            tv_design.setBackgroundResource(R.drawable.bg_high_8dp)
                        }
                        "PRIMARY" -> {
                            tv_designation.setBackgroundResource(R.drawable.bg_early_8dp)
                            tv_design.setBackgroundResource(R.drawable.bg_early_8dp)
                        }
                        "RARE" -> {
                            tv_designation.setBackgroundResource(R.drawable.bg_rare_8dp)
                            tv_design.setBackgroundResource(R.drawable.bg_rare_8dp)
                        }
                        "INTERMEDIATE" -> {
                            tv_designation.setBackgroundResource(R.drawable.bg_in_8dp)
                            tv_design.setBackgroundResource(R.drawable.bg_in_8dp)
                        }
                    }
                }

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
            // return@run leaves only this block, so the rest of the method still runs when the
            // content is empty.
            contentTV.run {
                if (presenter.detail!!.content.isNullOrEmpty()) {
                    contentTV.visibility = View.GONE
                    return@run
                }
                // Hashtags and the plate id turn into clickable spans; LinkMovementMethod is what
                // lets those spans receive taps.
                text = CommonUtils.getClickableHtml(context, presenter.detail!!.tag, presenter.detail!!.content, presenter.detail!!.homePlate?.id)
                movementMethod = LinkMovementMethod.getInstance()
                visibility = if (TextUtils.isEmpty(text)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }

            // Both picture views are hidden first, so a reload that removes pictures does not
            // leave stale ones showing.
            picRV.visibility = View.GONE
            rl_image.visibility = View.GONE
            if (this.pics.isNotEmpty()) {
                // Several pictures use a three-column grid whose taps open the viewer at the
                // tapped position; exactly one picture uses the larger single-image layout.
                if (this.pics.size > 1) {
                    picRV.visibility = View.VISIBLE
                    picRV.layoutManager = GridLayoutManager(picRV.context, 3)
                    picRV.adapter = RecommendPicAdapter(this.pics).apply {
                        setOnItemChildClickListener { _, _, position ->
                            PhotoViewActivity.start(picRV.context, position, this@run.pics.map { it.filePath!! }, this@run.pics.map { it.fileSize!! })
                        }
                    }
                } else {
                    // Here filePath holds the picture's height and width holds its width, and both
                    // must be non-null. The comparison picks layout mode "0" for wider-than-tall,
                    // "1" for taller-than-wide and "2" for square.
                    val filePath = pics.first().height!!  //得到大图的宽和高
                    val width = pics.first().width!!
                    if (width > filePath) {
                        if (context != null) {
                            SmallUtils.setImageLayoutParams(context!!, "0", rl_image)
                            SmallUtils.glideImageView(context!!, "", pics.first().filePath, iv_image, iv_gif)
                            // The long-picture marker appears when width divided by height exceeds
                            // 2 for wide pictures, or when height divided by width reaches 2 for
                            // tall ones.
                            if(width/filePath >2){
                                iv_long_logo.visibility = View.VISIBLE
                            }else{
                                iv_long_logo.visibility = View.GONE
                            }
                        }
                    } else if (filePath > width) {
                        if (context != null) {
                            SmallUtils.setImageLayoutParams(context!!, "1", rl_image)
                            SmallUtils.glideImageView(context!!, "", pics.first().filePath, iv_image, iv_gif)
                            if(filePath/width >=2){
                                iv_long_logo.visibility = View.VISIBLE
                            }else{
                                iv_long_logo.visibility = View.GONE
                            }
                        }
                    } else {
                        if (context != null) {
                            SmallUtils.setImageLayoutParams(context!!, "2", rl_image)
                            SmallUtils.glideImageView(context!!, "", pics.first().filePath, iv_image, iv_gif)
                            if(filePath/width >=2){
                                iv_long_logo.visibility = View.VISIBLE
                            }else{
                                iv_long_logo.visibility = View.GONE
                            }
                        }
                    }


                    // A single picture always opens the viewer at index 0.
                    rl_image.setOnClickListener {
                        PhotoViewActivity.start(context!!, 0, this.pics.map { it.filePath!! }, this.pics.map { it.fileSize!! })
                    }

                }
            }
            commentNum.text = this.commentCount.toString()
            likeNum.text = this.likeCount.toString()
            // The exhibition card appears only when exhibitionId is set. The landmark name is
            // optional, and the end-day text is formatted with expireDays only when endDay is
            // non-empty.
            if (this.exhibitionId != null) {
                exhibitoinRL.visibility = View.VISIBLE
                GlideUtils.loadImage(context, this.exhibition.mainPicId, exhLandmarkIV)
                exhNameTV.text = this.exhibition.name
                this.exhibition.landmark?.run {
                    exhLandmarkTV.text = this.name
                }

                if (!TextUtils.isEmpty(this.exhibition.endDay)) {
                    exhMomentTV.text = endDay(this.exhibition.endDay, this.exhibition.expireDays)
                }
                exhWorthTV.text = "值得去：" + this.exhibition.worthys + "%"
            } else {
                exhibitoinRL.visibility = View.GONE
            }

            momentTV.text = this.momentCreatedDate
            locationTV.text = this.location

            // Recent likers fill the avatar slots; the like icon reflects whether the current user
            // has liked the post.
            setLike(this.latestLikeAuthors)
            likeCountTV.text = this.likeCount.toString() + "个赞"
            if (this.isLike) {
                likeIV.setImageResource(R.mipmap.ic_item_like_s)
            } else {
                likeIV.setImageResource(R.mipmap.ic_item_like)
            }

            setCollectStatus()

            // Example: with contentTV.top at 300, scrolling 120 and then 200 gives a sum of 320.
            // That passes 300, so the compact author bar replaces the title and share icon. The
            // topbar follow button shows only to non-authors who do not follow yet.
            if (!scrollListenerAdded) commentRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrollForCommentRV += dy
                    if (scrollForCommentRV > contentTV.top) {
                        rl_topbar_info.visibility = View.VISIBLE
                        titleTV.visibility = View.GONE
                        shareIV.visibility = View.GONE
                        collectionIV.visibility = View.GONE
                        if (Prefs.userId != presenter.detail!!.author.id) {
                            if (presenter.detail!!.author.isFollow) {
                                topbarFllowBTN.visibility = View.GONE
                            } else {
                                topbarFllowBTN.visibility = View.VISIBLE
                            }
                        } else {
                            topbarFllowBTN.visibility = View.GONE
                        }
                    } else {
                        rl_topbar_info.visibility = View.GONE
                        titleTV.visibility = View.VISIBLE
                        shareIV.visibility = View.VISIBLE
                        topbarFllowBTN.visibility = View.GONE
                        collectionIV.visibility = View.GONE
                    }

                }
            })
            // Set after the first pass so later reloads reuse the one listener and its running
            // sum.
            scrollListenerAdded = true
        }
        // Wired after the null check at the top, so it runs only once a detail exists.
        exhibitoinRL.setOnClickListener {
            openExhibitionUI()
        }
    }

    /**
     * Hides all five slots, then shows one per liker in list order. Example: three likers show
     * slots 0 to 2 and leave 3 and 4 hidden. A sixth liker makes the function return.
     */
    fun setLike(user: List<User>) {
        likeList!!.forEach {
            it.visibility = View.GONE
        }
        if (user.size > 0) {
            user.forEachIndexed { index, user ->
                if (index + 1 > likeList!!.size) {
                    return
                }
                likeList!![index].visibility = View.VISIBLE
                GlideUtils.loadImage(context, user.avatarId, likeList!![index])
            }
        }
    }

    /**
     * Maps each picture id through picUrl in order; every id must be non-null.
     */
    fun getImageUrls(pics: List<Pic>): List<String> {
        val list: MutableList<String> = ArrayList()
        for (pic in pics) {
            list.add(picUrl(pic.id!!))
        }
        return list
    }

    /**
     * Registration is paired with unregistration in onStop, so refresh events reach this fragment
     * only while it is started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)

    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the reload and its later UI callback start from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        presenter.loadDetail()
    }

    /**
     * Setting empty text fires the TextWatcher, which restores the generic hint.
     */
    override fun postCommentSuccess() {
        ToastUtils.showShort("评论成功")
        commentEmojiET.setText("")
        hideKeyBoard()
    }

    override fun deleteSuccess() {
        popBackStack()
    }

    /**
     * Both collect callbacks redraw the icon from presenter.detail.isCollect, so the presenter
     * must update that flag before calling them.
     */
    override fun collectSuccess() {
        ToastUtils.showLong("收藏成功")
        setCollectStatus()
    }

    override fun cancelCollect() {
        ToastUtils.showLong("取消收藏")
        setCollectStatus()
    }

    /**
     * Requires presenter.detail to be loaded, because it is dereferenced with !!.
     */
    fun setCollectStatus() {
        if (presenter.detail!!.isCollect) {
            collectionIV.setImageResource(R.drawable.collection_icon_s)
        } else {
            collectionIV.setImageResource(R.drawable.collection_icon)
        }
    }

    /**
     * Resets both tabs to plain grey with no underline, then makes index 0 (comments) or 1 (likes)
     * bold, dark and underlined; any other index leaves both plain.
     */
    private fun setTxvStyle(index: Int) {
        commentTV.setTypeface(Typeface.DEFAULT)
        fabulousTV.setTypeface(Typeface.DEFAULT)
        commentTV.setTextColor(Color.parseColor("#BDBDBD"))
        fabulousTV.setTextColor(Color.parseColor("#BDBDBD"))
        commentLine.setVisibility(View.GONE)
        fabulousLine.setVisibility(View.GONE)
        when (index) {
            0 -> {
                commentTV.setTypeface(Typeface.DEFAULT_BOLD)
                commentTV.setTextColor(Color.parseColor("#363636"))
                commentLine.setVisibility(View.VISIBLE)
            }
            1 -> {
                fabulousTV.setTypeface(Typeface.DEFAULT_BOLD)
                fabulousTV.setTextColor(Color.parseColor("#363636"))
                fabulousLine.setVisibility(View.VISIBLE)
            }

        }
    }
}

/*
 * Shows one article's detail screen: a top bar, a header with the author, the article body
 * rendered in a WebView, linked exhibitions, and a list that switches between comments and likes.
 * All state comes from the presenter, which holds `detail` and the paging fields `page` and
 * `hasNext`. The fragment wires every listener in onCreateView, calls `presenter.start()` last,
 * and renders the data in loadDetailSucess. The header view is attached as the list adapter's
 * header, so the whole page scrolls as one RecyclerView. A scroll listener adds up the offset to
 * swap the top bar. EventBus is registered only between onStart and onStop, and a RefreshEvent
 * reloads and re-renders the detail.
 */
package com.dw.artree.ui.community.articledetail

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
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
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.HttpConstant
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.common.CommonInterface
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.inflate
import com.dw.artree.logicinter.MenuCallbackListener
import com.dw.artree.model.Comment
import com.dw.artree.model.User
import com.dw.artree.picUrl
import com.dw.artree.ui.common.CommenstAdapter
import com.dw.artree.ui.common.CommonUsersActivity
import com.dw.artree.ui.common.LikeAdapter
import com.dw.artree.ui.common.NewCommenstAdapter
import com.dw.artree.ui.common.ReportActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.webview.DWWebActivity
import com.dw.artree.ui.webview.JsCallAndroid
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder

import de.hdodenhof.circleimageview.CircleImageView

import io.github.rockerhieu.emojicon.EmojiconEditText

import java.io.ByteArrayOutputStream
import java.io.IOException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import org.sufficientlysecure.htmltextview.HtmlTextView

import roundedimageview.RoundedImageView

class NewArticleDetailFragment : BaseFragment(), NewArticleDetailContract.View, JsCallAndroid.ScanListener {


    /**
     * Selected tab: 0 means comments and 1 means likes. It is set by the two tab layouts and read
     * by setTxvStyle and onLoadMoreRequested to decide which list the presenter pages.
     */
    private var flagInt = 0

    /**
     * Read once, on first access, from the hosting activity's intent extra "id", falling back to 0
     * when the extra is absent. The fragment must be attached at that moment or `activity!!`
     * throws.
     */
    override val id: Long by lazy {
        activity!!.intent.getLongExtra("id", 0)
    }

    /**
     * Assigned in loadDetailSucess, on every render. The scan callbacks below reach it directly,
     * so they need a detail to have been rendered first.
     */
    lateinit var jsCallAndroid: JsCallAndroid

    /**
     * Each lazy view lookup resolves once against `root` or `header`. Both are lateinit and set at
     * the top of onCreateView, so no lazy view may be touched before those two inflations.
     */
    override val topbar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    private val shareIV by lazy { root.findViewById<ImageView>(R.id.iv_share) }
    private val collectionIV by lazy { root.findViewById<ImageView>(R.id.iv_collection) }
    private val titleTV by lazy { root.findViewById<TextView>(R.id.tv_title) }
    override val topbarAvatarCIV by lazy { root.findViewById<CircleImageView>(R.id.topbar_avatar_civ) }
    val ll_avatar by lazy { root.findViewById<RelativeLayout>(R.id.ll_avatars) }
    val rl_topbar_info by lazy { root.findViewById<RelativeLayout>(R.id.rl_topbar_info) }
    val iv_vip by lazy { root.findViewById<ImageView>(R.id.iv_vip) }
    override val topbarNicknameTV by lazy { root.findViewById<TextView>(R.id.topbar_nickname_tv) }
    override val topbarFllowBTN by lazy { root.findViewById<TextView>(R.id.topbar_follow_btn) }
    /**
     * Views looked up in `header` live inside the view that becomes the comment adapter's header.
     * They scroll with the list rather than staying fixed.
     */
    override val avatarCIV by lazy { header.findViewById<CircleImageView>(R.id.avatar_civ) }
    val header_iv_vip by lazy { header.findViewById<ImageView>(R.id.header_iv_vip) }
    override val nicknameTV by lazy { header.findViewById<TextView>(R.id.nickname_tv) }
    override val followBTN by lazy { header.findViewById<TextView>(R.id.follow_btn) }
    override val contentTV by lazy { header.findViewById<HtmlTextView>(R.id.content_tv) }
    override val momentTV by lazy { header.findViewById<TextView>(R.id.moment_tv) }
    override val locationTV by lazy { header.findViewById<TextView>(R.id.location_tv) }

    val tv_from_info by lazy { header.findViewById<TextView>(R.id.tv_from_info) }
    val rl_author_info by lazy { header.findViewById<RelativeLayout>(R.id.rl_author_info) }

    override val likeLL by lazy { header.findViewById<LinearLayout>(R.id.like_ll) }
    /**
     * Filled with avatar URLs of the latest likers in loadDetailSucess.
     */
    override val likeAdapter = LikeAdapter()
    override val likeCountTV by lazy { header.findViewById<TextView>(R.id.like_count_tv) }

    override val commentRV by lazy { root.findViewById<RecyclerView>(R.id.comment_rv) }
    /**
     * The list on screen is driven by newCommenstAdapter. In the shown code this adapter is used
     * only where its selectedComment is cleared before the composer opens.
     */
    override val commentsAdapter = CommenstAdapter()
    override val commentET by lazy { root.findViewById<EditText>(R.id.comment_et) }
    override val commentLL by lazy { root.findViewById<LinearLayout>(R.id.ll_comment) }
    override val commentFL by lazy { root.findViewById<FrameLayout>(R.id.comment_fl) }
    /**
     * Typed as EditText to match the view contract, although the layout view is looked up as an
     * EmojiconEditText.
     */
    override val commentEmojiET: EditText by lazy { root.findViewById<EmojiconEditText>(R.id.comment_emoji_et) }
    override val postTV by lazy { root.findViewById<TextView>(R.id.post_tv) }

    private val myLikeTV by lazy { root.findViewById<TextView>(R.id.tv_my_like) }

    /**
     * Five fixed avatar slots for recent likers; setLike never shows more than this many.
     */
    val icon1: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon1) }
    val icon2: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon2) }
    val icon3: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon3) }
    val icon4: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon4) }
    val icon5: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon5) }
    /**
     * Built near the end of onCreateView. setLike force-unwraps it, so setLike only works after
     * onCreateView has run.
     */
    var likeList: List<ImageView>? = null

    /**
     * Built at construction with this fragment as its view. `presenter.detail` stays null until a
     * load succeeds, which is why most click handlers check it first.
     */
    override val presenter: NewArticleDetailContract.Presenter = NewArticleDetailPresenter(this)

    /**
     * Both views are inflated in onCreateView; `root` is returned as the fragment's content.
     */
    override lateinit var root: View
    lateinit var header: View


    val articleTitleTV by lazy { header.findViewById<TextView>(R.id.article_title) }

    val webView by lazy { header.findViewById<WebView>(R.id.webview) }

    val activityItemLayout by lazy { header.findViewById<LinearLayout>(R.id.ll_activity_item) }

    //--添加拍品
    private val shopLayout by lazy { root.findViewById<LinearLayout>(R.id.shop_layout) }
    /**
     * Exactly one of shopLayout and noShopLayout is made visible per render, chosen by whether the
     * article has a goodsId.
     */
    private val noShopLayout by lazy { root.findViewById<LinearLayout>(R.id.no_shop_layout) }

    private val likeShopLL by lazy { root.findViewById<LinearLayout>(R.id.ll_like_shop) }
    private val likeImgShop by lazy { root.findViewById<ImageView>(R.id.like_img_shop) }
    private val saveShopLL by lazy { root.findViewById<LinearLayout>(R.id.ll_save_shop) }
    private val collectShop by lazy { root.findViewById<ImageView>(R.id.collect_p_shop) }

    private val commentLayout by lazy { header.findViewById<LinearLayout>(R.id.comment_layout) }
    private val fabulousLayout by lazy { header.findViewById<LinearLayout>(R.id.fabulous_layout) }
    private val commentTV by lazy { header.findViewById<TextView>(R.id.tv_comment) }
    private val commentLine by lazy { header.findViewById<View>(R.id.comment_line) }
    private val fabulousTV by lazy { header.findViewById<TextView>(R.id.tv_fabulous) }
    private val fabulousLine by lazy { header.findViewById<View>(R.id.fabulous_line) }

    private val commentNum by lazy { header.findViewById<TextView>(R.id.tv_comment_num) }
    private val likeNum by lazy { header.findViewById<TextView>(R.id.tv_like_num) }

    /**
     * Drives the single RecyclerView for both tabs. It carries the header view and the load-more
     * footer.
     */
    override val newCommenstAdapter by lazy { NewCommenstAdapter() }
    private val commentBtn by lazy { header.findViewById<RelativeLayout>(R.id.comment_btn) }
    private val likeBtn by lazy { header.findViewById<RelativeLayout>(R.id.like_btn) }
    private val likeIV by lazy { header.findViewById<ImageView>(R.id.iv_like) }

    private val tv_design by lazy { header.findViewById<TextView>(R.id.tv_design) }
    private val tv_designation by lazy { root.findViewById<TextView>(R.id.tv_designation) }

    /**
     * Rounded-corner avatars are used in place of the circle avatars when the article came from
     * another source (see loadDetailSucess).
     */
    private val craiv_top_avatar: ImageView by lazy { root.findViewById<CustomRoundAngleImageView>(R.id.craiv_top_avatar) }
    private val craiv_avatar: ImageView by lazy { header.findViewById<CustomRoundAngleImageView>(R.id.craiv_avatar) }

    /**
     * Order matters here: `root` and `header` are inflated before any lazy view is read. Then
     * listeners and the list are wired, and `presenter.start()` runs last, so any callback it
     * triggers finds the views ready.
     */
    override fun onCreateView(): View {
        root = activity!!.inflate(R.layout.fragment_new_community_article_detail)
        header = activity!!.inflate(R.layout.view_new_community_article_detail)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        // The share dialog reads many fields of the detail, so the button does nothing until a
        // detail has loaded.
        shareIV.setOnClickListener {
            if (presenter.detail != null) {
                popupMenuUI()
            }
        }

        // Switching to the comments tab restyles the tabs and resets paging to page -1 with
        // hasNext true before asking the presenter for comments. What -1 means for the first
        // request is decided inside the presenter.
        commentLayout.setOnClickListener {
            flagInt = 0
            setTxvStyle(flagInt)
            presenter.page = -1
            presenter.hasNext = true
            presenter.loadMoreComments()
        }
        // Same reset as the comments tab, but it loads the list of likers and sets flagInt to 1 so
        // later load-more requests page likes.
        fabulousLayout.setOnClickListener {
            flagInt = 1
            setTxvStyle(flagInt)
            presenter.page = -1
            presenter.hasNext = true
            presenter.loadLikeList()
        }

        commentRV.run {
            isFocusableInTouchMode = false
            layoutManager = LinearLayoutManager(context)
            newCommenstAdapter.run {
                // With a preload number of 0, load-more is requested only when the last row comes
                // into view, not some rows earlier.
                setPreLoadNumber(0)
                // Adding the article header to the adapter makes the body, exhibitions and tab bar
                // scroll together with the comments.
                addHeaderView(header)
                // The fragment itself is the load-more listener; onLoadMoreRequested picks
                // comments or likes from flagInt.
                setOnLoadMoreListener(this@NewArticleDetailFragment, commentRV)
                setLoadMoreView(CustomLoadMoreView())
                // Each branch casts the tapped row's data to Comment. Both the avatar and the name
                // open that comment author's personal page and record the visit through
                // CommonInterface.
                setOnItemChildClickListener { _, view, position ->
                    when (view.id) {
                        R.id.avatar_civ -> {
                            startActivity<PersonalActivity>("userId" to (newCommenstAdapter.data[position] as Comment).author.id)
                            CommonInterface.EnterPersonCenter()
                        }
                        R.id.tv_name -> {
                            startActivity<PersonalActivity>("userId" to (newCommenstAdapter.data[position] as Comment).author.id)
                            CommonInterface.EnterPersonCenter()
                        }
                        R.id.img_grzt -> {
                            // The current user is parsed from the JSON in Prefs.user on every tap.
                            // An empty mobile number shows the bind-phone dialog instead of
                            // liking.
                            if (TextUtils.isEmpty(GsonBuilder().create().fromJson(Prefs.user, User::class.java).mobile)) {
                                DialogUtils.showBindPhoneDialog(this@NewArticleDetailFragment, getString(R.string.bind_phone_fabulous_tips))
                            } else {
                                CommonInterface.articleCommentLiked()
                                // likeComment takes no argument, so the target comment is stored
                                // on the adapter before the call.
                                newCommenstAdapter.selectedComment = newCommenstAdapter.data[position] as Comment
                                presenter.likeComment()
                            }
                        }
                    }
                }
                commentRV.adapter = this
            }
        }

        // The top-bar avatar area, the top-bar nickname, the header avatar and the header nickname
        // all open the article author's home page.
        listOf<View>(ll_avatar, topbarNicknameTV, avatarCIV, nicknameTV).forEach {
            it.setOnClickListener { openUserHomeUI() }
        }
        // Both follow buttons, in the top bar and in the header, trigger the same presenter call.
        listOf<TextView>(topbarFllowBTN, followBTN).forEach {
            it.setOnClickListener { presenter.followAuthor() }
        }

        likeLL.setOnClickListener {
            if (presenter.detail != null) {
                openLikersUI()
            }
        }

        // The like button in the bottom shop bar and the one in the header share one action. Both
        // are ignored until the detail has loaded.
        listOf<ViewGroup>(likeShopLL, likeBtn).forEach {
            it.setOnClickListener {
                if (presenter.detail != null) {
                    presenter.like()
                }
            }
        }
        //收藏部分
        listOf<LinearLayout>(saveShopLL).forEach {
            // The shop bar's save button and the top-bar collection icon, a few lines below, both
            // toggle collection through the same presenter call.
            it.setOnClickListener { if (presenter.detail != null) {
                presenter.collectAndCancelCollect()
            } }
        }

        collectionIV.setOnClickListener {
            if (presenter.detail != null) {
                presenter.collectAndCancelCollect()
            }
        }

        // The comment bar, the text field and the header comment button all open the composer. A
        // user without a bound mobile number gets the bind-phone dialog instead. Otherwise the
        // hint is reset to the default prompt and commentsAdapter.selectedComment is cleared
        // before the composer shows.
        listOf<View>(commentLL, commentET, commentBtn).forEach {
            it.setOnClickListener {
                if (presenter.detail != null) {
                    if (TextUtils.isEmpty(GsonBuilder().create().fromJson(Prefs.user, User::class.java).mobile)) {
                        DialogUtils.showBindPhoneDialog(this@NewArticleDetailFragment, getString(R.string.bind_phone_comments_tips))
                    } else {
                        commentEmojiET.hint = "写评论..."
                        commentsAdapter.selectedComment = null
                        popupCommentUI()
                    }
                }
            }
        }
        commentEmojiET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The post button is enabled only for non-blank text. For example, typing "  "
                // leaves it disabled, while "ok" enables it.
                postTV.isEnabled = !s.isNullOrBlank()
            }
        })

        postTV.setOnClickListener {
            if (presenter.detail != null) {
                presenter.postComment()
            }
        }
        tv_designation.setOnClickListener {
        }
        // Fixes the order of the five avatar slots that setLike fills from index 0.
        likeList = listOf(icon1, icon2, icon3, icon4, icon5)
        // Applies the initial tab styling, which is comments, since flagInt starts at 0.
        setTxvStyle(flagInt)

        presenter.start()
        return root
    }

    /**
     * First puts both tabs in the plain grey style with their underlines hidden, then highlights
     * only the tab at `index`. An index other than 0 or 1 leaves both tabs plain.
     */
    fun setTxvStyle(index: Int) {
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

    /**
     * Hides all five slots first, so avatars from an earlier render never linger. It then shows
     * and loads one slot per liker in order. With 7 likers, slots 0 to 4 are filled, and at index
     * 5 the check 6 > 5 ends the method.
     */
    fun setLike(user: List<User>) {
        for (iv in likeList!!) {
            iv.visibility = View.GONE
        }
        if (user.size > 0) {
            user.forEachIndexed { index, user ->
                if (index + 1 > likeList!!.size) {
                    // This `return` leaves setLike itself, not just the lambda, because
                    // forEachIndexed is inline.
                    return
                } else {
                    likeList!!.get(index).visibility = View.VISIBLE
                    GlideUtils.loadImage(context, user.avatarId, likeList!!.get(index))
                }
            }
        }

    }

    /**
     * Opens the comment action menu through DialogUtils with two flags. The first is true when the
     * viewer wrote the article or the comment. The second is true when the comment belongs to
     * someone else. It reads presenter.detail with `!!`, so it needs a loaded detail.
     */
    fun showMenuDialog(selectedComment: Comment) {
        DialogUtils.showMenuDialog(
                this,
                object : MenuCallbackListener {
                    // Reply puts the comment author's nickname into the composer hint and then
                    // opens the composer.
                    override fun reply() {
                        commentEmojiET.hint = "回复" + selectedComment.author.nickname
                        popupCommentUI()
                    }

                    // Copy places the comment's text on the system clipboard as plain text and
                    // confirms with a toast.
                    override fun copy() {
                        //获取剪贴板管理器：
                        val cm = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // 创建普通字符型ClipData
                        val mClipData = ClipData.newPlainText("Label", selectedComment.content)
                        // 将ClipData内容放到系统剪贴板里。
                        cm.primaryClip = mClipData
                        ToastUtils.showShort("复制内容成功!")
                    }

                    override fun del() {
                        // deleteComment receives no comment, so the presenter acts on whatever
                        // selection it tracks.
                        presenter.deleteComment()
                    }

                    // The report screen receives the article's id with type 1, not the comment's
                    // id.
                    override fun report() {
                        val intent = Intent(context, ReportActivity::class.java)
                        intent.putExtra("id", presenter.detail!!.id)
                        intent.putExtra("type", 1)
                        ActivityUtils.startActivity(intent)
                    }

                    override fun cancel() {

                    }

                },
                Prefs.userId == presenter.detail!!.author.id || selectedComment.author.id == Prefs.userId,
                selectedComment.author.id != Prefs.userId
        )
    }

    /**
     * Registering in onStart and unregistering in onStop means refresh events arrive only while
     * the fragment is started.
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
     * Runs on the main thread and reloads the detail, and the presenter then calls
     * loadDetailSucess again. That is why loadDetailSucess guards against adding listeners or rows
     * twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        presenter.loadDetail()
    }

    /**
     * Called by the adapter when the list end is reached. It pages whichever list matches the
     * current tab.
     */
    override fun onLoadMoreRequested() {
        if (flagInt == 0) {
            presenter.loadMoreComments()
        } else {
            presenter.loadLikeList()
        }
    }

    /**
     * The visibility and focus changes are posted through runOnUiThread, while showKeyBoard is
     * called directly on the calling thread.
     */
    override fun popupCommentUI() {
        activity!!.runOnUiThread {
            commentFL.visibility = View.VISIBLE
            commentEmojiET.requestFocus()
        }
        showKeyBoard()
    }

    /**
     * Hides the keyboard before hiding the composer frame.
     */
    override fun collapseCommentUI() {
        hideKeyBoard()
        commentFL.visibility = View.GONE
    }

    /**
     * The share body text, rebuilt each time the share dialog opens.
     */
    private var shareContent = ""

    /**
     * Builds and shows the share sheet and returns early when no detail is loaded. Exactly one of
     * imgUrl and bmp is set: the cover's picture URL when a coverId exists, otherwise the bundled
     * logo bitmap.
     */
    fun showShareDialog() {
        if (presenter.detail == null) {
            return
        }
        val title = presenter.detail!!.title.toString()
        var imgUrl: String? = null
        var bmp: Bitmap? = null

        if (presenter.detail!!.coverId != null) imgUrl = picUrl(presenter.detail!!.coverId)
        else bmp = BitmapFactory.decodeResource(resources, R.mipmap.ic_artree_logo)

        // The shared link is the article's id placed in a fixed web share path.
        val url = String.format("http://web.sharehost.example/share/index.html#/articles/%s", presenter.detail!!.id)
        // The HTML tags are stripped from the content and the result trimmed. If nothing is left,
        // a fixed slogan is used. Content must be non-null here because of `!!`.
        shareContent = CommonUtils.delHTMLTag(presenter.detail!!.content!!).trim()
        if (shareContent.isEmpty()) {
            shareContent = "艺下-美学生活引领者!"
        }
        // The Weibo text carries the author, the title, the article link and the app download link
        // inline. Its share call at the Weibo button passes an empty url.
        val weiboContent = "【分享自${presenter.detail!!.author.nickname}的@艺下星球】$title（阅读全文：${url}下载艺下客户端：${"http://web.sharehost.example/h5/app/#/appDown"}）"
        val view = LayoutInflater.from(context!!).inflate(R.layout.share_sdk_layout, null)
        val dialog = DialogUtils.SharePlatformDialogBuilder(context!!, view)
        // Tapping the backdrop frame closes the sheet without sharing.
        view.findViewById<View>(R.id.rl_frame).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.weixin).let {
            it.setOnClickListener {
                dialog.dismiss()
                ShareUtils.shareToPlatformOnkeyShare(activity!!, title, shareContent, imgUrl, bmp, url, Wechat.NAME)
            }
        }
        view.findViewById<View>(R.id.moment).let {
            it.setOnClickListener {
                dialog.dismiss()
                ShareUtils.shareToPlatformOnkeyShare(activity!!, title, shareContent, imgUrl, bmp, url, WechatMoments.NAME)
            }
        }
        view.findViewById<View>(R.id.weibo).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, weiboContent, imgUrl, bmp, "", SinaWeibo.NAME)
        }
        view.findViewById<View>(R.id.qq).setOnClickListener {
            // Only the QQ option records a share task through CommonInterface before sharing.
            CommonInterface.shareTask()
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShare(activity!!, title, shareContent, imgUrl, bmp, url, QQ.NAME)
        }
        // For the article's own author, the edit slot becomes a delete action with its own icon
        // and label. The collect and spacer slots are made INVISIBLE, so they still take space.
        if (Prefs.userId == presenter.detail!!.author.id) {
            view.findViewById<View>(R.id.edit).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collect).visibility = View.INVISIBLE
            view.findViewById<View>(R.id.temp).visibility = View.INVISIBLE
            view.findViewById<View>(R.id.temp1).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.img_edit).run {
                setImageResource(R.mipmap.ic_share_del)
            }
            view.findViewById<TextView>(com.dw.artree.R.id.tv_edit).run {
                text = "删除"
            }
            view.findViewById<View>(R.id.edit).setOnClickListener {
                // The delete confirmation receives the share dialog so it can close it as well.
                DialogUtils.showBottomArticleDeleteDialog(this@NewArticleDetailFragment, dialog)
            }
        } else {
            // For other viewers, the edit slot opens the block-user dialog and the collect slot
            // opens the report screen. The spacer slots are removed with GONE.
            view.findViewById<View>(R.id.edit).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collect).visibility = View.VISIBLE
            view.findViewById<View>(R.id.temp).visibility = View.GONE
            view.findViewById<View>(R.id.temp1).visibility = View.GONE
            view.findViewById<View>(R.id.edit).setOnClickListener {
                if (presenter.detail != null) {
                    dialog.dismiss()
                    // Inside this lambda, `this` is the fragment, which the dialog builder needs
                    // for its context.
                    CertDialogBuilder(this).show()
                }
            }
            view.findViewById<View>(R.id.collect).setOnClickListener {
                if (presenter.detail != null) {
                    dialog.dismiss()
                    val intent = Intent(context, ReportActivity::class.java)
                    intent.putExtra("id", presenter.detail!!.id)
                    intent.putExtra("type", 1)
                    ActivityUtils.startActivity(intent)
                }
            }
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Builds the confirmation dialog for blocking the article's author. Cancel dismisses it.
     * Confirm opens the reason dialog and passes this dialog along. The content comes from a
     * layout, and any string title is replaced with an empty one.
     */
    inner class CertDialogBuilder(val fragment: NewArticleDetailFragment) : QMUIDialog.AutoResizeDialogBuilder(fragment.context) {

        override fun setTitle(title: String?): QMUIDialogBuilder<*> {
            // Whatever title string is passed in, the builder receives an empty one; titles given
            // by resource id pass through unchanged.
            return super.setTitle("")
        }

        override fun setTitle(resId: Int): QMUIDialogBuilder<*> {
            return super.setTitle(resId)
        }

        override fun onBuildContent(dialog: QMUIDialog, parent: ScrollView?): View {
            // A transparent window background lets the inflated layout draw its own shape.
            dialog.window.setBackgroundDrawableResource(R.color.transparent)
            val view = fragment.context!!.inflate(R.layout.dialog_screened_user)
            view.findViewById<TextView>(R.id.confirm_content_tv).run {
                text = "您确认屏蔽当前用户吗?"
            }
            val confirmTV = view.findViewById<TextView>(R.id.confirm_cert_tv)
            view.findViewById<TextView>(R.id.no_confirm_cert_tv).setOnClickListener { dialog.dismiss() }
            confirmTV.setOnClickListener {
                DialogUtils.showScreenedReasonDialog(this@NewArticleDetailFragment, dialog)
            }
            return view
        }
    }

    /**
     * The menu is the share sheet.
     */
    override fun popupMenuUI() {
        showShareDialog()
    }

    override fun openLikersUI() {
        if (presenter.detail != null) {
            // Opens the likers list for this article, keyed by the type "LIKE_ARTICLE".
            CommonUsersActivity.start(context!!, presenter.detail!!.id, "LIKE_ARTICLE")
        }
    }

    override fun openUserHomeUI() {
        if (presenter.detail != null) {
            PersonalActivity.start(activity!!, presenter.detail!!.author.id)
        }
    }

    /**
     * Renders the presenter's detail. It returns when the fragment is not attached, since most
     * views and `activity!!` need an activity. It can run many times, because each RefreshEvent
     * reloads, so steps that add things are guarded or cleared first.
     */
    override fun loadDetailSucess() {

        if (!isAttachedToActivity()) {
            return
        }
        if (presenter.detail != null) {
            val detail = presenter.detail!!
            // A goodsId of 0 means the article has no linked goods, so the no-goods bar is shown
            // instead.
            if (detail.goodsId != 0L) {
                shopLayout.visibility = View.VISIBLE
            } else {
                noShopLayout.visibility = View.VISIBLE
            }
            titleTV.text = detail.homePlate.name
            topbarNicknameTV.text = detail.author.nickname
            // Both VIP badges are shown only for a membership level above 0. When membershipLevel
            // is null, the badges are left as they were.
            if (detail.author.membershipLevel != null) {
                if (detail.author.membershipLevel.level > 0) {
                    iv_vip.visibility = View.VISIBLE
                    header_iv_vip.visibility = View.VISIBLE
                } else {
                    iv_vip.visibility = View.GONE
                    header_iv_vip.visibility = View.GONE
                }
            }
            if (detail.author.title != null) {
                if (detail.author.title.level != null) {
                    // Each known title level picks the same background for the top-bar and header
                    // labels. Any other level name leaves the backgrounds unchanged.
                    when (detail.author.title.level.name) {
                        "SENIOR" -> {
                            tv_designation.setBackgroundResource(R.drawable.bg_high_8dp)
                            tv_design.setBackgroundResource(R.drawable.bg_high_8dp)
                        }
                        "INTERMEDIATE" -> {
                            tv_designation.setBackgroundResource(R.drawable.bg_in_8dp)
                            tv_design.setBackgroundResource(R.drawable.bg_in_8dp)
                        }
                        "PRIMARY" -> {
                            tv_designation.setBackgroundResource(R.drawable.bg_early_8dp)
                            tv_design.setBackgroundResource(R.drawable.bg_early_8dp)
                        }
                        "RARE" -> {
                            tv_designation.setBackgroundResource(R.drawable.bg_rare_8dp)
                            tv_design.setBackgroundResource(R.drawable.bg_rare_8dp)
                        }
                    }
                }
                if (detail.author.title.name != null) {
                    tv_designation.visibility = View.VISIBLE
                    tv_designation.text = detail.author.title.name.label
                    tv_design.visibility = View.VISIBLE
                    tv_design.text = detail.author.title.name.label
                } else {
                    tv_designation.visibility = View.GONE
                    tv_design.visibility = View.GONE
                }
            }


            nicknameTV.text = detail.author.nickname
            articleTitleTV.text = detail.title

            if (detail.author.id == Prefs.userId) {
                followBTN.visibility = View.GONE
            } else {
                followBTN.visibility = View.VISIBLE
            }

            // Already following hides the top-bar button. The scroll listener later decides its
            // visibility again.
            if (detail.author.isFollow) {
                topbarFllowBTN.visibility = View.GONE
            }

            val oriAuthor = detail.oriAuthor
            // A missing source, a "LOCAL" source or an empty oriAuthor shows the circle avatars.
            // Otherwise a "from" line naming oriAuthor is shown with the rounded-corner avatars.
            // Both branches load the same author avatar.
            if (detail.source == null
                    || detail.source.name == "LOCAL"
                    || oriAuthor.isNullOrEmpty()) {

                tv_from_info.visibility = View.GONE
                craiv_avatar.visibility = View.GONE
                craiv_top_avatar.visibility = View.GONE

                topbarAvatarCIV.visibility = View.VISIBLE
                avatarCIV.visibility = View.VISIBLE
                GlideUtils.loadImage(context, detail.author.avatarId, topbarAvatarCIV)
                GlideUtils.loadImage(context, detail.author.avatarId, avatarCIV)
            } else {
                tv_from_info.visibility = View.VISIBLE
                tv_from_info.text = "来自 ${detail.oriAuthor}"

                topbarAvatarCIV.visibility = View.GONE
                avatarCIV.visibility = View.GONE

                craiv_avatar.visibility = View.VISIBLE
                craiv_top_avatar.visibility = View.VISIBLE

                GlideUtils.loadImage(context, detail.author.avatarId, craiv_avatar)
                GlideUtils.loadImage(context, detail.author.avatarId, craiv_top_avatar)
            }


            followBTN.visibility = if (detail.author.isFollow) View.GONE else View.VISIBLE
            if (Prefs.userId == detail.author.id) {
                followBTN.visibility = View.GONE
                topbarFllowBTN.visibility = View.GONE
            }

            // Fills imgJs before the page load starts, so onPageFinished has the script to inject.
            loadJSFromRaw()
            val webSettings = webView.settings
            //允许加载 JavaScript 脚本
            webSettings.javaScriptEnabled = true
            webSettings.useWideViewPort = true // 支持内容重新布局
            webSettings.loadWithOverviewMode = true
            // 支持 DOM storage API
            webSettings.domStorageEnabled = true
            // 页面编码 UTF-8
            webSettings.defaultTextEncodingName = "UTF-8"
            // Lets the page reach content and file URLs.
            webSettings.allowContentAccess = true
            webSettings.allowFileAccess = true
            // On API 21 and above, mixed content uses compatibility mode; below that, network
            // images are simply not blocked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            } else {
                webSettings.blockNetworkImage = false
            }

            // Installs the WebView clients before the URL loads, so page events reach them.
            initWeb()
            // A new bridge is created on each render and exposed to page scripts as "andObj". It
            // is registered before loadUrl so the page can find it. Its scan results come back
            // through this fragment's ScanListener methods.
            jsCallAndroid = JsCallAndroid(activity!!, webView)
            jsCallAndroid.setScanListener(this)
            webView.addJavascriptInterface(jsCallAndroid, "andObj")
            webView.loadUrl(detail.pageUrl)

            // Clears the exhibition rows from an earlier render so a refresh does not duplicate
            // them.
            activityItemLayout.removeAllViews()

            // Each linked exhibition becomes one inflated row, full width with a 10dp top margin,
            // showing its name, landmark, picture and end day.
            detail.exhibitions.forEach {
                val itemView = activity!!.inflate(R.layout.item_publish_article_list)
                val iconIV = itemView.findViewById<RoundedImageView>(R.id.iv_icon)
                val nameTV = itemView.findViewById<TextView>(R.id.tv_name)
                val areaTV = itemView.findViewById<TextView>(R.id.tv_salse_num)
                val time = itemView.findViewById<TextView>(R.id.tv_time)
                val ivWZ = itemView.findViewById<ImageView>(R.id.iv_wz)
                ivWZ.visibility = View.GONE
                val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )

                params.setMargins(0, QMUIDisplayHelper.dp2px(activity, 10), 0, 0)
                itemView.layoutParams = params

                nameTV.text = it.name
                // Without a landmark, the area text keeps whatever the row layout defines.
                if (it.landmark != null) {
                    areaTV.text = it.landmark.name
                }

                GlideUtils.loadImage(context, it.mainPicId, iconIV)
                time.text = "${it.endDay}结束"
                // The click parameter is named `_`, so `it` still refers to the exhibition. Users
                // without a bound mobile number get the bind-phone dialog. Others are counted and
                // taken to the exhibition's web page, built as H5_HOST + H5_EXHIBITION_DETAIL + id
                // + "/detail".
                itemView.setOnClickListener { _ ->
                    if (!TextUtils.isEmpty(it.id.toString())) {
                        if (GsonBuilder().create().fromJson(Prefs.user, User::class.java).mobile.isNullOrEmpty()) {
                            DialogUtils.showBindPhoneDialog(this@NewArticleDetailFragment, getString(R.string.bind_phone_tips_item_tips2))
                        } else {
                            CommonInterface.PersonalSignUpCount()
                            DWWebActivity.start(context!!, "展览详情", "${HttpConstant.H5_HOST}${HttpConstant.H5_EXHIBITION_DETAIL}${it.id}/detail")
                        }
                    }
                }
                activityItemLayout.addView(itemView)
            }

            commentNum.text = "${detail.commentCount}"
            likeNum.text = "${detail.likeCount}"


            momentTV.text = detail.momentCreatedDate
            locationTV.text = detail.location
            // The latest likers' avatars are turned into URLs for likeAdapter. The same likers'
            // avatarIds fill the five slots in setLike.
            val dataList = mutableListOf<String>()
            detail.latestLikeAuthors.forEach {
                dataList.add(picUrl(it.avatarId))
            }
            likeAdapter.setNewData(dataList)
            likeCountTV.text = "${detail.likeCount}个赞"

            setLike(detail.latestLikeAuthors)

            // Collection icons are drawn from detail.isCollect, the same way the collect callbacks
            // redraw them.
            setCollectStatus()

            //点赞图片
            likeImgShop.setImageResource(if (detail.isLike) R.mipmap.like_p else R.mipmap.like_n)
            //底部点赞
            likeIV.setImageResource(if (detail.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like)

            // The listener reads isLike from the detail captured by this render. If the article is
            // already liked, it calls like() with no phone check. If not, it requires a bound
            // mobile number and records the like before calling like().
            myLikeTV.setOnClickListener {
                DialogUtils.showMyLikeDialog(this@NewArticleDetailFragment, object : DialogUtils.ILikeListener {
                    override fun click() {
                        if (detail.isLike) {
                            presenter.like()
                        } else {
                            if (GsonBuilder().create().fromJson(Prefs.user, User::class.java).mobile.isNullOrEmpty()) {
                                DialogUtils.showBindPhoneDialog(this@NewArticleDetailFragment, getString(R.string.bind_phone_fabulous_tips))
                            } else {
                                CommonInterface.articleLiked()
                                presenter.like()
                            }
                        }
                    }
                }, detail)
            }

            // Guarded by scrollListenerAdded, because a second render would otherwise add another
            // listener and count every dy twice.
            if (!scrollListenerAdded) commentRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    //滚动回调函数(作用同滑动监听)
                    webView.loadUrl("javascript:cancleAction()")
                    // scrollForCommentRV is the running vertical offset. Scrolling down 300 then
                    // up 100 gives 200. Once it passes contentTV's top inside the header, the
                    // compact author bar replaces the title, share and collection icons.
                    scrollForCommentRV += dy
                    if (scrollForCommentRV > contentTV.top) {
                        rl_topbar_info.visibility = View.VISIBLE
                        titleTV.visibility = View.GONE
                        shareIV.visibility = View.GONE
                        collectionIV.visibility = View.GONE
                        // In the compact bar, the follow button appears only for another author
                        // whom the viewer does not follow yet.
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
                        shareIV.visibility = View.VISIBLE
                        collectionIV.visibility = View.VISIBLE
                        titleTV.visibility = View.VISIBLE
                    }
                }
            })
            // Set after the first render so later renders skip adding the listener.
            scrollListenerAdded = true
        }

    }

    /**
     * Accumulated scroll offset of the list; it is never reset in the shown code.
     */
    var scrollForCommentRV: Int = 0
    private var scrollListenerAdded = false


    /**
     * Passes the scan outcome and its decoded result to the bridge; the failure callback below
     * passes only the URL and bitmap.
     */
    override fun onScanSuccess(url: String, bitmap: Bitmap, result: String) {
        this.jsCallAndroid.onAddScan(url, bitmap, result)
    }

    override fun onScanFailed(url: String, bitmap: Bitmap) {
        this.jsCallAndroid.onAddScan(url, bitmap)
    }


    /**
     * Text of the raw script resource, injected after each page finishes loading.
     */
    private var imgJs = ""

    /**
     * Reads the raw resource in 1024-byte chunks until read returns -1. The bytes are then turned
     * into a string with the platform default charset. On an IOException, the stack trace is
     * printed and imgJs keeps its previous value.
     */
    private fun loadJSFromRaw() {
        val inputStream = resources.openRawResource(R.raw.img)
        val outStream = ByteArrayOutputStream()
        val buf = ByteArray(1024)
        var len = 0
        try {
            while (len != -1) {
                len = inputStream.read(buf)
                // The final read returns -1, which must not be passed to write.
                if (len >= 0) {
                    outStream.write(buf, 0, len)
                }
            }
            inputStream.close()
            imgJs = outStream.toString()
            outStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun initWeb() {

        webView.webViewClient = object : WebViewClient() {
            // Runs the stored script in the finished page: evaluateJavascript on API 19 and above,
            // a "javascript:" URL below that.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view!!.evaluateJavascript("javascript:" + imgJs, null)
                } else {
                    view!!.loadUrl("javascript:" + imgJs)
                }
            }


            // The load is cancelled on certificate errors
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }

            //处理简单操作
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                return if (url.startsWith("newtab:")) {
                    val router = url.substring(7, url.length)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(router)
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                    true
                } else if (url.startsWith("mailto:")
                        || url.startsWith("tel:")
                        || url.startsWith("sms:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                    true
                } else if (url.startsWith("http://")
                        || url.startsWith("https://")
                        || url.startsWith("ws")
                        || url.startsWith("artree://")) {

                    if (url.startsWith("artree://")) {
                        jsCallAndroid.Url(url)
                        true
                    } else {
                        super.shouldOverrideUrlLoading(view, url)
                    }
                } else {
                    true
                }
            }

            // The older error callback acts only below API 23, where it shows the WebView and
            // calls the page's webViewDidFinish function; on API 23 and above the request-based
            // overload below handles errors.
            @Suppress("DEPRECATION")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                } else {
                    view!!.visibility = View.VISIBLE
                    view.loadUrl("javascript:webViewDidFinish()")
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures reveal the view and call webViewDidFinish; failed
                // images or scripts are ignored.
                if (request!!.isForMainFrame) {
                    view!!.visibility = View.VISIBLE
                    view.loadUrl("javascript:webViewDidFinish()")
                }
            }
        }
        // A plain WebChromeClient with default behaviour.
        webView.webChromeClient = object : WebChromeClient() {}
    }


    /**
     * Clears the composer text and hides the keyboard after a comment is posted.
     */
    override fun postCommentSuccess() {
        ToastUtils.showShort("评论成功")
        commentEmojiET.setText("")
        hideKeyBoard()
    }

    /**
     * After the article is deleted, the fragment pops itself off the back stack.
     */
    override fun deleteSuccess() {
        popBackStack()
    }

    /**
     * Redraws the icons from detail.isCollect, so the presenter must update that flag before this
     * callback.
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
     * Sets the shop-bar and top-bar collection icons together from presenter.detail, which must be
     * non-null.
     */
    fun setCollectStatus() {
        if (presenter.detail!!.isCollect) {
            collectShop.setImageResource(R.mipmap.collected)
            collectionIV.setImageResource(R.drawable.collection_icon_s)
        } else {
            collectShop.setImageResource(R.mipmap.collect_n)
            collectionIV.setImageResource(R.drawable.collection_icon)
        }
    }
}

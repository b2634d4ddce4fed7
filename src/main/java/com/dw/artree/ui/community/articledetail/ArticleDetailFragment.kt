/*
 * Shows one article's detail screen and hands all loading and actions to ArticleDetailPresenter,
 * which keeps the loaded `detail` and calls back into this fragment through the contract view
 * methods. onCreateView inflates a root layout and a separate header layout, puts the header at
 * the top of the comments list, wires every click listener and then calls presenter.start(). After
 * each detail load, loadDetailSucess fills the header: author, title, follow state, the HTML body
 * in a WebView, like avatars, counts and the collect icon. A scroll listener on the comments list
 * then shows or hides the author bar in the top bar. While started, the fragment listens for
 * EventBus refresh events and reloads the detail; it also builds the share/report/delete dialog
 * and the long-press comment menu.
 */
package com.dw.artree.ui.community.articledetail

import com.dw.artree.ui.publish.video.CommentEmojiTextWatcher
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.util.Util
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.logicinter.MenuCallbackListener
import com.dw.artree.model.Comment
import com.dw.artree.model.User
import com.dw.artree.picUrl
import com.dw.artree.ui.common.CommenstAdapter
import com.dw.artree.ui.common.CommonUsersActivity
import com.dw.artree.ui.common.LikeAdapter
import com.dw.artree.ui.common.ReportActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import de.hdodenhof.circleimageview.CircleImageView

import io.github.rockerhieu.emojicon.EmojiconEditText

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.sufficientlysecure.htmltextview.HtmlTextView

class ArticleDetailFragment : BaseFragment(), ArticleDetailContract.View {

    /**
     * Built at field initialisation with this fragment as its view. Almost every click handler
     * checks presenter.detail for null first, because detail only exists once a load has finished.
     */
    override val presenter: ArticleDetailContract.Presenter = ArticleDetailPresenter(this)
    /**
     * Read from the host activity's intent extra "id" (0 if absent). It is lazy so the activity is
     * only touched on first use, after the fragment is attached.
     */
    override val id by lazy { activity!!.intent.getLongExtra("id", 0) }
    /**
     * Assigned in onCreateView. Every lazy view below that searches root fails if it is read
     * before that assignment.
     */
    override lateinit var root: View
    override val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    override val topbarAvatarCIV: CircleImageView by lazy { root.findViewById<CircleImageView>(R.id.topbar_avatar_civ) }
    override val topbarNicknameTV: TextView by lazy { root.findViewById<TextView>(R.id.topbar_nickname_tv) }
    override val topbarFllowBTN: QMUIRoundButton by lazy { root.findViewById<QMUIRoundButton>(R.id.topbar_follow_btn) }

    val llLike: View by lazy { root.findViewById<LinearLayout>(R.id.ll_like) }
    val llSave: View by lazy { root.findViewById<LinearLayout>(R.id.ll_save) }

    /**
     * Inflated apart from root and added to commentsAdapter as its header row. Lookups against
     * header therefore find views inside the list's first row, not in the fixed screen layout.
     */
    lateinit var header: View

    override val avatarCIV: CircleImageView by lazy { header.findViewById<CircleImageView>(R.id.avatar_civ) }
    override val nicknameTV: TextView by lazy { header.findViewById<TextView>(R.id.nickname_tv) }
    override val followBTN: QMUIRoundButton by lazy { header.findViewById<QMUIRoundButton>(R.id.follow_btn) }
    override val contentTV: HtmlTextView by lazy { header.findViewById<HtmlTextView>(R.id.content_tv) }
    override val momentTV: TextView by lazy { header.findViewById<TextView>(R.id.moment_tv) }
    override val locationTV: TextView by lazy { header.findViewById<TextView>(R.id.location_tv) }
    override val likeLL: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.like_ll) }

    /**
     * Receives the picUrl-mapped avatar URLs of recent likers in loadDetailSucess. The five fixed
     * icons below are filled separately by setLike.
     */
    override val likeAdapter = LikeAdapter()
    override val likeCountTV: TextView by lazy { header.findViewById<TextView>(R.id.like_count_tv) }
    override val commentHeaderTV: TextView by lazy { header.findViewById<TextView>(R.id.comment_header_tv) }
    override val commentRV: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.comment_rv) }
    /**
     * Holds the header plus the comment rows. Its selectedComment is cleared before a fresh
     * comment is started.
     */
    override val commentsAdapter = CommenstAdapter()
    override val commentET: EditText by lazy { root.findViewById<EditText>(R.id.comment_et) }
    override val likeTV: TextView by lazy { root.findViewById<TextView>(R.id.like_tv) }
    override val commentFL: FrameLayout by lazy { root.findViewById<FrameLayout>(R.id.comment_fl) }
    override val commentEmojiET: EditText by lazy { root.findViewById<EmojiconEditText>(R.id.comment_emoji_et) }
    override val postTV: TextView by lazy { root.findViewById<TextView>(R.id.post_tv) }

    val likeImg: ImageView by lazy { root.findViewById<ImageView>(R.id.like_img) }
    val collectP: ImageView by lazy { root.findViewById<ImageView>(R.id.collect_p) }

    //点赞的头像
    val icon1: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon1) }
    val icon2: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon2) }
    val icon3: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon3) }
    val icon4: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon4) }
    val icon5: ImageView by lazy { header.findViewById<CircleImageView>(R.id.icon5) }

    //  文章标题
    val articleTitleTV: TextView by lazy { header.findViewById<TextView>(R.id.article_title) }

    /**
     * Renders the article's HTML body inside the header row. It is configured and loaded in
     * loadDetailSucess.
     */
    val webView: WebView by lazy { header.findViewById<WebView>(R.id.webview) }


    /**
     * Filled in onCreateView once header exists, in icon1..icon5 order. setLike reads it with !!,
     * so it must not run before onCreateView.
     */
    var likeList: List<ImageView>? = null

    /**
     * Order matters here: root and header are inflated first because all lazy views resolve
     * against them. presenter.start() is called last, so the adapter and listeners are in place
     * before any presenter callback arrives.
     */
    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_community_article_detail)
        header = inflate(activity!!, R.layout.view_community_article_detail)

        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        // The share button does nothing until the detail has loaded, because the dialog reads
        // title, content, cover and author from presenter.detail.
        topbar.addRightImageButton(R.mipmap.ic_topbar_share, R.id.topbar_share)
                .setOnClickListener { if (presenter.detail != null) popupMenuUI() }

        commentRV.layoutManager = LinearLayoutManager(commentRV.context)
        // A preload number of 0 means load-more fires only when the last row is reached, not some
        // rows earlier.
        commentsAdapter.setPreLoadNumber(0)
        commentsAdapter.addHeaderView(header)
        // The fragment is the load-more listener, and onLoadMoreRequested forwards each request to
        // presenter.loadMoreComments.
        commentsAdapter.setOnLoadMoreListener(this, commentRV)
        commentsAdapter.setLoadMoreView(CustomLoadMoreView())
        commentsAdapter.onItemChildClickListener = CommentChildClickListener(commentsAdapter, this)
        commentRV.adapter = commentsAdapter

        // All four author views, in the top bar and in the header, lead to the same author home
        // page.
        listOf(topbarAvatarCIV, topbarNicknameTV, avatarCIV, nicknameTV).forEach { it.setOnClickListener { openUserHomeUI() } }
        // Both follow buttons send the same follow request; loadDetailSucess restyles both from
        // detail.author.follow.
        listOf(topbarFllowBTN, followBTN).forEach { it.setOnClickListener { presenter.followAuthor() } }

        likeLL.setOnClickListener { if (presenter.detail != null)openLikersUI() }
        llLike.setOnClickListener { if (presenter.detail != null)presenter.like() }
        llSave.setOnClickListener { if (presenter.detail != null)presenter.collectAndCancelCollect()}
        commentET.setOnClickListener {

            if (presenter.detail != null) {
                // Prefs.user is parsed from JSON into a User on every tap. If that user has an
                // empty mobile, a bind-phone dialog is shown instead of the comment input.
                if (TextUtils.isEmpty(GsonBuilder().create().fromJson(Prefs.user, User::class.java).mobile)) {
                    DialogUtils.showBindPhoneDialog(this, getString(R.string.bind_phone_comments_tips))
                } else {
                    commentEmojiET.hint = "发表评论"
                    // Resets the hint and any selected comment, so this input opens as a new
                    // comment on the article with no earlier selection carried over.
                    commentsAdapter.selectedComment = null
                    popupCommentUI()
                }
            }
        }

        //底部评论点赞
        likeTV.setOnClickListener{ if (presenter.detail != null)presenter.like() }


        // The watcher is given this fragment so it can react to what is typed in the emoji input.
        commentEmojiET.addTextChangedListener(CommentEmojiTextWatcher(this))
        postTV.setOnClickListener { if (presenter?.detail != null)presenter.postComment() }


        // The list order sets the fill order used by setLike, so the first liker always lands in
        // icon1.
        likeList = listOf(icon1, icon2, icon3, icon4, icon5)


        presenter.start()
        return root
    }

    /**
     * Hides all five icons, then shows one per user in list order and loads each avatar. With 2
     * users, icon1 and icon2 show and icon3..icon5 stay hidden. With 7 users, the sixth pass finds
     * pos 6 > 5, and the return leaves setLike entirely, since forEach is inline.
     */
    fun setLike(user: List<User>) {
        likeList!!.forEach { it.visibility = View.GONE; }
        if (user.size > 0) {
            var pos = 0;
            user.forEach {
                pos++;
                if (pos > likeList!!.size) return
                var icon = likeList!![pos - 1];
                icon.visibility = View.VISIBLE;
                GlideUtils.loadImage(context, it.avatarId, icon);
            }
        }
    }

    /**
     * Registration is paired with unregistering in onStop, so refresh events posted while the
     * fragment is stopped are not received.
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
     * Runs on the main thread and reloads the whole detail, which calls loadDetailSucess again.
     * That repeat is why the scroll listener there is guarded by scrollListenerAdded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        presenter.loadDetail()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMoreComments()
    }

    /**
     * The visibility change and focus are posted through runOnUiThread, while showKeyBoard is
     * called straight away. collapseCommentUI reverses this, hiding the keyboard before hiding the
     * input.
     */
    override fun popupCommentUI() {
        activity!!.runOnUiThread {
            commentFL.visibility = LinearLayout.VISIBLE
            commentEmojiET.requestFocus()
        }
        showKeyBoard()
    }

    override fun collapseCommentUI() {
        hideKeyBoard()
        commentFL.visibility = LinearLayout.GONE
    }

    /**
     * Overwritten each time the share dialog is built. The platform click lambdas read this field
     * when clicked, not when the dialog is created.
     */
    private var shareContent: String = ""

    /**
     * Builds a fresh dialog on each call. Exactly one of imgUrl and bitmap is set: the cover URL
     * when coverId exists, otherwise the app logo decoded from resources.
     */
    fun showShareDialog() {
        if (presenter.detail == null) return

        val title = presenter.detail.title.toString()+""
        var imgUrl: String? = null //分享网络图片
        var bitmap: Bitmap? = null;//分享的icon

        if (presenter.detail.coverId != null) imgUrl = picUrl(presenter.detail.coverId)//分享网络图片
        else bitmap = BitmapFactory.decodeResource(this.resources, R.mipmap.ic_artree_logo);//分享的icon

        // The article id goes into the %s slot, so id 42 gives a link ending in "#/articles/42".
        val shareUrl = String.format("http://portal.example/share/index.html#/articles/%s", presenter.detail.id);

        var content = presenter.detail.content //分享文字内容
        // HTML tags are stripped and the text trimmed for the share text; content is asserted
        // non-null. If nothing is left, for example for an article that is only images, a fixed
        // slogan is used instead.
        shareContent = CommonUtils.delHTMLTag(content!!).trim()
        if(shareContent.length==0){
            shareContent = "彩林-美学生活引领者!"
        }

        // Weibo gets one text that already holds the author's nickname, the title, the read link
        // and the download link. That is why the Weibo click below passes "" as the URL, while
        // WeChat, Moments and QQ pass shareUrl.
        var weiboContent =
                "【分享自" + presenter.detail.author.nickname + "的@彩林社区】" + title + "（" + "阅读全文：" + shareUrl + "下载彩林客户端：http://portal.example/h5/app/#/appDown" + "）"
        val view = LayoutInflater.from(this.context).inflate(R.layout.share_sdk_layout, null)
        val share = DialogUtils.SharePlatformDialogBuilder(this.context!!, view)
        view.findViewById<View>(R.id.rl_frame).setOnClickListener(FrameClickListener(share))
        view.findViewById<View>(R.id.weixin)
                .setOnClickListener {
                    share.dismiss()
                    ShareUtils.shareToPlatformOnkeyShare(activity!!, title, shareContent, imgUrl, bitmap, shareUrl, Wechat.NAME)
                }
        view.findViewById<View>(R.id.moment)
                .setOnClickListener {
                    share.dismiss()
                    ShareUtils.shareToPlatformOnkeyShare(activity!!, title, shareContent, imgUrl, bitmap, shareUrl, WechatMoments.NAME)
                }
        view.findViewById<View>(R.id.weibo)
                .setOnClickListener {
                    share.dismiss()
                    ShareUtils.shareToPlatformOnkeyShare(activity!!, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)
                }
        view.findViewById<View>(R.id.qq)
                .setOnClickListener {
                    share.dismiss()
                    ShareUtils.shareToPlatformOnkeyShare(activity!!, title, shareContent, imgUrl, bitmap, shareUrl, QQ.NAME)
                }

        // The author of the article gets the edit slot turned into a delete action (icon, label,
        // EditShareListener), with the report slot and spacers made INVISIBLE so the row keeps its
        // spacing. Any other user gets spacers set to GONE, the edit slot wired to
        // PublishShareListener and the collect slot opening the report screen.
        if (Prefs.userId == presenter.detail.author.id) {
            view.findViewById<View>(R.id.edit).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collect).visibility = View.INVISIBLE
            view.findViewById<View>(R.id.temp).visibility = View.INVISIBLE
            view.findViewById<View>(R.id.temp1).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.img_edit).setImageResource(R.mipmap.ic_share_del)
            view.findViewById<TextView>(R.id.tv_edit).text = "删除"
            view.findViewById<View>(R.id.edit).setOnClickListener(EditShareListener(this, share))
        } else {
            view.findViewById<View>(R.id.edit).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collect).visibility = View.VISIBLE
            view.findViewById<View>(R.id.temp).visibility = View.GONE
            view.findViewById<View>(R.id.temp1).visibility = View.GONE
            view.findViewById<View>(R.id.edit).setOnClickListener(PublishShareListener(this, share))
            view.findViewById<View>(R.id.collect)
                    .setOnClickListener {
                        // Checks detail again at click time, since the dialog can stay open after
                        // this method returns.
                        if (presenter.detail != null) {
                            share.dismiss()
                            var intent = Intent(context, ReportActivity::class.java)
                            intent.putExtra("id", presenter.detail.id)
                            // Type 1 marks the report as being about the article.
                            intent.putExtra("type", 1)
                            ActivityUtils.startActivity(intent)
                        }
                    }
        }

        // Every platform handler and the cancel button dismiss the dialog first, so only one
        // action runs per opening.
        view.findViewById<View>(R.id.cancel).setOnClickListener(CancelShareListener(share))
        share.show()

    }

    override fun popupMenuUI() {
        showShareDialog()
    }


    override fun openLikersUI() {
        // Opens the shared user-list screen for this article id, with "LIKE_ARTICLE" choosing
        // which list it shows.
        CommonUsersActivity.start(context!!, presenter.detail.id, "LIKE_ARTICLE")
    }

    override fun openUserHomeUI() {
        PersonalActivity.start(activity!!, presenter.detail.author.id)
    }

    /**
     * Called by the presenter after each successful detail load, so it can run more than once per
     * view. Every field it sets is overwritten on each call, and only the scroll listener is
     * guarded against being added twice.
     */
    override fun loadDetailSucess() {
        val detail = presenter.detail
        topbarNicknameTV.text = detail.author.nickname


        // 仅在主线程加载头像
        if (Util.isOnMainThread()) {
            if (topbarAvatarCIV != null)
                GlideUtils.loadImage(context, detail.author.avatarId, topbarAvatarCIV)
            if (avatarCIV != null)
                GlideUtils.loadImage(context, detail.author.avatarId, avatarCIV)
        }

        nicknameTV.text = detail.author.nickname

        articleTitleTV.text = detail.title
        // Both follow buttons show "已关注" when already following and "关注" otherwise. They are
        // hidden when the viewer is the author, because Prefs.userId matches author.id.
        followBTN.text = if (detail.author.follow) "已关注" else "关注"
        topbarFllowBTN.text = if (detail.author.follow) "已关注" else "关注"
        followBTN.visibility = if ((detail.author.id == Prefs.userId)) View.GONE else View.VISIBLE
        if (Prefs.userId == presenter.detail.author.id) {
            followBTN.visibility = View.GONE
            topbarFllowBTN.visibility = View.GONE
        }

        // When already following, the top-bar follow button is hidden here. The scroll listener
        // below applies the same rule when the top bar appears.
        if(detail.author.follow){
            topbarFllowBTN.visibility = View.GONE
        }
        // Followed buttons get a grey background and light grey text; unfollowed ones get the blue
        // config colour and brown text. The same rule is applied to each of the two buttons in
        // turn.
        if(detail.author.follow){
            followBTN.setBackgroundColor(Color.parseColor("#F2F2F2"))
            followBTN.setTextColor(Color.parseColor("#BDBDBD"))
        }else{
            followBTN.setBackgroundResource(R.color.qmui_config_color_blue)
            followBTN.setTextColor(Color.parseColor("#573426"))
        }
        if(detail.author.follow){
            topbarFllowBTN.setBackgroundColor(Color.parseColor("#F2F2F2"))
            topbarFllowBTN.setTextColor(Color.parseColor("#BDBDBD"))
        }else{
            topbarFllowBTN.setBackgroundResource(R.color.qmui_config_color_blue)
            topbarFllowBTN.setTextColor(Color.parseColor("#573426"))
        }



        // 设置是否启用支持JavaScript
        val settings = webView.getSettings()
        // JavaScript is off, so the article HTML is shown as static markup.
        settings.setJavaScriptEnabled(false)
        settings.renderPriority = WebSettings.RenderPriority.HIGH
        settings.setLoadWithOverviewMode(true)
// 设置是否支持缩放
        settings.setSupportZoom(false)
// 设置是否显示缩放工具
        settings.setBuiltInZoomControls(false)
        settings.setDisplayZoomControls(false)
        // 自适应屏幕
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
        // A cached copy is used when one exists, and the network only otherwise.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        //优先使用缓存
        settings.allowFileAccess = false;
        //设置不可访问文件
        settings.setNeedInitialFocus(true);
        //当webview调用requestFocus时为webview设置节点
        settings.javaScriptCanOpenWindowsAutomatically = true;
        //支持通过JS打开新窗口
        settings.loadsImagesAutomatically = true;
        //支持自动加载图片


// 加载需要显示的网页
        webView!!.loadDataWithBaseURL(null, detail.content, "text/html", "UTF-8", null)


        momentTV.text = detail.momentCreatedDate
        locationTV.text = detail.location
        // The list adapter gets full picture URLs made by picUrl, whereas setLike hands the raw
        // avatarIds to GlideUtils.
        detail.latestLikeAuthors.map { picUrl(it.avatarId) }.run {
            likeAdapter.setNewData(this)
        }
        // For example, likeCount 12 with commentCount 3 gives "12个赞" and "全部评论（3）"; the bottom
        // like label shows just "12".
        likeCountTV.text = "${detail.likeCount}个赞"
        commentHeaderTV.text = "全部评论（${detail.commentCount}）"
        setLike(detail.latestLikeAuthors);//点赞的头像
        likeTV!!.text = detail.likeCount.toString()//底部点赞数量
        setCollectStatus();//设置收藏状态

        // The like icon follows detail.like, so it only changes after the presenter reloads or
        // updates the detail.
        likeImg.setImageResource(if (detail.like) R.mipmap.like_p else R.mipmap.like_n)


        //评论区滑动监听
        if (!scrollListenerAdded) commentRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // dy is summed into a running offset from the top: scrolling down 300 and then up
                // 100 leaves 200. Once that offset passes contentTV's top inside the header, the
                // article body has reached the top bar, so the author's avatar and name appear
                // there.
                scrollForCommentRV += dy
                //向上滚动y为负数，向下为正数
                //和文章信息区域比较，重叠时，显示顶部作者
                if (scrollForCommentRV > contentTV!!.top) {
                    topbarAvatarCIV!!.visibility = View.VISIBLE
                    topbarNicknameTV!!.visibility = View.VISIBLE
                    // The follow button joins the top-bar author only when the viewer is not the
                    // author and does not already follow them; in every other case it stays
                    // hidden.
                    if(Prefs.userId!= presenter.detail.author.id){
                        if (Prefs.userId == presenter.detail.author.id) {
                            topbarFllowBTN.visibility = View.GONE
                        } else {
                            if (presenter.detail.author.follow) {
                                topbarFllowBTN.visibility = View.GONE
                            } else {
                                topbarFllowBTN.visibility = View.VISIBLE
                            }
                        }
                    }else {
                        topbarFllowBTN.visibility = View.GONE
                    }
                } else {
                    topbarAvatarCIV.visibility = View.GONE
                    topbarNicknameTV.visibility = View.GONE
                    topbarFllowBTN.visibility = View.GONE
                }
            }
        })
        scrollListenerAdded = true
    }

    /**
     * Running total of vertical scroll in the comments list. It is never reset, so it keeps its
     * value across detail reloads.
     */
    var scrollForCommentRV: Int = 0

    private var scrollListenerAdded = false


    /**
     * Clears the emoji input and hides the keyboard after a posted comment; the comment panel's
     * visibility is left as it is.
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
     * Both collect callbacks redraw the icon from presenter.detail.collect, so the icon shows
     * whatever value the presenter holds when it calls back.
     */
    override fun collectSuccess() {
        ToastUtils.showLong("收藏成功");
        setCollectStatus()
    }

    override fun cancelCollect() {
        ToastUtils.showLong("取消收藏");
        setCollectStatus()
    }

    fun setCollectStatus() {
        if (presenter.detail.collect) collectP!!.setImageResource(R.mipmap.collected)
        else collectP!!.setImageResource(R.mipmap.collect_n)
    }


    /**
     * The first flag is true when the viewer wrote the article or this comment. The second is true
     * when the comment is not the viewer's own. Both are passed to the menu dialog, which decides
     * from them which actions to offer.
     */
    fun showMenuDialog(selectedComment: Comment) {
        DialogUtils.showMenuDialog(this, object : MenuCallbackListener {
            override fun reply() {
                // A reply only changes the hint to "回复" plus the comment author's nickname, then
                // opens the same input that posts through presenter.postComment.
                commentEmojiET.hint = "回复${selectedComment.author.nickname}"
                popupCommentUI()
            }

            override fun report() {
                var intent = Intent(context, ReportActivity::class.java)
                // Reports the article that holds the comment, using the article id with type 1,
                // because a comment has no report type of its own.
                intent.putExtra("id", presenter.detail.id)
                // Type 1 is an article report. A comment has no report of its own, so the article
                // that holds it is reported.
                intent.putExtra("type", 1)
                ActivityUtils.startActivity(intent)
            }

            override fun del() {
                presenter.deleteComment()
            }

            override fun copy() {
                val cmb = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Puts the comment's text on the system clipboard as plain text.
                cmb.primaryClip = ClipData.newPlainText("Label", selectedComment.content)
                ToastUtils.showShort("复制内容成功!")
            }

            override fun cancel() {

            }
        }, Prefs.userId == presenter.detail.author.id || selectedComment.author.id == Prefs.userId, selectedComment.author.id != Prefs.userId)
    }


    override fun onResume() {
        super.onResume()
        Util.isOnMainThread()
    }

    override fun onPause() {
        super.onPause()
        Util.isOnMainThread()
    }
}

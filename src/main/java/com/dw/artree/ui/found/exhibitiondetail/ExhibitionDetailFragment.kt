/*
 * Shows one exhibition's detail screen: a collapsing top bar, a "worth it / not worth it" vote,
 * dates, price and place, an HTML description, a companion ("约伴") list and a paged comment list.
 * The fragment is the View half of a contract whose presenter owns `exhibition`. `onCreateView`
 * assigns `root`, then `header`, wires listeners, attaches the header to the comment adapter and
 * only then calls `presenter.start()`. The presenter reports back through `loadDetailSuccess`,
 * which fills the header and rebuilds the companion rows through `exhibitionData`. A refresh or an
 * EventBus companion event triggers a later rebuild, and the share sheet, map chooser and
 * navigation helpers all read the same `presenter.exhibition`.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.afollestad.materialdialogs.MaterialDialog
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.util.Util
import com.dw.artree.DateUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Commons
import com.dw.artree.color
import com.dw.artree.common.GlideUtils
import com.dw.artree.drawable
import com.dw.artree.exhibition.CreateExhibitionActivity
import com.dw.artree.formatDate
import com.dw.artree.inflate
import com.dw.artree.model.BookExhibitionModel
import com.dw.artree.model.User
import com.dw.artree.picUrl
import com.dw.artree.ui.found.exhibitionedit.ExhibitionEditActivity
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.dw.artree.ui.found.review.PublishReviewFragment
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExhibitionDetailFragment : BaseFragment(), ExhibitionDetailContract.View {

    var selectedItem: BookExhibitionModel? = null

    /**
     * Read from the hosting activity's intent on first access, so the fragment must be attached by
     * then; a missing extra yields -1.
     */
    override val argId: Long by lazy { activity!!.intent.getLongExtra("id", -1L) }

    /**
     * Created on first access with this fragment as its view; every listener and callback below
     * reaches the loaded exhibition through this single instance.
     */
    override val presenter: ExhibitionDetailContract.Presenter by lazy { ExhibitionDetailPresenter(this) }

    /**
     * Assigned in `onCreateView`; each lazy view below resolves against it on first access, so
     * touching any of them before inflation throws.
     */
    override lateinit var root: View
    override val collapsingLayout: QMUICollapsingTopBarLayout by lazy { root.findViewById<QMUICollapsingTopBarLayout>(R.id.collapsing_layout) }
    override val titleTV: TextView by lazy { root.findViewById<TextView>(R.id.title_tv) }
    override val backIV: ImageView by lazy { root.findViewById<ImageView>(R.id.back_iv) }
    override val menuIV: ImageView by lazy { root.findViewById<ImageView>(R.id.menu_iv) }
    override val fab: CardView by lazy { root.findViewById<CardView>(R.id.fab) }
    override val worthyTV: TextView by lazy { root.findViewById<TextView>(R.id.worthy_tv) }
    override val worthyNoTV: TextView by lazy { root.findViewById<TextView>(R.id.worth_no_tv) }
    override val worthyYesTV: TextView by lazy { root.findViewById<TextView>(R.id.worth_yes_tv) }
    override val picIV: ImageView by lazy { root.findViewById<ImageView>(R.id.pic_iv) }

    /**
     * Inflated in `onCreateView` after `root`; the lazy header views below must not be touched
     * before that assignment.
     */
    override lateinit var header: View
    override val nameTV: TextView by lazy { header.findViewById<TextView>(R.id.name_tv) }
    override val infoTV: TextView by lazy { header.findViewById<TextView>(R.id.info_tv) }
    override val locationTV: TextView by lazy { header.findViewById<TextView>(R.id.location_tv) }
    override val landmarkTV: TextView by lazy { header.findViewById<TextView>(R.id.landmark_tv) }
    override val descriptionHTV: WebView by lazy { header.findViewById<WebView>(R.id.description_htv) }
    val extensionBtn: TextView by lazy { header.findViewById<TextView>(R.id.tv_extension_button) }
    val extensionNum: TextView by lazy { header.findViewById<TextView>(R.id.tv_extension_num) }
    val extensionLL: LinearLayout by lazy { header.findViewById<LinearLayout>(R.id.extension_ll) }
    val extensionRL: RelativeLayout by lazy { header.findViewById<RelativeLayout>(R.id.extension_rl) }
    override val postTV: TextView by lazy { header.findViewById<TextView>(R.id.post_tv) }
    override val commentHeaderTV: TextView by lazy { header.findViewById<TextView>(R.id.comment_header_tv) }
    /**
     * Unlike its neighbours, this view is looked up in `root`, not in `header`, because the header
     * lives inside this list's adapter.
     */
    override val commentRecyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.comment_recycler_view) }
    override val commentAdapter = FoundActivityExhibitionCommentsAdapter()
    /**
     * `arguments!!` throws if the fragment was created without arguments; a value of 2 hides the
     * whole companion section in `exhibitionData`.
     */
    val fragmentType by lazy { arguments!!.getInt("FRAGMENT_TYPE") }

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_found_exhibition_detail)

        // The scrim value is compared only with the two ends, 255 and 0, so intermediate frames
        // change nothing. At 255 it switches to one icon set, shows the title and hides the fab;
        // at 0 it restores the other icon set, hides the title and shows the fab.
        collapsingLayout.setScrimUpdateListener { animation ->
            if (animation.animatedValue == 255) {
                backIV.setImageResource(R.mipmap.ic_topbar_back)
                menuIV.setImageResource(R.mipmap.ic_topbar_share)
                titleTV.visibility = View.VISIBLE
                fab.visibility = View.GONE
            }
            if (animation.animatedValue == 0) {
                backIV.setImageResource(R.mipmap.ic_topbar_back1)
                menuIV.setImageResource(R.mipmap.ic_topbar_share1)
                titleTV.visibility = View.GONE
                fab.visibility = View.VISIBLE
            }
        }
        backIV.setOnClickListener {
            popBackStack()
        }
        // Each click handler here is wrapped in `presenter.exhibition?.let`, so taps made before
        // the detail has loaded are silently ignored.
        menuIV.setOnClickListener {
            presenter.exhibition?.let {
                openMenuUI()
            }
        }
        // Must come before the listeners below, because they force the lazy header views, which
        // read this field.
        header = inflate(activity!!, R.layout.view_found_exhibition_detail)
        extensionBtn.setOnClickListener {
            presenter.exhibition?.let {
                // The whole exhibition object is handed to the create screen as a serializable
                // "launch" extra.
                val bundle = Bundle().also { args ->
                    args.putSerializable("launch", it)
                }
                CreateExhibitionActivity.startFindExhibitionActivity(activity as BaseFragmentActivity, bundle)
            }
        }
        landmarkTV.setOnClickListener {
            presenter.exhibition?.let {
                openLandmarkUI()
            }
        }
        worthyNoTV.setOnClickListener {
            presenter.exhibition?.let {
                presenter.worth(false)
            }
        }
        worthyYesTV.setOnClickListener {
            presenter.exhibition?.let {
                presenter.worth(true)
            }
        }
        locationTV.setOnClickListener {
            presenter.exhibition?.let {
                openMapUI()
            }
        }
        postTV.setOnClickListener {
            presenter.exhibition?.let {
                // Parses the stored user JSON on every tap. A user with an empty mobile number
                // gets the bind-phone dialog instead of the review screen.
                val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
                if (TextUtils.isEmpty(user.mobile)) {
                    DialogUtils.showBindPhoneDialog(this, getString(R.string.bind_phone_write_comments_tips))
                } else {
                    openPostUI()
                }
            }
        }
        val layoutManager = LinearLayoutManager(commentRecyclerView.context)
        commentRecyclerView.layoutManager = layoutManager
        // The header is added before the adapter is attached, so it scrolls together with the
        // comments. Load-more requests are routed to `onLoadMoreRequested`, which calls
        // `presenter.loadMoreComments`.
        commentAdapter.setIsShowAllImagCount(true)
        commentAdapter.emptyView = inflate(commentRecyclerView.context, R.layout.view_empty)
        commentAdapter.addHeaderView(header)
        commentAdapter.setOnLoadMoreListener(this@ExhibitionDetailFragment, commentRecyclerView)
        commentAdapter.setLoadMoreView(CustomLoadMoreView())
        commentAdapter.onItemChildClickListener = CommentItemChildClickListener(commentAdapter, commentRecyclerView, this@ExhibitionDetailFragment)
        commentRecyclerView.adapter = commentAdapter
        // The guard prevents a second registration if the view is recreated while the fragment
        // instance survives; `onDestroy` removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Called last so that every view and listener exists before the presenter can call back
        // into this fragment.
        presenter.start()
        return root
    }

    /**
     * Rebuilds only the companion section from the already loaded exhibition; `exhibitionData`
     * dereferences it with `!!`.
     */
    override fun onRefresh() {
        exhibitionData()
    }

    /**
     * Delivered on the main thread. It asks the presenter to fetch the exhibition again, which
     * ends in `loadDetailSuccess`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCompanionsList(notify: Events.NotifyRefreshCompanionsListEvent) {
        presenter.refreshExhibitionData()
    }

    /**
     * Returns early if the fragment is detached or no exhibition has arrived, so the `!!` reads
     * below cannot hit null.
     */
    override fun loadDetailSuccess() {
        if (activity == null) {
            return
        }
        if (presenter.exhibition == null) {
            return
        }

        // Bounds are set by hand because `setCompoundDrawables` draws with the bounds exactly as
        // given; without them the icons would not be drawn.
        var drawableTop = drawable(R.mipmap.ic_top)
        drawableTop.setBounds(0, 0, drawableTop.minimumWidth, drawableTop.minimumHeight)

        var drawableTopS = drawable(R.mipmap.ic_top_s)
        drawableTopS.setBounds(0, 0, drawableTopS.minimumWidth, drawableTopS.minimumHeight)

        var drawableDown = drawable(R.mipmap.ic_down)
        drawableDown.setBounds(0, 0, drawableDown.minimumWidth, drawableDown.minimumHeight)

        var drawableDownS = drawable(R.mipmap.ic_down_s)
        drawableDownS.setBounds(0, 0, drawableDownS.minimumWidth, drawableDownS.minimumHeight)

        // Only when `isWorthy` is true does `worth` pick the side. True puts the `_s` icon on the
        // yes label, false puts it on the no label, and when `isWorthy` is false both labels get
        // the plain icons.
        if (presenter.exhibition!!.isWorthy) {
            if (presenter.exhibition!!.worth) {
                worthyNoTV.setCompoundDrawables(null, drawableDown, null, null)
                worthyYesTV.setCompoundDrawables(null, drawableTopS, null, null)
            } else {
                worthyNoTV.setCompoundDrawables(null, drawableDownS, null, null)
                worthyYesTV.setCompoundDrawables(null, drawableTop, null, null)
            }
        } else {
            worthyNoTV.setCompoundDrawables(null, drawableDown, null, null)
            worthyYesTV.setCompoundDrawables(null, drawableTop, null, null)
        }

        exhibitionData()

        worthyYesTV.text = "值（${presenter.exhibition!!.worthCount}）"
        worthyNoTV.text = "不值（${presenter.exhibition!!.noWorthCount}）"
        // Both dates use the pattern "yyyy-M-d", which drops leading zeros. The price goes through
        // `toFloat().toInt()`, which truncates, so 59.9 is shown as 59.
        infoTV.text = "展览时间：${formatDate(presenter.exhibition!!.startDay, "yyyy-M-d")}" +
                '至' +
                "${formatDate(presenter.exhibition!!.endDay, "yyyy-M-d")}" +
                " | 票价：${presenter.exhibition!!.price.toFloat().toInt()}元"
        // `worthys` is printed as-is with a percent sign appended; no rounding or range check
        // happens here.
        worthyTV.text = "${presenter.exhibition!!.worthys}%"
        titleTV.text = presenter.exhibition!!.name
        nameTV.text = presenter.exhibition!!.name
        locationTV.text = presenter.exhibition!!.landmark.address
        landmarkTV.text = presenter.exhibition!!.landmark.name
        // JavaScript, window opening, zoom and local file access are all off. Cached content is
        // preferred over the network, and images still load automatically.
        descriptionHTV.settings.let {
            it.javaScriptEnabled = false
            it.setRenderPriority(WebSettings.RenderPriority.HIGH) //提高渲染的优先级
            it.loadWithOverviewMode = true
            it.setSupportZoom(false)
            it.builtInZoomControls = false
            it.displayZoomControls = false
            it.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK  //缓存
            it.allowFileAccess = false //不读取本地文件
            it.setNeedInitialFocus(true) //当webview调用requestFocus时为webview设置节点
            it.javaScriptCanOpenWindowsAutomatically = false //不允许通过JS打开新窗口
            it.loadsImagesAutomatically = true //支持自动加载图片
        }
        // A null base URL means relative links or image paths in the description have no base to
        // resolve against.
        descriptionHTV.loadDataWithBaseURL(null, presenter.exhibition!!.description, "text/html", "UTF-8", null)
        commentHeaderTV.text = "用户点评（${presenter.exhibition!!.evaluationCount}）"

        // The image is loaded only when this runs on the main thread; on any other thread the
        // picture is left unchanged.
        if (Util.isOnMainThread()) {
            GlideUtils.loadImage(context, presenter.exhibition!!.mainPicId, picIV)
        }
    }

    /**
     * The section is shown only when `fragmentType` is not 2 and the working state name is not
     * "C_OVER". The row list is cleared first, so repeated calls from refreshes never duplicate
     * rows.
     */
    private fun exhibitionData() {
        if (fragmentType != 2) {
            if (presenter.exhibition!!.workingState.name != "C_OVER") {
                extensionRL.visibility = View.VISIBLE
            } else {
                extensionRL.visibility = View.GONE
            }
        } else {
            extensionRL.visibility = View.GONE
        }

        extensionLL.removeAllViews()
        extensionNum.text = "约伴(${presenter.exhibition!!.companionCount})"
        presenter.exhibition!!.companions.forEachIndexed { index, model ->
            val view = inflate(activity!!, R.layout.extension_item_layout)
            GlideUtils.loadImage(activity, model.fromBzuser.avatarId, view.findViewById<ImageView>(R.id.user_icon_img))
            view.findViewById<TextView>(R.id.user_name_tv).text = model.fromBzuser.nickname
            view.findViewById<TextView>(R.id.user_date_tv).text = model.date
            view.findViewById<TextView>(R.id.content_tv).text = model.description
            view.findViewById<TextView>(R.id.date_tv).text = DateUtils.getDateyearmmdd(model.date)
            // A `personLimit` of 0 means no limit ("人数不限"); otherwise the label reads "最多N人", for
            // example "最多4人".
            view.findViewById<TextView>(R.id.person_num).text = if (model.personLimit == 0) {
                "人数不限"
            } else {
                "最多" + model.personLimit + "人"
            }
            view.findViewById<TextView>(R.id.person_gender).text = model.genderLimit.label

            var itemLayout = view.findViewById<RelativeLayout>(R.id.rl_item)
            val mParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Every row gets 10dp of top padding. Only the second row (index 1) also gets 10dp at
            // the bottom, and only when `companionCount` exceeds 2. With a count of 3, row 1 is
            // padded on both sides; with a count of 2, it gets top padding only.
            if (index == 1) {
                if (presenter.exhibition!!.companionCount > 2) {
                    itemLayout.setPadding(0, ConvertUtils.dp2px(10f), 0, ConvertUtils.dp2px(10f))
                } else {
                    itemLayout.setPadding(0, ConvertUtils.dp2px(10f), 0, 0)
                }
            } else {
                itemLayout.setPadding(0, ConvertUtils.dp2px(10f), 0, 0)
            }
            itemLayout.layoutParams = mParams

            // Ownership decides the actions: rows from other users offer only join, while the
            // current user's own rows offer delete and edit.
            if (Prefs.userId != model.fromBzuser.id) {
                view.findViewById<TextView>(R.id.join_tv).let {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(JoinCompanionsClickListener(model, this@ExhibitionDetailFragment))
                }
                view.findViewById<TextView>(R.id.del_tv).visibility = View.GONE
                view.findViewById<TextView>(R.id.edit_tv).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.join_tv).visibility = View.GONE
                view.findViewById<TextView>(R.id.del_tv).let {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(DeleteCompanionsClickListener(model, this@ExhibitionDetailFragment))
                }
                view.findViewById<TextView>(R.id.edit_tv).run {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        context?.let {
                            // The same "launch" key used for the exhibition carries the companion
                            // model here, with "for_edit" set to true.
                            val bundle = Bundle().also { args ->
                                args.putSerializable("launch", model)
                                args.putBoolean("for_edit", true)
                            }
                            CreateExhibitionActivity.startFindExhibitionActivity(it, bundle)
                        }
                    }
                }
            }

            extensionLL.addView(view)

            // A footer is appended only after the last row, so an empty companions list adds no
            // footer at all. The footer is hidden unless `companionCount` is greater than 2.
            if (index == presenter.exhibition!!.companions.size - 1) {
                val infoTv = TextView(activity)
                infoTv.text = "查看全部约伴 >"
                infoTv.setTextColor(color(R.color.qmui_config_color_25_pure_black))
                infoTv.textSize = 15f
                infoTv.gravity = Gravity.CENTER
                val trefoilLP = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                infoTv.setPadding(0, ConvertUtils.dp2px(16f), 0, ConvertUtils.dp2px(16f))
                infoTv.layoutParams = trefoilLP
                infoTv.setOnClickListener {
                    infoTv.context.let {
                        val intent = Intent(it, ExhibitionEditActivity::class.java)
                        // Opens the edit activity with the landmark id, not the exhibition id, and
                        // with type 2.
                        intent.putExtra("id", presenter.exhibition!!.landmark.id)
                        intent.putExtra("type", 2)
                        it.startActivity(intent)
                    }
                }
                extensionLL.addView(infoTv)
                if (presenter.exhibition!!.companionCount > 2) {
                    infoTv.visibility = View.VISIBLE
                } else {
                    infoTv.visibility = View.GONE
                }
            }
        }
    }

    override fun onLoadMoreRequested() {
        presenter.loadMoreComments()
    }

    /**
     * Builds the share sheet from the loaded exhibition and does nothing if none has loaded.
     * `imageBitmap` stays null, so every platform receives only the image URL.
     */
    fun showShareDialog() {
        if (presenter.exhibition == null) {
            return
        }
        var title = presenter.exhibition!!.name.toString()
        var imageUrl = picUrl(presenter.exhibition!!.mainPicId)
        var imageBitmap: Bitmap? = null
        var infoUrl = "http://web.share.example/app/share/exhibitions/${presenter.exhibition!!.id}"
        val content = "${presenter.exhibition!!.landmark.name}\n${presenter.exhibition!!.startDay}至${presenter.exhibition!!.endDay}"
        val infoMsg = "【分享自@示例应用】" + title + "（阅读全文：" + infoUrl + "下载示例客户端：http://web.share.example/h5/app/#/appDown）"
        var contentView = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        var alphaDialog = DialogUtils.SharePlatformDialogBuilder(context!!, contentView)
        contentView.findViewById<View>(R.id.rl_frame).setOnClickListener {
            alphaDialog.dismiss()
        }
        contentView.findViewById<View>(R.id.weixin).setOnClickListener {
            alphaDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(
                    activity!!,
                    title,
                    content,
                    imageUrl,
                    imageBitmap,
                    infoUrl,
                    Wechat.NAME
            )
        }
        contentView.findViewById<View>(R.id.moment).setOnClickListener {
            alphaDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(
                    activity!!,
                    title,
                    content,
                    imageUrl,
                    imageBitmap,
                    infoUrl,
                    WechatMoments.NAME
            )
        }
        // Weibo gets `infoMsg`, which already embeds the link text, together with an empty URL;
        // the other three platforms get `content` plus `infoUrl`.
        contentView.findViewById<View>(R.id.weibo).setOnClickListener {
            alphaDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(
                    activity!!,
                    title,
                    infoMsg,
                    imageUrl,
                    imageBitmap,
                    "",
                    SinaWeibo.NAME
            )
        }
        contentView.findViewById<View>(R.id.qq).setOnClickListener {
            alphaDialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(
                    activity!!,
                    title,
                    content,
                    imageUrl,
                    imageBitmap,
                    infoUrl,
                    QQ.NAME
            )
        }
        // "CAN" turns the edit entry into a working edit launcher. "CHECKING" shows a pending
        // label whose click only closes the sheet. Any other state leaves the edit entry as the
        // layout defines it.
        when (presenter.exhibition!!.editState.name) {
            "CAN" -> {
                contentView.findViewById<View>(R.id.edit).visibility = View.VISIBLE
                contentView.findViewById<View>(R.id.temp).visibility = View.GONE
                contentView.findViewById<View>(R.id.temp1).visibility = View.GONE
                contentView.findViewById<ImageView>(R.id.img_edit).setImageResource(R.mipmap.ic_share_edit)
                contentView.findViewById<TextView>(R.id.tv_edit).text = "编辑"
                contentView.findViewById<View>(R.id.edit).setOnClickListener {
                    alphaDialog.dismiss()
                    ExhibitionEditActivity.start(
                            context!!,
                            presenter.exhibition!!.landmark.city.id,
                            false,
                            true,
                            presenter.exhibition!!.id,
                            presenter.exhibition!!.landmark.id,
                            presenter.exhibition!!.landmark.name,
                            null
                    )
                }
            }
            "CHECKING" -> {
                contentView.findViewById<View>(R.id.edit).visibility = View.VISIBLE
                contentView.findViewById<View>(R.id.temp).visibility = View.GONE
                contentView.findViewById<View>(R.id.temp1).visibility = View.GONE
                contentView.findViewById<ImageView>(R.id.img_edit).setImageResource(R.mipmap.favorite)
                contentView.findViewById<TextView>(R.id.tv_edit).text = "编辑等待审批"
                contentView.findViewById<View>(R.id.edit).setOnClickListener {
                    alphaDialog.dismiss()
                }
            }
        }
        // Both branches show the collect entry and differ only in icon and label. Either way the
        // click calls `collectAndCancelCollect`, and the result arrives in `collectSuccess` or
        // `cancelCollect`.
        if (presenter.exhibition!!.isCollect) {
            contentView.findViewById<View>(R.id.collect).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.temp).visibility = View.GONE
            contentView.findViewById<View>(R.id.temp1).visibility = View.GONE
            contentView.findViewById<ImageView>(R.id.img_report).setImageResource(R.mipmap.favorite)
            contentView.findViewById<TextView>(R.id.tv_report).text = "取消收藏"
            contentView.findViewById<View>(R.id.collect).setOnClickListener {
                alphaDialog.dismiss()
                presenter.collectAndCancelCollect()
            }
        } else {
            contentView.findViewById<View>(R.id.collect).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.temp).visibility = View.GONE
            contentView.findViewById<View>(R.id.temp1).visibility = View.GONE
            contentView.findViewById<ImageView>(R.id.img_report).setImageResource(R.mipmap.collect_group)
            contentView.findViewById<TextView>(R.id.tv_report).text = "收藏"
            contentView.findViewById<View>(R.id.collect).setOnClickListener {
                alphaDialog.dismiss()
                presenter.collectAndCancelCollect()
            }
        }
        contentView.findViewById<View>(R.id.cancel).setOnClickListener {
            alphaDialog.dismiss()
        }
        alphaDialog.show()
    }

    override fun openMenuUI() {
        showShareDialog()
    }

    override fun openPostUI() {
        // Passes the exhibition id and the type value 1 to the review screen. This is reached only
        // after the post click has confirmed that an exhibition is loaded.
        PublishReviewFragment.start(activity as BaseFragmentActivity, presenter.exhibition!!.id, 1)
    }

    override fun openLandmarkUI() {
        // Checks for an attached activity, a loaded exhibition and a landmark before navigating,
        // so a tap in any other state does nothing.
        if (activity != null && presenter.exhibition != null && presenter.exhibition!!.landmark != null) {
            LandmarkDetailActivity.start(activity as BaseFragmentActivity, presenter.exhibition!!.landmark.id)
        }
    }

    /**
     * Menu index 0 opens Baidu Map, 1 opens Gaode and 2 is "取消". The dialog is dismissed after
     * every choice, so the extra dismiss for index 2 only repeats it.
     */
    override fun openMapUI() {
        val landmark = presenter.exhibition!!.landmark
        var list = arrayOf("百度地图", "高德地图", "取消")
        QMUIDialog.MenuDialogBuilder(activity).apply {
            addItems(list, DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    0 -> Commons.startBaiduMap(context, LatLng(landmark.lat, landmark.lng), landmark.address)
                    1 -> Commons.startGaodeMap(context, LatLng(landmark.lat, landmark.lng), landmark.address)
                    2 -> dialog.dismiss()
                }
                dialog.dismiss()
            })
        }.show()
    }

    override fun collectSuccess() {
        ToastUtils.showLong("收藏成功")
    }

    override fun cancelCollect() {
        ToastUtils.showLong("取消收藏")
    }

    override fun onResume() {
        super.onResume()
        Util.isOnMainThread()
    }

    override fun onPause() {
        super.onPause()
        Util.isOnMainThread()
    }

    override fun onDestroy() {
        // Removes the registration made in `onCreateView` so the bus stops delivering events to a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Renders a single line of text into a tightly sized ARGB bitmap. With an ascent of -28
         * and a descent of 7, the baseline is 28 and the height is 35, so the tallest glyph
         * touches the top edge. Width and height are truncated to whole pixels. An empty string
         * measures 0 wide, and `Bitmap.createBitmap` rejects a width of 0.
         */
        fun textAsBitmap(text: String, textSize: Float, textColor: Int): Bitmap {
            val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            with(mPaint) {
                this.textSize = textSize
                color = textColor
                textAlign = Paint.Align.LEFT
            }
            val baseline = -mPaint.ascent() // ascent() is negative
            val width = (mPaint.measureText(text) + 0.0f).toInt()
            val height = (mPaint.descent() + baseline + 0.0f).toInt()
            val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(image)
            canvas.drawText(text, 0f, baseline, mPaint)
            return image
        }
    }
}

/*
 * Shows an exhibition's ticket detail screen: a collapsing top bar, price and ticket-status buy
 * button, an introduction folded to 240 pixels, and a RecyclerView whose header holds the venue
 * block and whose rows are built from the loaded exhibition. onCreateView inflates root and
 * header, registers with EventBus, wires views and listeners, then starts the presenter. The View
 * callbacks loadDetailSuccess, onRefresh, collectSuccess and cancelCollect render what
 * presenter.exhibition holds. Most tap handlers return early while that exhibition is null, so
 * taps before loading do nothing. A sticky review-refresh event reloads reviews and re-posts the
 * review with the exhibition attached.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.util.Util
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.Prefs
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Commons
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.exhibition.ExhibitionCompanionListActivity
import com.dw.artree.inflate
import com.dw.artree.model.BuyTicketData
import com.dw.artree.model.SelectedReviewExhibition
import com.dw.artree.model.User
import com.dw.artree.picUrl
import com.dw.artree.ui.found.LeisureExhibitionActivity
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionCommentsActivity
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.dw.artree.ui.found.review.PublishReviewFragment
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

class ExhibitionBuyTicketDetailFragment : BaseFragment(), BuyTicketDetailContract.View {

    var reviewExhibition: SelectedReviewExhibition? = null

    override lateinit var header: View
    override lateinit var root: View
    /**
     * Read lazily from the hosting activity's intent extra "id", giving -1 when the extra is
     * absent; the first read needs the fragment attached, since activity!! throws otherwise.
     */
    override val argId: Long by lazy {
        activity!!.intent.getLongExtra("id", -1)
    }

    /**
     * Each view property below is looked up once, on first access, so none may be touched before
     * onCreateView has assigned root, or header for the header views.
     */
    val backIV: ImageView by lazy {
        root.findViewById<ImageView>(R.id.iv_back)
    }

    val serviceIV: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.ll_customer_service)
    }

    val shareIV: ImageView by lazy {
        root.findViewById<ImageView>(R.id.iv_share)
    }

    val iv_bg: ImageView by lazy {
        root.findViewById<ImageView>(R.id.iv_bg)
    }

    val exhibitionRV: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recyclerview)
    }

    val buyBtnLayout: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_sales)
    }

    val ll_sales: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.ll_sales)
    }

    /**
     * Looked up as CustomRoundAngleImageView but exposed only as an ImageView.
     */
    val picIV: ImageView by lazy {
        root.findViewById<CustomRoundAngleImageView>(R.id.iv_pic)
    }

    val titleTV: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_title)
    }

    val exhibitionTime: TextView by lazy {
        root.findViewById<TextView>(R.id.exhibition_time)
    }

    val openTime: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_open_time)
    }

    val addressTV: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_address)
    }

    val priceTV: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_price)
    }

    val rmbTV: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_rmb)
    }

    val interestTV: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_interest)
    }

    val interestBtnIV: ImageView by lazy {
        root.findViewById<ImageView>(R.id.iv_interested)
    }

    val interestBtnTV: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_interested)
    }

    /**
     * Created in initView and passed to setHtml in loadDetailSuccess, so images inside the
     * introduction HTML load into introductionHTV.
     */
    var htmlHttpImageGetter: HtmlHttpImageGetter? = null
    /**
     * Lives in the header view, not in root, so it scrolls with the RecyclerView.
     */
    val introductionHTV: HtmlTextView by lazy {
        header.findViewById<HtmlTextView>(R.id.introduction_htv)
    }


    //    header里面内容
    val landmarkPic: ImageView by lazy {
        header.findViewById<CustomRoundAngleImageView>(R.id.iv_landmark_pic)
    }
    val landmarkName: TextView by lazy {
        header.findViewById<TextView>(R.id.tv_landmark_name)
    }
    val openBtn: TextView by lazy {
        header.findViewById<TextView>(R.id.tv_open_btn)
    }
    val landmarkAddress: TextView by lazy {
        header.findViewById<TextView>(R.id.tv_landmark_address)
    }

    val landmarkLayout: LinearLayout by lazy {
        header.findViewById<LinearLayout>(R.id.landmark_layout)
    }

    val navigationLayout: LinearLayout by lazy {
        header.findViewById<LinearLayout>(R.id.navigation_layout)
    }

    //    底部
    val interestLayout: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.ll_interested)
    }
    val partnerLayout: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.ll_companion)
    }

    var commentAdapter: BuyTicketAdapter? = null
    /**
     * The single adapter instance: its header is the header view and its data is the three
     * BuyTicketData rows from loadDetailSuccess or onRefresh.
     */
    val newBuyTicketAdapter: NewBuyTicketAdapter by lazy {
        NewBuyTicketAdapter()
    }

    private var mShouldScroll = false
    private var mToPosition: Int = 0
    var isFoldingState: Boolean = false
    /**
     * Set true when the top bar scrim reaches full alpha and false when it is fully transparent;
     * collapsing() picks icons and status bar mode from it.
     */
    var isFold: Boolean = false
    val collapsingLayout: QMUICollapsingTopBarLayout by lazy {
        root.findViewById<QMUICollapsingTopBarLayout>(R.id.collapsing_layout)
    }

    val title_tv: TextView by lazy {
        root.findViewById<TextView>(R.id.title_tv)
    }

    /**
     * Loading tip dialog, built on first use with the host activity.
     */
    override val tipDialog: QMUITipDialog by lazy {
        QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载...").create()
    }

    /**
     * Built lazily with this fragment as its view, so it exists only once something asks for it,
     * at the latest presenter.start() in onCreateView.
     */
    override val presenter: BuyTicketDetailContract.Presenter by lazy {
        BuyTicketDetailPresenter(this)
    }

    /**
     * Order matters: root and header must be inflated before initView, because every lazy view
     * reads them, and presenter.start() runs last so its results land on wired views. The
     * isRegistered guard avoids registering the same instance twice if onCreateView runs again.
     */
    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_exhibition_buy_ticket_detail)
        header = inflate(activity!!, R.layout.fragment_exhibition_buy_ticket_detail_header)

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initListener()
        presenter.start()
        return root
    }

    fun initView() {
        exhibitionRV.layoutManager = LinearLayoutManager(exhibitionRV.context)
        // The header sits at adapter position 0, which is why scrolling to position 0 brings the
        // introduction back into view.
        newBuyTicketAdapter.addHeaderView(header)
        newBuyTicketAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                when (view.id) {
                    R.id.more_layout -> LeisureExhibitionActivity.start()
                    R.id.ll_all_comment -> {
                        ExhibitionCommentsActivity.start(activity!!, argId)
                    }
                    R.id.tv_writer_comment -> {
                        // Because with is inline, this return leaves onItemChildClick itself,
                        // ignoring taps before the exhibition loads.
                        with(presenter.exhibition) {
                            if (this == null) {
                                return
                            } else {
                                // The current user is parsed from the JSON stored in Prefs.user;
                                // an empty mobile number shows the bind-phone dialog instead of
                                // opening the review publisher.
                                var user = GsonBuilder().create().fromJson<User>(Prefs.user, User::class.java)
                                if (TextUtils.isEmpty(user.mobile)) {
                                    DialogUtils.showBindPhoneDialog(this@ExhibitionBuyTicketDetailFragment, getString(R.string.bind_phone_write_comments_tips))
                                } else {
                                    openPostUI()
                                }
                            }
                        }
                    }


                }

            }

        })
        exhibitionRV.adapter = newBuyTicketAdapter
        htmlHttpImageGetter = HtmlHttpImageGetter(introductionHTV, null, true)
        introductionHTV.setAutoLinkMask(Linkify.WEB_URLS)
        introductionHTV.setMovementMethod(LinkMovementMethod.getInstance());
        // One-shot layout listener: it removes itself on the first layout pass, then caps the
        // introduction at 240 pixels only when it measured taller, so short texts keep their
        // natural height.
        introductionHTV.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                introductionHTV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (introductionHTV.getHeight() > 240) {
                    introductionHTV.setMaxHeight(240);
                }
            }

        });

    }

    //    折叠
    fun collapsing() {
        // Posted to the UI thread because it is called from scrim animation updates and from
        // presenter callbacks. Folded gives dark icons, a light status bar and a visible bar
        // title; expanded gives white icons, a dark status bar and hides the title.
        activity!!.runOnUiThread {
            if (isFold) {
                backIV.setImageResource(R.mipmap.icon_back_black)
                shareIV.setImageResource(R.mipmap.icon_black_share)
                QMUIStatusBarHelper.setStatusBarLightMode(activity)
                title_tv.visibility = View.VISIBLE
            } else {
                backIV.setImageResource(R.mipmap.icon_back_white)
                shareIV.setImageResource(R.mipmap.icon_write_share)
                QMUIStatusBarHelper.setStatusBarDarkMode(activity)
                title_tv.visibility = View.GONE
            }
        }

    }

    fun initListener() {
        // animatedValue is compared as a boxed Int against 255 and 0. Values in between leave
        // isFold unchanged, so the style flips only at the ends: alpha rising 0, 128, 255 keeps
        // isFold false until 255 sets it true. collapsing() still runs on every update.
        collapsingLayout.setScrimUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (animation.animatedValue == 255) {
                    isFold = true
                }
                if (animation.animatedValue == 0) {
                    isFold = false
                }
                collapsing()
            }
        })


        backIV.setOnClickListener {
            this.popBackStack()
        }
        // The loaded exhibition is only checked here; openConsultationUI itself does not use it.
        serviceIV.setOnClickListener {
            with(presenter.exhibition) {
                if (this == null) {
                    return@setOnClickListener
                } else {
                    openConsultationUI()
                }
            }
        }
        shareIV.setOnClickListener {
            with(presenter.exhibition) {
                if (this == null) {
                    return@setOnClickListener
                } else {
                    openMenuUI()
                }
            }
        }
        // The like count and button label change only when loadDetailSuccess or onRefresh next
        // runs.
        interestLayout.setOnClickListener {
            // Only sends a like when not already liked; tapping again never unlikes. Does nothing
            // if the tap comes before the exhibition has loaded.
            if (presenter.exhibition?.isLike == false) {
                presenter.exhibitionsLike()
            }
        }
        landmarkLayout.setOnClickListener {
            with(presenter.exhibition) {
                if (this == null) {
                    return@setOnClickListener
                } else {
                    openLandmarkUI()
                }
            }
        }

        navigationLayout.setOnClickListener {
            with(presenter.exhibition) {
                if (this == null) {
                    return@setOnClickListener
                } else {
                    openMapUI()
                }
            }
        }
        // Both this and the buy button delegate to methods that do their own null check on the
        // exhibition.
        partnerLayout.setOnClickListener {
            openContractExhibitionUI()
        }
        // Toggles between exactly two max heights, 240 and Integer.MAX_VALUE; any other max height
        // leaves both the text view and the button label unchanged. Folding also scrolls to
        // position 0 so the shortened header is back in view.
        openBtn.setOnClickListener {
//            当是收起状态的时候，点击展开
            if (introductionHTV.getMaxHeight() == 240) {
                introductionHTV.maxHeight = Integer.MAX_VALUE;
                openBtn.text = "收起信息"
//              当是展开状态的时候，点击收起
            } else if (introductionHTV.getMaxHeight() == Integer.MAX_VALUE) {
                introductionHTV.maxHeight = 240;
                openBtn.text = "展开查看更多"
//              回到顶部
                exhibitionRV.scrollToPosition(0);

            }

        }
        buyBtnLayout.setOnClickListener {
            openOrderFillUI()
        }

    }

    /**
     * Fills the whole screen from presenter.exhibition; the early return keeps every !! below from
     * running when nothing has loaded.
     */
    override fun loadDetailSuccess() {
        if (presenter.exhibition == null) return
//      大标题
        collapsing()
        titleTV.text = presenter.exhibition?.name
        title_tv.text = presenter.exhibition?.name
//      小标题
        exhibitionTime.text = "活动时间:  ${presenter.exhibition?.startDay?.replace("-",".")} - ${presenter.exhibition?.endDay?.replace("-",".")}"
        openTime.text = "开放时间:  ${presenter.exhibition?.landmark?.friendlyOpenDay}"
        addressTV.text = "活动地点:  ${presenter.exhibition?.landmark?.name}"
//      感兴趣文字数量
        interestTV.text = "已有${presenter.exhibition?.likeCount}人对此活动感兴趣"
//      价格
        val from = presenter.exhibition?.lowestPrice?.toInt()
        val to = presenter.exhibition?.highestPrice?.toInt()
        if (to == 0) {
            priceTV.text = "免费"
            rmbTV.visibility = View.GONE
        } else {
            if (from == to) {
//   只显示最大值并且添加‘元起’字样

                priceTV.text = "${to}"
                rmbTV.text = "元起"
            } else {
//          显示区间值,
                priceTV.text = "${from}~$to"
                rmbTV.text = "元"
            }
        }
//      根据票务状态，设置购票按钮的显示和隐藏
        if (presenter.exhibition!!.ticketSource != null) {
            when (presenter.exhibition?.ticketSource?.name) {
                "ARTREE", "CATEYE" -> {
                    if (presenter.exhibition!!.ticketStatus != null)
                        when (presenter.exhibition?.ticketStatus?.name) {
                            "A_WILL" -> {
                                buyBtnLayout.isEnabled = false
                                buyBtnLayout.text = presenter.exhibition?.ticketStatus?.label
                                buyBtnLayout.setBackgroundResource(R.drawable.shape_btn_blue_24dp)
                            }
                            "B_PRESELL", "C_SELLING" -> {
                                buyBtnLayout.text = "立即购买"
                                buyBtnLayout.setBackgroundResource(R.drawable.shape_btn_red_24dp)
                                ll_sales.visibility = View.VISIBLE
                            }
                            "D_SOLD" -> {
                                buyBtnLayout.isEnabled = false
                                buyBtnLayout.text = presenter.exhibition?.ticketStatus?.label
                                buyBtnLayout.setBackgroundResource(R.drawable.shape_btn_gray_24dp)

                            }
                            "E_OVER" -> {
                                buyBtnLayout.isEnabled = false
                                buyBtnLayout.text = presenter.exhibition?.ticketStatus?.label
                                buyBtnLayout.setBackgroundResource(R.drawable.shape_btn_gray_24dp)
                            }
                            "F_DENIED" -> {
                                buyBtnLayout.isEnabled = false
                                buyBtnLayout.text = presenter.exhibition?.ticketStatus?.label
                                buyBtnLayout.setBackgroundResource(R.drawable.shape_btn_gray_24dp)
                            }
                            else -> buyBtnLayout.visibility = View.GONE
                        }
                    else {
                        buyBtnLayout.visibility = View.GONE
                    }
                }
                "NOTSUPPORT" -> {
                    // Under NOTSUPPORT every listed status disables the button and shows its
                    // label; only A_WILL uses the blue background. Source names matched by neither
                    // branch leave the button as it was.
                    when (presenter.exhibition?.ticketStatus?.name) {
                        "A_WILL" -> {
                            buyBtnLayout.isEnabled = false
                            buyBtnLayout.text = presenter.exhibition?.ticketStatus?.label
                            buyBtnLayout.setBackgroundResource(R.drawable.shape_btn_blue_24dp)
                        }
                        "B_PRESELL" -> {
                            buyBtnLayout.isEnabled = false
                            buyBtnLayout.text = presenter.exhibition?.ticketStatus?.label
                            buyBtnLayout.setBackgroundResource(R.drawable.shape_btn_gray_24dp)
                        }
                        "C_SELLING" -> {
                            buyBtnLayout.isEnabled = false
                            buyBtnLayout.text = presenter.exhibition?.ticketStatus?.label
                            buyBtnLayout.setBackgroundResource(R.drawable.shape_btn_gray_24dp)
                        }
                        "D_SOLD" -> {
                            buyBtnLayout.isEnabled = false
                            buyBtnLayout.text = presenter.exhibition?.ticketStatus?.label
                            buyBtnLayout.setBackgroundResource(R.drawable.shape_btn_gray_24dp)
                        }
                        "E_OVER" -> {
                            buyBtnLayout.isEnabled = false
                            buyBtnLayout.text = presenter.exhibition?.ticketStatus?.label
                            buyBtnLayout.setBackgroundResource(R.drawable.shape_btn_gray_24dp)
                        }
                        "F_DENIED" -> {
                            buyBtnLayout.isEnabled = false
                            buyBtnLayout.text = presenter.exhibition?.ticketStatus?.label
                            buyBtnLayout.setBackgroundResource(R.drawable.shape_btn_gray_24dp)
                        }
                    }
                }
            }
        } else {
            buyBtnLayout.visibility = View.GONE
        }

//        判断是否已经对此活动感兴趣
        if (presenter.exhibition?.isLike!!) {
            interestBtnIV.setImageResource(R.mipmap.icon_interested_ok)
            interestBtnTV.text = "已感兴趣"
        } else {
            interestBtnIV.setImageResource(R.mipmap.icon_interested)
            interestBtnTV.text = "感兴趣"
        }

        //展览简介
        if (!TextUtils.isEmpty(presenter.exhibition?.description)) {
            introductionHTV.setHtml(presenter.exhibition!!.description, htmlHttpImageGetter)
            introductionHTV.setMaxHeight(240);
            openBtn.text = "展开查看更多"
        }
//        加载高斯模糊底层背景
        if (Util.isOnMainThread()) {
            GlideUtils.loadBlurImage(context, presenter.exhibition?.mainPicId, iv_bg, 1, 50)
            GlideUtils.loadImage(context, presenter.exhibition?.mainPicId, picIV)
            GlideUtils.loadImage(context, presenter.exhibition?.landmark?.picId, landmarkPic)
        }
        //展览对应美术馆
        landmarkName.text = presenter.exhibition?.landmark?.name
        landmarkAddress.text = presenter.exhibition?.landmark?.address
        //全部评论
        val dataList: MutableList<BuyTicketData> = ArrayList<BuyTicketData>()
        with(presenter.exhibition) {
            val allComments = BuyTicketData(this!!.evaluationCount, this!!.evaluations, this!!.commendExhibitions, this!!.notes, 1)
            val artCircle = BuyTicketData(this!!.evaluationCount, this!!.evaluations, this!!.commendExhibitions, this!!.notes, 2)
            val sureItems = BuyTicketData(this!!.evaluationCount, this!!.evaluations, this!!.commendExhibitions, this!!.notes, 3)
            dataList.add(allComments)
            dataList.add(artCircle)
            dataList.add(sureItems)


        }
        newBuyTicketAdapter.setNewData(dataList)
    }

    /**
     * Rebuilds the same three rows as loadDetailSuccess but hands them to refreshAdapterData, then
     * reapplies the top bar style. The exhibition must already be loaded, since this!! throws on
     * null.
     */
    override fun onRefresh() {
        with(presenter.exhibition) {
            val allComments = BuyTicketData(this!!.evaluationCount, this!!.evaluations, this.commendExhibitions, this.notes, 1)
            val artCircle = BuyTicketData(this!!.evaluationCount, this!!.evaluations, this.commendExhibitions, this.notes, 2)
            val sureItems = BuyTicketData(this!!.evaluationCount, this!!.evaluations, this.commendExhibitions, this.notes, 3)
            val list: MutableList<BuyTicketData> = ArrayList<BuyTicketData>()
            list.add(allComments)
            list.add(artCircle)
            list.add(sureItems)
            newBuyTicketAdapter.refreshAdapterData(list)

        }
        collapsing()
    }

    /**
     * Builds one share title, image URL and text of venue name plus date range, used by WeChat,
     * Moments and QQ. Weibo instead gets its own text with the page link embedded and an empty URL
     * argument. shareBitmap stays null for every platform.
     */
    private fun showShareDialog() {
        if (presenter.exhibition == null) return
        val shareTitle: String = presenter.exhibition!!.name.toString()
        val shareImgUrl: String? = picUrl(presenter.exhibition!!.mainPicId)

        var shareBitmap: Bitmap? = null
        var shareUrl: String = String.format("http://web.ticketapp.example/share/index.html#/tickets/%s", presenter.exhibition!!.id)
        val shareTxt: String = "${presenter.exhibition!!.landmark.name}\n${presenter.exhibition!!.startDay}至${presenter.exhibition!!.endDay}"
        val shareSinaTxt: String = "【分享自@示例应用】${shareTitle}（阅读全文：${shareUrl}下载示例应用客户端：http://web.ticketapp.example/h5/app/#/appDown）"

        val rootView = LayoutInflater.from(context).inflate(R.layout.share_sdk_layout, null)
        val dialog = DialogUtils.SharePlatformDialogBuilder(context!!, rootView)
        rootView.findViewById<View>(R.id.rl_frame).setOnClickListener {
            dialog.dismiss()
        }
        rootView.findViewById<View>(R.id.weixin).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(activity!!, shareTitle, shareTxt, shareImgUrl, shareBitmap, shareUrl, Wechat.NAME)
        }
        rootView.findViewById<View>(R.id.moment).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(activity!!, shareTitle, shareTxt, shareImgUrl, shareBitmap, shareUrl, WechatMoments.NAME)
        }
        rootView.findViewById<View>(R.id.weibo).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(activity!!, shareTitle, shareSinaTxt, shareImgUrl, shareBitmap, "", SinaWeibo.NAME)
        }
        rootView.findViewById<View>(R.id.qq).setOnClickListener {
            dialog.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(activity!!, shareTitle, shareTxt, shareImgUrl, shareBitmap, shareUrl, QQ.NAME)
        }
        // The line, edit, temp and temp1 entries stay hidden; only the collect entry is shown
        // below.
        rootView.findViewById<View>(R.id.line).visibility = View.GONE
        rootView.findViewById<View>(R.id.edit).visibility = View.GONE

        rootView.findViewById<View>(R.id.collect).visibility = View.GONE
        rootView.findViewById<View>(R.id.temp).visibility = View.GONE
        rootView.findViewById<View>(R.id.temp1).visibility = View.GONE

        // Both branches show the collect entry and call the same presenter toggle; isCollect
        // decides only its icon and label, and collectSuccess or cancelCollect then shows the
        // toast.
        if (presenter.exhibition!!.isCollect) {
            rootView.findViewById<View>(R.id.collect).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.temp).visibility = View.GONE
            rootView.findViewById<View>(R.id.temp1).visibility = View.GONE

            rootView.findViewById<ImageView>(R.id.img_report).setImageResource(R.mipmap.favorite)
            rootView.findViewById<TextView>(R.id.tv_report).text = "取消收藏"
            rootView.findViewById<View>(R.id.collect).setOnClickListener {
                dialog.dismiss()
                presenter.collectAndCancelCollect()
            }
        } else {
            rootView.findViewById<View>(R.id.collect).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.temp).visibility = View.GONE
            rootView.findViewById<View>(R.id.temp1).visibility = View.GONE

            rootView.findViewById<ImageView>(R.id.img_report).setImageResource(R.mipmap.collect_group)
            rootView.findViewById<TextView>(R.id.tv_report).text = "收藏"
            rootView.findViewById<View>(R.id.collect).setOnClickListener {
                dialog.dismiss()
                presenter.collectAndCancelCollect()
            }
        }

        rootView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun openMenuUI() {
        showShareDialog()
    }

    override fun openPostUI() {
        // Reached only from the write-comment tap after its null check, which is what keeps
        // presenter.exhibition!! from throwing here.
        PublishReviewFragment.start(activity as BaseFragmentActivity, presenter.exhibition!!.id, 1)
    }

    override fun openLandmarkUI() {
        // Opens the venue page only when the fragment is attached and both the exhibition and its
        // landmark are present.
        if (activity != null && presenter.exhibition != null) {
            if (presenter.exhibition!!.landmark != null) {
                LandmarkDetailActivity.start(activity as BaseFragmentActivity, presenter.exhibition!!.landmark.id)
            }


        }
    }

    /**
     * Called only after the navigation tap's null check. Menu index 0 and 1 hand the landmark's
     * lat and lng, as a LatLng, plus its address to the two Commons map launchers; index 2 is
     * cancel. The dialog is dismissed after any choice.
     */
    override fun openMapUI() {
        val landmark = presenter.exhibition!!.landmark
        val items = arrayOf<CharSequence>("百度地图", "高德地图", "取消")
        val dialog = QMUIDialog.MenuDialogBuilder(activity)
                .addItems(items, DialogInterface.OnClickListener { dialog, which ->
                    when (which) {
                        0 -> Commons.startBaiduMap(context, LatLng(landmark.lat, landmark.lng), landmark.address)
                        1 -> Commons.startGaodeMap(context, LatLng(landmark.lat, landmark.lng), landmark.address)
                        2 -> dialog.dismiss()
                    }
                    dialog.dismiss()
                })
        dialog.show()
    }

    private fun openConsultationUI() {
        CommonUtils.contactService(activity!!)
    }

    private fun openContractExhibitionUI() {
        with(presenter.exhibition) {
            if (this == null) {
                return
            } else {
                // Passes the whole loaded exhibition to the companion list screen.
                ExhibitionCompanionListActivity.start(activity!!, this)


            }
        }

    }

    private fun openOrderFillUI() {
        with(presenter.exhibition) {
            if (this == null) {
                return
            } else {
                // Passes the loaded exhibition to the order form, which needs the host to be a
                // BaseFragmentActivity for the cast.
                OrderFillFragment.start(activity as BaseFragmentActivity, this)
            }
        }
    }

    /**
     * Sticky main-thread subscriber. The sticky event is removed first so it is not delivered
     * again on a later registration. After asking the presenter to reload reviews, a review with
     * an id gets the loaded exhibition attached and is re-posted as a sticky event 500 ms later,
     * on the main looper's Handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshReviewList(notify: Events.NotifyRefreshReviewListEvent) {
        EventBus.getDefault().removeStickyEvent(notify)
        presenter.refreshReviewList()
        if (notify.reviewExhibition.id != null) {
            if (presenter.exhibition != null) {
                notify.reviewExhibition.exhibition = presenter.exhibition!!

                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        EventBus.getDefault().postSticky(notify.reviewExhibition)
                    }
                }, 500)


            }
        }
    }

    /**
     * Shows the collected toast once the presenter reports the collect succeeded.
     */
    override fun collectSuccess() {
        ToastUtils.showLong("收藏成功")
    }

    /**
     * Shows the uncollected toast once the presenter reports the collect was cancelled.
     */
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
        // Mirrors the guarded registration in onCreateView, undone before the base class is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

}

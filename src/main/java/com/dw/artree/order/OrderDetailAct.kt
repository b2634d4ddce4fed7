/*
 * Shows the details of one ticket order. The activity takes an order id from its launching intent,
 * and calls presenter.loadData on every resume. displayOrderDetail then fills lazily bound views
 * from orderModel and hides the sections that do not apply. Delivery orders (fetch type F2) show
 * the postal address and hide both QR code sections. Other orders hide the address and show a
 * fetch code and per-ticket check codes in grids backed by QrCodeGridViewAdapter. The red-packet
 * icon posts the order id to the coupon service and, once a rule id comes back, opens a share
 * sheet whose link carries that rule id, the order id and the user's nickname.
 */
package com.dw.artree.order

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import com.dw.artree.CommonUtils
import com.dw.artree.DateUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.picUrl
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.MyGridView
import com.dw.artree.model.OrderModel
import com.dw.artree.model.PayOrderModel
import com.dw.artree.model.RuleId
import com.dw.artree.model.TicketOrderTickets
import com.dw.artree.model.User
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.utils.QrUtils
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.google.gson.GsonBuilder
import com.google.zxing.WriterException
import com.qmuiteam.qmui.widget.QMUITopBar
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * The overridden members root, orderID, presenter, payOrderModel, payType and orderModel belong to
 * OrderDetailContract.View, so the presenter built with this reference can read and write them.
 */
@SuppressLint("Registered")
class OrderDetailAct : BaseFragmentActivity(), OrderDetailContract.View {
    /**
     * Every lazy view lookup here resolves against rootView on first access and then caches the
     * view, so none may be touched before addRootGroupView runs in onCreate.
     */
    private val topbar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }

    override lateinit var root: View

    /**
     * Assigned at the end of onCreate. Reading it earlier throws
     * UninitializedPropertyAccessException, but onResume and the presenter's loadData always run
     * after onCreate, so they see it set.
     */
    override lateinit var orderID: String

    /**
     * Built during property initialization, before onCreate, so at that moment neither the layout
     * nor orderID exists yet.
     */
    override val presenter: OrderDetailContract.Presenter =OrderDetailPresenter(this)


    override var payOrderModel: PayOrderModel? = null


    /**
     * Null until getShareData receives a rule id. openShareUI concatenates it into the share link,
     * so it is only opened after this is set.
     */
    var ruleId: Long? = null;

    val ivPic: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_pic) }
    val tvTitle: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_Title) }
    val tv_ticket_desc: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_ticket_desc) }
    val tvUnitPrice: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_unit_price) }
    val tvTicketsNum: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_tickets_num) }
    val tvOrderStatus: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_order_status) }
    val llPwd: View by lazy { rootView.findViewById<View>(R.id.ll_pwd) }
    val tv_get_tickets_pwd: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_get_tickets_pwd) }
    val llQrCode: View by lazy { rootView.findViewById<View>(R.id.ll_qr_code) }
    val llQrCode0: View by lazy { rootView.findViewById<View>(R.id.ll_qr_code0) }
    val divider0: View by lazy { rootView.findViewById<View>(R.id.divider_0) }
    val divider1: View by lazy { rootView.findViewById<View>(R.id.divider_1) }
    val divider2: View by lazy { rootView.findViewById<View>(R.id.divider_2) }
    val divider3: View by lazy { rootView.findViewById<View>(R.id.divider_3) }
    val tvExpressInfoTitle: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_express_info_title) }
    val tvRealName: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_real_name) }
    val realPhoneTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_real_phone) }
    val tvAddressContent: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_address_content) }
    val tvFeeContent: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_fee_content) }
    val llExpressInclude: View by lazy { rootView.findViewById<View>(R.id.ll_express_include) }
    val tvOrderId: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_order_id) }
    val tv_order_name: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_order_name) }
    val tvPhone: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_phone) }
    val tvOrderDate: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_order_date) }
    val tvPaymentType: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_payment_type) }
    val tvTotalAmount: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_total_amount) }
    val tv_order_coupon: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_order_coupon) }
    val tvTips: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_tips) }
    val tvTips1: HtmlTextView by lazy { rootView.findViewById<HtmlTextView>(R.id.htv_notice) }
    val imgPrivateService: ImageView by lazy { rootView.findViewById<ImageView>(R.id.img_private_service) }
    val qrString = "http://www.qr-sample.example/"
    override var payType: String = ""
    /**
     * The two grids and their titles share the ids grid_view and tv_title. Scoping each lookup to
     * ll_qr_code or ll_qr_code0 is what keeps the fetch-code grid apart from the check-code grid.
     */
    val myGridView:MyGridView by lazy { rootView.findViewById<View>(R.id.ll_qr_code).findViewById<MyGridView>(R.id.grid_view)  }
    val tv_title: TextView by lazy { rootView.findViewById<View>(R.id.ll_qr_code).findViewById<TextView>(R.id.tv_title) }


    val myGridView0:MyGridView by lazy { rootView.findViewById<View>(R.id.ll_qr_code0).findViewById<MyGridView>(R.id.grid_view)  }
    val tv_title0: TextView by lazy { rootView.findViewById<View>(R.id.ll_qr_code0).findViewById<TextView>(R.id.tv_title) }
    val iv_redpage:ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_redpage) }

    val rl_exhibition: RelativeLayout by lazy {rootView.findViewById<RelativeLayout>(R.id.rl_exhibition)  }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, because every lazy view below depends on the root it installs.
        addRootGroupView(R.layout.activity_order_detail_layout)

        topbar.addLeftBackImageButton().setOnClickListener(View.OnClickListener { finish() })
        topbar.setTitle("订单详情")

        imgPrivateService.setOnClickListener {
            CommonUtils.contactService(this)
        }

        tvExpressInfoTitle.setOnClickListener {
            // orderModel is read at click time, so a tap before the order has loaded does nothing
            // instead of dereferencing null.
            if (null != this.orderModel) {
                DialogUtils.showExpressOrderNoDialog(this, orderModel!!.expressCompany, orderModel!!.expressNo)
            }
        }

        iv_redpage.setOnClickListener {
            getShareData()
        }

        rl_exhibition.setOnClickListener {
            // Both the order and its exhibition must be present before the exhibition id can be
            // handed to BuyTicketDetailActivity.
            if(null != this.orderModel && null != this.orderModel!!.exhibition){
                BuyTicketDetailActivity.start(this,this.orderModel!!.exhibition!!.id)
            }
        }

        // The key must match the one startOrderDetailAct writes.
        orderID = intent.extras!!.getString("orderid")

    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from another screen reloads the order, and
        // displayOrderDetail may run again with fresh adapters.
        presenter.loadData()
    }

    /**
     * Shows qrCodeStr as a QR image in a dismissible dialog 240 dp square. Encoding failures
     * surface as WriterException to the caller.
     */
    @SuppressLint("RestrictedApi")
    @Throws(WriterException::class)
    fun showQrDialog(qrCodeStr: String) {
        val dialog = Dialog(this, R.style.simpleDialogStyle)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_qr_layout, null)

        resources.displayMetrics

        val qrImage = view.findViewById<ImageView>(R.id.img_qr_code)


        val width = CommonUtils.dp2px( 240)
        val height = CommonUtils.dp2px( 240)

        dialog.setContentView(view,
                ViewGroup.MarginLayoutParams(width, height ))
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()

        // The bitmap side equals the dialog width in pixels, so the code fills the dialog. It is
        // set after show(), which still works because the ImageView belongs to the shown content
        // view.
        val qrCodeBitmap = QrUtils.createQRCode(qrCodeStr, width)

        qrImage.setImageBitmap(qrCodeBitmap)
    }

    /**
     * orderModel, orderState, createdDate and payType are all asserted non-null here. The
     * exhibition, fetchType, deliveryAddress, the price reductions and the exhibition notes are read
     * null-tolerantly, and each absent one hides or zeroes its section.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun displayOrderDetail() {
        //  展览照片
        GlideUtils.loadUrlImage(this,  picUrl(orderModel!!.exhibition?.mainPicId), ivPic)
        //  展览名称
        tvTitle.text = orderModel!!.exhibition?.name
        //  rmb、单价
        tvUnitPrice.text = (orderModel!!.payAmount.toString() + "元")
        //  张数
        tvTicketsNum.text = (orderModel!!.orderNum.toString() + "张")
        //  订单状态
        tvOrderStatus.text = orderModel!!.orderState!!.label!!

        //  订单完成时显示红包入口
        if(orderModel!!.orderState.name=="B_DONE"){
            // The red-packet entry appears only for the B_DONE state. Every other state, including
            // a reload into a different state, sets it to GONE.
            iv_redpage.visibility= View.VISIBLE
        }else{
            iv_redpage.visibility = View.GONE
        }

        //  密码
        llPwd.visibility = View.GONE


        // The safe call yields null when fetchType is missing, and null.equals("F2") is false, so
        // such orders take the on-site branch.
        if (orderModel?.fetchType?.name.equals("F2")) {//邮寄门票
            //  二维码信息
            llQrCode.visibility = View.GONE
            divider2.visibility = View.GONE
            llQrCode0.visibility = View.GONE
            divider0.visibility = View.GONE

            //  有收货地址时显示邮寄信息
            if (orderModel?.deliveryAddress != null) {
                //  邮寄信息
                tvRealName.text = orderModel!!.deliveryAddress!!.recipientName
                realPhoneTV.text = orderModel!!.deliveryAddress!!.recipientMobile
                tvAddressContent.text = orderModel!!.deliveryAddress!!.detailAddress
            } else {
                // Without an address the whole express block and its divider are hidden rather
                // than left blank.
                llExpressInclude.visibility = View.GONE
                divider3.visibility = View.GONE
            }
        } else {//现场取票
            //  隐藏快递信息
            llExpressInclude.visibility = View.GONE
            divider3.visibility = View.GONE

            // Only fetchCode is checked. Once it is non-empty, fetchQrCode and qrCodePicId are
            // asserted non-null as well.
            if(!orderModel?.fetchCode.isNullOrEmpty()){
                tv_title.text = "取票码"
                val fetchCode = orderModel!!.fetchCode!!
                val fetchQrCode = orderModel!!.fetchQrCode!!
                val qrCodePicId = orderModel!!.qrCodePicId!!
                // Packs the fetch code into a TicketOrderTickets so the per-ticket adapter can
                // render it. Only the code fields carry order data; the other fields are zeros and
                // empty strings.
                val tickets = TicketOrderTickets(0, "", "",
                        "", "", fetchCode,
                        fetchQrCode, qrCodePicId, 0,
                        "", "", "", 0)
                val adapter = QrCodeGridViewAdapter(this)
                myGridView.setNumColumns(1)
                myGridView.setAdapter(adapter as ListAdapter)
                adapter.addData(kotlin.collections.listOf<TicketOrderTickets>(tickets))
            }else{
                llQrCode.visibility = View.GONE
                divider2.visibility = View.GONE
            }
            // Keeps only tickets with a non-empty qrCode. For example, four tickets where one has
            // an empty code give three entries and a three-column grid. A single surviving ticket
            // leaves the layout's own column count. No survivors hide the section.
            if(orderModel?.ticketOrderTickets!=null && orderModel?.ticketOrderTickets!!.size>0){
                val  targetList = java.util.ArrayList<TicketOrderTickets>()
                for (tickets:TicketOrderTickets in orderModel?.ticketOrderTickets!!) {
                    if (tickets.qrCode.isNullOrEmpty()) {

                    }else{
                        targetList!!.add(tickets)
                    }
                }
                if(targetList!!.size>0){
                    tv_title0.text = "检票码"
                    val adapter = QrCodeGridViewAdapter(this)
                    myGridView0.setAdapter(adapter as ListAdapter)
                    if(targetList!!.size>1){
                        myGridView0.setNumColumns(3)
                    }
                    adapter.addData(targetList)
                }else{
                    llQrCode0.visibility = View.GONE
                    divider0.visibility = View.GONE
                }
            }else{
                llQrCode0.visibility = View.GONE
                divider0.visibility = View.GONE
            }



        }
        // Postage is written in both branches, even when the express block is hidden.
        tvFeeContent.text = (orderModel?.postage.toString() + "元")
        //order info
        //  订单号
        tvOrderId.text = orderModel!!.orderNo
        //订单联系人
        tv_order_name.text = orderModel!!.fetchName
        //  订单联系人电话
        tvPhone.text = if (orderModel!!.fetchMobile.isNullOrEmpty()) "未填写" else orderModel!!.fetchMobile
        //  订单提交时间
        tvOrderDate.text = DateUtils.getDate2(orderModel!!.createdDate!!)

        //  优惠合计
        var reduceCoupon = if(orderModel?.reduceCouponPrice==null) 0.0 else orderModel!!.reduceCouponPrice!!.toDouble()
        var reduceFirst = if(orderModel?.reduceFirstPrice==null) 0.0 else orderModel!!.reduceFirstPrice!!.toDouble()
         var reduceNew = if(orderModel?.reduceNewPrice==null) 0.0 else orderModel!!.reduceNewPrice!!.toDouble()

        tv_order_coupon.text = "${reduceCoupon+reduceFirst+reduceNew}元"
        //  支付类型
        tvPaymentType.text = orderModel!!.payType!!.label!! + "支付"
        //  合计
        tvTotalAmount.text = orderModel!!.payAmount.toString() + "元"
        //  子票种描述
        tv_ticket_desc.text = orderModel!!.ceTicketUnitName
        tvTips.text = orderModel!!.tips



        //  展览须知
        if(!orderModel?.exhibition?.notes.isNullOrEmpty()) {
            val htmlHttpImageGetter = HtmlHttpImageGetter(tvTips1, null, true)
            tvTips1.setAutoLinkMask(Linkify.WEB_URLS)
            tvTips1.setMovementMethod(LinkMovementMethod.getInstance())
            tvTips1.setHtml(orderModel!!.exhibition!!.notes, htmlHttpImageGetter)
        }else{
            tvTips1.visibility = View.GONE
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back finishes the activity and then still passes the event to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK)
            finish()

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Null until the presenter supplies an order. Click listeners and displayOrderDetail read it
     * from here.
     */
    override var orderModel: OrderModel? = null


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Posts the order id to the coupon service. The share sheet opens only when the response
     * carries data with a non-null ruleId; otherwise this method does nothing further.
     */
    fun getShareData(){
        Domains.couponDomain.postCouponShareData(orderID).enqueue(object : AbsCallback<RuleId>() {
            override fun onBusinessSuccess(model: Model<RuleId>) {
                if (model.data != null) {
                    ruleId = model.data!!.ruleId
                    if (ruleId != null) {
                        openShareUI()
                    }
                }
            }

        })

    }

    fun getGeneralPics(type: String) {
        // The result is delivered to GeneralPicsCallback, which is given this activity.
        Domains.commonDomain.getGeneralPics(type).enqueue(GeneralPicsCallback(this))
    }

    /**
     * Builds the share sheet for the red packet. It reads the current user from the JSON stored in
     * Prefs.user, and that user's nickname goes into the title and the link. Each platform button
     * gets its own listener built from the same title, image URL, null bitmap and link. The Weibo
     * listener receives weiboText in place of description.
     */
    fun openShareUI() {
        var currentUser = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        val activity = this
        val title = "这是一份示例君的红包，由" + currentUser.nickname + "派送，请签收"
        val description = "不无聊的文艺星球"
        val imgUrl = "http://image.gift-app.example/gift_share.png"
        val bitmap: Bitmap? = null
        // Combines ruleId, orderID and the nickname, so it depends on getShareData having set
        // ruleId first.
        val targetUrl = "http://web.gift-app.example/h5/app/#/bonus/" + ruleId + "?orderId=" + orderID + "&from=" + currentUser.nickname
        val weiboText = "推荐一个我喜欢的宝藏APP @示例星球，文艺社区、同城活动，随时种草、安利文化与艺术。下载示例客户端：http://web.gift-app.example/h5/app/#/appDown）"
        val sdkDialogView = LayoutInflater.from(ArtreeApplicationContext.context).inflate(R.layout.share_sdk_layout, null)
        val sdkDialog = DialogUtils.SharePlatformDialogBuilder(activity, sdkDialogView)
        fun ref(v: Any?) = kotlin.jvm.internal.Ref.ObjectRef<Any?>().also { it.element = v }
        sdkDialogView.findViewById<View>(R.id.rl_frame).setOnClickListener(ShareDismissListener(ref(sdkDialog)))
        sdkDialogView.findViewById<View>(R.id.weixin).setOnClickListener(WechatShareListener(ref(sdkDialog), ref(title), description, ref(imgUrl), ref(bitmap), targetUrl))
        sdkDialogView.findViewById<View>(R.id.moment).setOnClickListener(WechatMomentsShareListener(ref(sdkDialog), ref(title), description, ref(imgUrl), ref(bitmap), targetUrl))
        sdkDialogView.findViewById<View>(R.id.weibo).setOnClickListener(WeiboShareListener(ref(sdkDialog), ref(title), weiboText, ref(imgUrl), ref(bitmap), targetUrl))
        sdkDialogView.findViewById<View>(R.id.qq).setOnClickListener(QqShareListener(ref(sdkDialog), ref(title), description, ref(imgUrl), ref(bitmap), targetUrl))

        // The shared layout also contains line, edit, collect, temp and temp1, which are hidden.
        // That leaves only the platform buttons and cancel.
        sdkDialogView.findViewById<View>(R.id.line).setVisibility(View.GONE)
        sdkDialogView.findViewById<View>(R.id.edit).setVisibility(View.GONE)
        sdkDialogView.findViewById<View>(R.id.collect).setVisibility(View.GONE)
        sdkDialogView.findViewById<View>(R.id.temp).setVisibility(View.GONE)
        sdkDialogView.findViewById<View>(R.id.temp1).setVisibility(View.GONE)
        sdkDialogView.findViewById<View>(R.id.cancel).setOnClickListener(ShareCloseListener(ref(sdkDialog)))
        sdkDialog.show()
    }

    companion object {

        /**
         * Stores the id under the "orderid" extra that onCreate reads back into orderID.
         */
        fun startOrderDetailAct(context: Context, orderid: String?) {
            val intent = Intent(context, OrderDetailAct::class.java)
            intent.putExtra("orderid",orderid)
            context.startActivity(intent)
        }
    }


    var READ_CONTACTS_REQUEST = 10


    private val PERMISSION_STARTLOCATING = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    )


}

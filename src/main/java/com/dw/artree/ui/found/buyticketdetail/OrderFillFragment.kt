/*
 * Implements the ticket order-filling screen as an activity that receives an Exhibition through
 * its intent and asks OrderFillDetailPresenter to load sessions, ticket units and fetch ways for
 * the exhibition's ticket source. Once loadDetailSuccess has filled the shared state (selectPic,
 * sellPrice, fetch, ticketType, discountStandard), the tag listeners, quantity buttons and coupon
 * event each update part of that state. Each one then calls a priceNum overload to redraw the
 * payable total. Listeners that touch presenter.ticketOrder, sellPrice or ticketType need that
 * load to have finished first. The confirm button checks the contact fields and calls
 * presenter.createOrder, and createOrderSuccess opens the payment screen and closes this one.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.PhoneFormatCheckUtils
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Addresse
import com.dw.artree.model.Exhibition
import com.dw.artree.model.Fetchway
import com.dw.artree.model.PayOrderModel
import com.dw.artree.model.Showsession
import com.dw.artree.model.Ticketunit
import com.dw.artree.order.OrderPayActivity
import com.dw.utils.ClickUtils
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.zhy.view.flowlayout.TagFlowLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderFillFragment : BaseFragmentActivity(), OrderFillContract.View {
    /**
     * Read once on first access from the extras that start() puts in the intent; the !! and the
     * cast fail if the activity was launched without that Serializable extra.
     */
    override val exhibition: Exhibition by lazy {
        intent.extras!!.getSerializable(ARG_ID) as Exhibition
    }
    /**
     * The presenter gets this activity as its View, so it reads fields such as number,
     * ceTicketUnitId, addressId and couponId from here when it builds the order.
     */
    override val presenter: OrderFillContract.Presenter by lazy {
        OrderFillDetailPresenter(this)
    }
    private val topbar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.order_topbar) }
    private val sv: ScrollView by lazy { rootView.findViewById<ScrollView>(R.id.sv_order) }
    private val picIV: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_pic) }
    private val titleTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_title) }
    private val priceTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_price) }
    private val unitTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_unit) }
    private val fieldTabLayout: TagFlowLayout by lazy { rootView.findViewById<TagFlowLayout>(R.id.tfl_field) }
    val priceTabLayout: TagFlowLayout by lazy { rootView.findViewById<TagFlowLayout>(R.id.tfl_ticket_price) }
    val pickTicketLayout: TagFlowLayout by lazy { rootView.findViewById<TagFlowLayout>(R.id.tfl_pick_ticket) }
    /**
     * The ID-card entry row. It is shown for delivery (fetchType 2), for fetch types other than 1,
     * and for the ID-card source when fetchType is 1.
     */
    val ll_ID by lazy { rootView.findViewById<LinearLayout>(R.id.ll_ID) }
    val ll_ticket_desc by lazy { rootView.findViewById<LinearLayout>(R.id.ll_ticket_desc) }
    private val ll_first: LinearLayout by lazy { rootView.findViewById<LinearLayout>(R.id.ll_first) }
    private val ll_member_offer: LinearLayout by lazy { rootView.findViewById<LinearLayout>(R.id.ll_member_offer) }
    private val tv_member_order: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_member_order) }
    private val tv_member_offer: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_member_offer) }
    val tv_ticket_desc: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_ticket_desc) }
    val tv_ticket_phone: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_ticket_phone) }
    val tv_ticket_time: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_ticket_time) }
    val tv_ticket_address: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_ticket_address) }
    val unitPriceTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_unit_price) }
    private val reduceIV: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_reduce) }
    private val increaseIV: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_increase) }
    val numTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_num) }
    private val numberMoneyTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_number_money) }
    private val viewLine: View by lazy { rootView.findViewById<View>(R.id.view_line) }
    /**
     * Shown only when the delivery fetch way is chosen and the user has no saved address; tapping
     * it opens AddAddressFragment.
     */
    val noAddressLayout: RelativeLayout by lazy { rootView.findViewById<RelativeLayout>(R.id.no_address_layout) }
    /**
     * Shown for delivery when at least one address exists; it starts out with the first address
     * and opens the address picker when tapped.
     */
    val addressLayout: RelativeLayout by lazy { rootView.findViewById<RelativeLayout>(R.id.address_layout) }
    private val settlementLayout: LinearLayout by lazy { rootView.findViewById<LinearLayout>(R.id.settlement_layout) }
    val lineAddress: View by lazy { rootView.findViewById<View>(R.id.line_address) }
    private val EmptyTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_Empty) }
    val maxNumTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_max_num) }
    val captionTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_caption) }
    private val ll_coupon_info: LinearLayout by lazy { rootView.findViewById<LinearLayout>(R.id.ll_coupon_info) }
    val ll_coupon_num: LinearLayout by lazy { rootView.findViewById<LinearLayout>(R.id.ll_coupon_num) }
    val tv_coupon_num: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_coupon_num) }
    val iv_coupon_more: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_coupon_more) }
    val tv_goods_price: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_goods_price) }
    val tv_fare: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_fare) }
    val tv_coupon_deduction: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_coupon_deduction) }
    private val tv_event_offer: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_event_offer) }
    private val tv_discount: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_discount) }
    override val confirmTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_confirm) }
    private val ticketNameET: EditText by lazy { rootView.findViewById<EditText>(R.id.et_ticket_name) }
    private val ticketPhoneET: EditText by lazy { rootView.findViewById<EditText>(R.id.et_ticket_phone) }
    private val ticketIdET: EditText by lazy { rootView.findViewById<EditText>(R.id.et_ticket_id) }
    private val addressNameTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_address_name) }
    private val addressPhoneTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_address_phone) }
    private val addressRegionTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_address_region) }
    private val addressFreightTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_address_freight) }
    private val tv_show: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_show) }
    private val tv_first_order: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_first_order) }
    /**
     * Filled from outside this class and read by the picker's confirm button; an empty addressName
     * makes that button fall back to the first saved address.
     */
    var addressName: String = ""
    var addressPhone: String = ""
    var addressRegion: String = ""

    companion object {
        /**
         * Bundle key for the Exhibition extra, used both by start() and by the lazy exhibition
         * property.
         */
        var ARG_ID: String = "exhibition"
            private set
        /**
         * Packs the exhibition into a Bundle under ARG_ID and launches this activity from the
         * given activity context.
         */
        fun start(context: BaseFragmentActivity, exhibition: Exhibition) {
            var intent = Intent(context, OrderFillFragment::class.java)
            var bundle = Bundle()
            bundle.putSerializable(ARG_ID, exhibition)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Trimmed contact name, read each time from the edit text, so validation and the presenter
     * always see the current input.
     */
    override val name: String
        get() = ticketNameET.text.toString().trim()
    override val phone: String
        get() = ticketPhoneET.text.toString().trim()
    override val idCard: String
        get() = ticketIdET.text.toString().trim()
    /**
     * Selected ticket quantity, starting at 1; it is also the 1-based index into sellPrice, so it
     * must stay between 1 and sellPrice.size.
     */
    override var number: Int = 1
        set
    override var setNum: Int = 0
        set
    override var ceTicketUnitId: Int = 0

    override var unitPrice: String = ""
        set
    override var orderId: String? = ""
        set
    override lateinit var showsession: Showsession
    override lateinit var selectPic: List<Ticketunit>
    override lateinit var fetch: List<Fetchway>
    override lateinit var sellPrice: List<String>
    override lateinit var ticketType: Fetchway
    /**
     * Payment channel name sent with the order; nothing on this screen changes it, so it stays at
     * its default.
     */
    override var payType = "ALIPAY"
        set
    /**
     * -1 means no delivery address; it is reset to -1 whenever a fetch way other than delivery
     * (fetchType 2) is chosen.
     */
    override var addressId: Long? = -1
        set
    /**
     * Set from the ticket source in onCreate: false for the source that needs no ID card, true for
     * the one whose confirm check needs an 18-character ID.
     */
    override var needIdCard: Boolean = false
        set
    override var openTime: String? = null
        set
    override var contactMobile: String? = null
        set
    override var fetchAddress: String? = null
        set
    override var couponId: Long? = null
        set
    override var couponPrice: String = "0.00"
        set
    /**
     * First-order reduction as a numeric string, set from ticketOrder.discount when that is
     * positive.
     */
    override var discountPrice: String = "0.00"
        set
    /**
     * New-user reduction as a numeric string, replaced by ticketOrder.newUserReducePrice when the
     * order offers one.
     */
    override var newReducePrice: String = "0.00"
        set
    /**
     * Member price multiplier used by priceNum, kept in (0,1) or else 1.0; for example 0.85 means
     * members pay 85% of the goods price.
     */
    override var discountStandard: Double = 0.0
        set
    /**
     * Last total computed by priceNum: the goods price after all reductions, plus postage.
     */
    var payAllPrice: Double = 0.00
        set
    /**
     * Amount saved by the member multiplier, set by priceNum as sellPrice minus discountStandard
     * times sellPrice.
     */
    override var memberReduce: Double = 0.0
        set
    /**
     * discountStandard times 100, so 0.85 becomes 85; the member row is shown only while it is
     * strictly between 0 and 100.
     */
    var memberDiscount: Double = 0.0
        set
    internal var maxBuyNum: Int = 0 //最大购买件数
    /**
     * Remaining stock of the selected ticket unit; when it is 0 or less, the confirm button is
     * disabled and greyed out.
     */
    internal var currentAmount: Int = 0
    /**
     * Threshold of the chosen coupon; an empty value means no coupon has been chosen, and the
     * coupon is applied only when the goods price is at least this value.
     */
    override var couponMaxPrice: String? = ""
        set
    override lateinit var root: View

    override var payOrderModel: PayOrderModel? = null

    /**
     * Loading dialog built on first use; it is exposed through the View contract for the
     * presenter.
     */
    override val tipDialog: QMUITipDialog by lazy {
        QMUITipDialog.Builder(this@OrderFillFragment)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载...")
                .create()
    }

    /**
     * Sets up the layout, the back button and keyboard resizing, then registers for EventBus
     * before wiring the listeners and starting the detail load for the exhibition's ticket source.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.fragment_order_fill)
        topbar.addLeftBackImageButton().setOnClickListener {
            this@OrderFillFragment.finish()
        }
        topbar.setTitle("填写订单")
        initScrollListener()
        // The guard avoids registering twice. Because the subscribers are sticky, any address or
        // coupon event that was already posted is delivered as soon as registration happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Raises the quantity by one, then redraws the goods price, coupon deduction, total and
        // button label for the new entry in sellPrice.
        this.increaseIV.setOnClickListener {

            // The cap is the smaller of the purchase limit and the stock; for example, with limit
            // 5 and stock 3, the quantity stops at 3 and a toast is shown instead.
            if (number >= (if (maxBuyNum > 0) Math.min(maxBuyNum, currentAmount) else currentAmount)) {
                ToastUtils.showShort("该商品最多可购买" + number + "件")
            } else {
                number += 1
                // Keeps number no larger than sellPrice.size, so that sellPrice[number - 1] below
                // stays in bounds.
                if (number >= sellPrice.size) {
                    number = sellPrice.size
                }
                // The coupon counts only if one is chosen and this quantity's price reaches its
                // threshold. For example, with threshold 100, a price of 120 uses the
                // five-argument priceNum, and a price of 80 uses the four-argument one with a 0.00
                // deduction shown.
                if (!couponMaxPrice.isNullOrEmpty() && sellPrice[number - 1].toDouble() >= couponMaxPrice!!.toDouble()) {
                    priceNum(sellPrice[number - 1].toDouble(), couponPrice.toDouble(), discountPrice.toDouble(), newReducePrice.toDouble(), ticketType.postage.toDouble())
                    tv_coupon_deduction.text = "-￥" + String.format("%.2f", couponPrice.toDouble())
                } else {
                    priceNum(sellPrice[number - 1].toDouble(), discountPrice.toDouble(), newReducePrice.toDouble(), ticketType.postage.toDouble())
                    tv_coupon_deduction.text = "-￥0.00"
                }
                numTV.text = number.toString()
                confirmTV.text = "结算（" + number + "）"
                tv_goods_price.text = "￥" + String.format("%.2f", sellPrice[number - 1].toDouble())
            }
        }
        // Lowers the quantity by one, but never below 1, and redraws the prices with the same
        // coupon-threshold rule as the increase button.
        this.reduceIV.setOnClickListener {

            if (number == 1) {
                ToastUtils.showShort("该商品不可小于" + number + "件")
            } else {
                number -= 1
                if (!couponMaxPrice.isNullOrEmpty() && sellPrice[number - 1].toDouble() >= couponMaxPrice!!.toDouble()) {
                    priceNum(sellPrice[number - 1].toDouble(), couponPrice.toDouble(), discountPrice.toDouble(), newReducePrice.toDouble(), ticketType.postage.toDouble())
                    tv_coupon_deduction.text = "-￥" + String.format("%.2f", couponPrice.toDouble())
                } else {
                    priceNum(sellPrice[number - 1].toDouble(), discountPrice.toDouble(), newReducePrice.toDouble(), ticketType.postage.toDouble())
                    tv_coupon_deduction.text = "-￥0.00"
                }
                numTV.text = number.toString()
                confirmTV.text = "结算（" + number + "）"
                tv_goods_price.text = "￥" + String.format("%.2f", sellPrice[number - 1].toDouble())
            }
        }
        // Only reacts while the loaded order has no addresses, and then opens the add-address
        // screen; this needs presenter.ticketOrder to be non-null.
        this.noAddressLayout.setOnClickListener {
            if (presenter.ticketOrder!!.addresses.isEmpty()) {
                startFragment(AddAddressFragment())
            }
        }
        // Opens the address picker only when saved addresses exist.
        this.addressLayout.setOnClickListener {
            if (!presenter.ticketOrder!!.addresses.isEmpty()) {
                selectAddress(presenter.ticketOrder!!.addresses.toMutableList())
            }


        }
        // Proceeds only when ClickUtils.isFastClick() returns true, then checks the fields in
        // order and shows the first failing message as a toast.
        confirmTV.setOnClickListener {

            if (ClickUtils.isFastClick()) {
                // Both sources require a name, and a phone that passes isMobile and is exactly 11
                // characters; the second source also requires an 18-character ID card.
                when (exhibition.ticketSource.name) {
                    "ARTREE" -> {
                        if (name.isEmpty()) {
                            ToastUtils.showShort("请输入取票人姓名")
                        } else if (phone.isEmpty()) {
                            ToastUtils.showShort("请输入取票人手机号")
                        } else if (!PhoneFormatCheckUtils.isMobile(phone)) {
                            ToastUtils.showShort("取票人手机号不正确")
                        } else if (phone.length != 11) {
                            ToastUtils.showShort("取票人手机号不正确")
                        } else {
                            // The button is disabled before createOrder, so further taps cannot
                            // start another order while the first one is running.
                            confirmTV.isEnabled = false
                            presenter.createOrder()
                        }

                    }

                    "CATEYE" -> {
                        if (name.isEmpty()) {
                            ToastUtils.showShort("请输入取票人姓名")
                        } else if (phone.isEmpty()) {
                            ToastUtils.showShort("请输入取票人手机号")
                        } else if (!PhoneFormatCheckUtils.isMobile(phone)) {
                            ToastUtils.showShort("取票人手机号不正确")
                        } else if (phone.length != 11) {
                            ToastUtils.showShort("取票人手机号不正确")
                        } else if (idCard.isEmpty()) {
                            ToastUtils.showShort("请输入取票人身份证")
                        } else if (idCard.length != 18) {
                            ToastUtils.showShort("取票人身份证不正确")
                        } else {
                            confirmTV.isEnabled = false
                            presenter.createOrder()
                        }
                    }
                }
            }

        }

        // Picks the presenter loader and the ID-card requirement by ticket source name; any other
        // source loads nothing, and the screen keeps its unloaded state.
        when (exhibition.ticketSource.name) {
            "ARTREE" -> {
                needIdCard = false
                presenter.loadArtreeDetail()
                tv_show.text = "本票务由【示例平台】提供"

            }
            "CATEYE" -> {
                needIdCard = true
                presenter.loadCateyeDetail()
                tv_show.text = "本票务由【猫眼演出】提供"

            }
        }


    }


    /**
     * On each ACTION_DOWN, hides the soft keyboard when CommonUtils decides the touch is outside
     * the focused view; the event is always passed on to super, so normal touch handling
     * continues.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            var v = currentFocus
            if (v != null && CommonUtils.isShouldHideInput(v, ev)) {
                KeyboardUtils.hideSoftInput(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun initScroll() {

    }

    /**
     * ADJUST_RESIZE makes the window shrink when the keyboard opens, so the contact fields inside
     * the ScrollView can be scrolled into view.
     */
    fun initScrollListener() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 展示详情页数据
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun loadDetailSuccess() {
        // Called by the presenter after a load, including the reload after an address is added; it
        // rebuilds every tag list and price field from presenter.ticketOrder.
        val ticketOrderDate = presenter.ticketOrder
        if (ticketOrderDate != null) {
            if (!ticketOrderDate!!.showsessions.isNullOrEmpty()) {
                GlideUtils.loadImage(this@OrderFillFragment, exhibition.mainPicId, picIV)
                titleTV.text = exhibition.name
                // Only a multiplier strictly between 0 and 1 counts as a member discount; 0,
                // negative values or values of 1 and above become 1.0, which means no reduction.
                if (ticketOrderDate.discountStandard > 0 && ticketOrderDate.discountStandard < 1) {
                    discountStandard = ticketOrderDate!!.discountStandard
                } else {
                    discountStandard = 1.0
                }
                memberDiscount = discountStandard * 100
                val miniprice = exhibition!!.lowestPrice.toInt()
                val maxprice = exhibition!!.highestPrice.toInt()
                // Header price text: a highest price of 0 shows as free, equal prices show as one
                // number, and otherwise a lowest~highest range is shown, with both values cut to
                // Int.
                if (maxprice == 0) {
                    priceTV.text = "免费"
                    unitTV.visibility = View.GONE
                } else if (miniprice == maxprice) {
                    priceTV.text = maxprice.toString()
                    unitTV.text = "元起"
                } else {
                    priceTV.text = miniprice.toString() + "~" + maxprice.toString()
                    unitTV.text = "元"
                }
                // Marks only the first session as selected, and takes its ticket units as
                // selectPic; the comparison is by ==, so it uses the element type's equals.
                for (showsession in ticketOrderDate.showsessions) {
                    if (showsession == ticketOrderDate.showsessions[0]) {
                        selectPic = showsession.ticketunits
                        showsession.selected = true
                    } else {
                        showsession.selected = false
                    }
                }
                // Only the first ticket unit is taken, so fetch holds the fetch ways of the
                // selected first unit; an empty selectPic leaves fetch unassigned, and that branch
                // below never reads it.
                for (ruit in selectPic.take(1)) {
                    fetch = ruit.fetchways
                }
                // With no ticket units, the quantity and confirm controls are disabled, and
                // sellPrice and the tag lists are not set up.
                if (selectPic.isNullOrEmpty()) {
                    increaseIV.isEnabled = false
                    reduceIV.isEnabled = false
                    confirmTV.isEnabled = false
                } else {
                    sellPrice = selectPic[0].sellPriceList
                    val mInflater = LayoutInflater.from(this@OrderFillFragment)
                     //场次
                    fieldTabLayout.setAdapter(OrderFillTagAdapter(mInflater, ticketOrderDate.showsessions.toMutableList(), ticketOrderDate.showsessions.toMutableList()))
                    // Preselects the first tag and makes its view non-clickable, so the selected
                    // tag cannot be tapped off into an empty selection.
                    fieldTabLayout.adapter.setSelectedList(0)
                    val view = fieldTabLayout.getChildAt(0)
                    view.isClickable = false
                    showsession = ticketOrderDate.showsessions[0]
                    fieldTabLayout.setOnSelectListener(ShowsessionSelectListener(ticketOrderDate.showsessions,mInflater,this))
                    fieldTabLayout.setOnTagClickListener(TagClickListener) //票类型
                    priceTabLayout.setAdapter(SimplePriceTagAdapter(selectPic, mInflater, this))
                    priceTabLayout.adapter.setSelectedList(0)
                    if (priceTabLayout.getChildAt(0) != null) {
                        val view = priceTabLayout.getChildAt(0)
                        view.isClickable = false
                    }
                    var fetchSelectListener: TagFlowLayout.OnSelectListener? = null
                    // Switching the ticket unit resets the quantity to 1 and reloads the unit's
                    // price list, limit, stock and first fetch way, then recomputes the total.
                    priceTabLayout.setOnSelectListener { selectPosSet ->
                        for (pos in selectPosSet) {
                            number = 1
                            setNum = selectPic[pos].setNumber
                            ceTicketUnitId = selectPic[pos].ticketUnitId
                            unitPrice = selectPic[pos].name ?: ""
                            ticketType = selectPic[pos].fetchways[0]
                            sellPrice = selectPic[pos].sellPriceList
                            fetch = selectPic[pos].fetchways
                            pickTicketLayout.setAdapter(SimpleFetchTagAdapter(fetch, mInflater, this))
                            pickTicketLayout.adapter.setSelectedList(0)
                            pickTicketLayout.getChildAt(0)?.isClickable = false
                            fetchSelectListener?.onSelected(setOf(0))
                            unitPriceTV.text = String.format("%.2f", sellPrice[0].toDouble()) + "元"
                            confirmTV.text = "结算（" + number + "）"
                            // A limit above 0 shows the limit text; a limit of 0 or less hides the
                            // label, and maxBuyNum still takes that value.
                            if (selectPic[pos].maxBuyLimit > 0) {
                                maxNumTV.text = "限购" + selectPic[pos].maxBuyLimit + "份"
                                maxNumTV.visibility = View.VISIBLE
                            } else {
                                maxNumTV.visibility = View.GONE
                            }
                            maxBuyNum = selectPic[pos].maxBuyLimit
                            currentAmount = selectPic[pos].currentAmount
                            if (currentAmount > 0) {
                                confirmTV.isEnabled = true
                                confirmTV.setBackgroundColor(Color.parseColor("#FF5050"))
                            } else {
                                confirmTV.isEnabled = false
                                confirmTV.setBackgroundColor(Color.parseColor("#BDBDBD"))
                            }
                            if (!couponMaxPrice.isNullOrEmpty() && sellPrice[number - 1].toDouble() >= couponMaxPrice!!.toDouble()) {
                                priceNum(sellPrice[number - 1].toDouble(), couponPrice.toDouble(), discountPrice.toDouble(), newReducePrice.toDouble(), ticketType.postage.toDouble())
                                tv_coupon_deduction.text = "-￥" + String.format("%.2f", couponPrice.toDouble())
                            } else {
                                priceNum(sellPrice[number - 1].toDouble(), discountPrice.toDouble(), newReducePrice.toDouble(), ticketType.postage.toDouble())
                                tv_coupon_deduction.text = "-￥0.00"
                            }
                            tv_goods_price.text = "￥" + String.format("%.2f", sellPrice[number - 1].toDouble())
                            numTV.text = number.toString()

                        }
                    }
                    priceTabLayout.setOnTagClickListener(TagClickListener) //取票方式
                    pickTicketLayout.setAdapter(SimpleFetchTagAdapter(fetch, mInflater, this))
                    pickTicketLayout.adapter.setSelectedList(0)
                    val view1 = pickTicketLayout.getChildAt(0)
                    view1.isClickable = false
                    // Switching the fetch way updates ticketType, postage and the address or
                    // pickup sections, then recomputes the total with the new postage.
                    fetchSelectListener = TagFlowLayout.OnSelectListener { selectPosSet ->
                        for (integer in selectPosSet) {
                            ticketType = fetch[integer]
                            captionTV.text = ticketType.fetchTypeName
                            tv_fare.text = "￥" + ticketType.postage
                            // fetchType 2 is the delivery path. It shows the address line, and
                            // either the no-address prompt or the first saved address, whose id
                            // becomes addressId.
                            if (ticketType.fetchType == 2) {
                                ll_ticket_desc.visibility = View.GONE
                                ll_ID.visibility = View.VISIBLE
                                lineAddress.visibility = View.VISIBLE
                                if (presenter.ticketOrder!!.addresses.isEmpty()) {
                                    noAddressLayout.visibility = View.VISIBLE
                                } else {
                                    addressLayout.visibility = View.VISIBLE
                                    val addresse = presenter.ticketOrder!!.addresses[0]
                                    addressNameTV.text = addresse.recipientName
                                    addressPhoneTV.text = addresse.recipientMobile
                                    addressRegionTV.text = addresse.province.regionName + " " + addresse.city.regionName + " " + addresse.district.regionName + addresse.detailAddress
                                    addressId = addresse.id
                                    addressFreightTV.text = "运费：" + ticketType.postage + "元"
                                    tv_fare.text = "￥" + ticketType.postage
                                }
                            } else {
                                lineAddress.visibility = View.GONE
                                noAddressLayout.visibility = View.GONE
                                addressLayout.visibility = View.GONE
                                addressId = -1
                            }
                            // fetchType 1 shows the pickup notice with its contact phone, time and
                            // place; the ID row depends on the ticket source.
                            if (ticketType.fetchType == 1) {
                                ll_ticket_desc.visibility = View.VISIBLE

                                when (exhibition.ticketSource.name) {
                                    "ARTREE" -> {
                                        ll_ID.visibility = View.GONE
                                    }
                                    "CATEYE" -> {
                                        ll_ID.visibility = View.VISIBLE
                                    }
                                }
                                tv_ticket_desc.text = ticketType.tips
                                // Null or empty pickup values are stored as "", so the labels
                                // below never print a null.
                                contactMobile = if (ticketType.contactMobile.isNullOrEmpty()) "" else ticketType.contactMobile
                                openTime = if (ticketType.fetchTime.isNullOrEmpty()) "" else ticketType.fetchTime
                                fetchAddress = if (ticketType.fetchAddress.isNullOrEmpty()) "" else ticketType.fetchAddress
                                tv_ticket_phone.text = "联系电话：" + contactMobile
                                tv_ticket_time.text = "取票时间：" + openTime
                                tv_ticket_address.text = "取票地点：" + fetchAddress
                            } else {
                                ll_ticket_desc.visibility = View.GONE
                                ll_ID.visibility = View.VISIBLE
                            }
                            if (!couponMaxPrice.isNullOrEmpty() && sellPrice[number - 1].toDouble() >= couponMaxPrice!!.toDouble()) {
                                priceNum(sellPrice[number - 1].toDouble(), couponPrice.toDouble(), discountPrice.toDouble(), newReducePrice.toDouble(), ticketType.postage.toDouble())
                                tv_coupon_deduction.text = "-￥" + String.format("%.2f", couponPrice.toDouble())
                            } else {
                                priceNum(sellPrice[number - 1].toDouble(), discountPrice.toDouble(), newReducePrice.toDouble(), ticketType.postage.toDouble())
                                tv_coupon_deduction.text = "-￥0.00"
                            }

                        }
                    }
                    pickTicketLayout.setOnSelectListener(fetchSelectListener)
                    // Sets the starting state for the first fetch way, following the same delivery
                    // and pickup rules as the select listener above.
                    pickTicketLayout.setOnTagClickListener(TagClickListener)
                    captionTV.text = fetch[0].fetchTypeName
                    ticketType = fetch[0]
                    if (ticketType.fetchType == 2) {
                        lineAddress.visibility = View.VISIBLE
                        if (presenter.ticketOrder!!.addresses.isEmpty()) {
                            noAddressLayout.visibility = View.VISIBLE
                        } else {
                            noAddressLayout.visibility = View.GONE
                            addressLayout.visibility = View.VISIBLE
                            val addresse = presenter.ticketOrder!!.addresses[0]
                            addressNameTV.text = addresse.recipientName
                            addressPhoneTV.text = addresse.recipientMobile
                            addressRegionTV.text = addresse.province.regionName + " " + addresse.city.regionName + " " + addresse.district.regionName + addresse.detailAddress
                            addressId = addresse.id
                            addressFreightTV.text = "运费：" + ticketType.postage + "元"
                            tv_fare.text = "￥" + ticketType.postage
                        }
                    } else {
                        lineAddress.visibility = View.GONE
                        noAddressLayout.visibility = View.GONE
                        addressLayout.visibility = View.GONE
                        addressId = -1
                        if (ticketType.fetchType == 1) {
                            ll_ticket_desc.visibility = View.VISIBLE

                            when (exhibition.ticketSource.name) {
                                "ARTREE" -> {
                                    ll_ID.visibility = View.GONE
                                }
                                "CATEYE" -> {
                                    ll_ID.visibility = View.VISIBLE
                                }
                            }
                            tv_ticket_desc.text = ticketType.tips
                            contactMobile = if (ticketType.contactMobile.isNullOrEmpty()) "" else ticketType.contactMobile
                            openTime = if (ticketType.fetchTime.isNullOrEmpty()) "" else ticketType.fetchTime
                            fetchAddress = if (ticketType.fetchAddress.isNullOrEmpty()) "" else ticketType.fetchAddress
                            tv_ticket_phone.text = "联系电话：" + contactMobile
                            tv_ticket_time.text = "取票时间：" + openTime
                            tv_ticket_address.text = "取票地点：" + fetchAddress
                        } else {
                            ll_ticket_desc.visibility = View.GONE
                            ll_ID.visibility = View.VISIBLE
                        }

                    }
                    // Postage is formatted to two decimals here; the listeners above show the raw
                    // postage string.
                    tv_fare.text = "￥" + String.format("%.2f", ticketType.postage.toDouble())
                    tv_goods_price.text = "￥" + String.format("%.2f", sellPrice[0].toDouble())

                    // Loads the first ticket unit's name, set number and unit id, which the
                    // presenter reads when it creates the order.
                    unitPrice = selectPic[0].name ?: ""
                    setNum = selectPic[0].setNumber
                    ceTicketUnitId = selectPic[0].ticketUnitId
                    unitPriceTV.text = String.format("%.2f", sellPrice[0].toDouble()) + "元"
                    confirmTV.text = "结算（" + number + "）"
                    if (selectPic[0].maxBuyLimit > 0) {
                        maxNumTV.text = "限购" + selectPic[0].maxBuyLimit + "份"
                        maxNumTV.visibility = View.VISIBLE
                    } else {
                        maxNumTV.visibility = View.GONE
                    }
                    maxBuyNum = selectPic[0].maxBuyLimit
                    currentAmount = selectPic[0].currentAmount
                    if (currentAmount > 0) {
                        confirmTV.isEnabled = true
                        confirmTV.setBackgroundColor(Color.parseColor("#FF5050"))
                    } else {
                        confirmTV.isEnabled = false
                        confirmTV.setBackgroundColor(Color.parseColor("#BDBDBD"))
                    }
                    numTV.text = number.toString()
                    // A positive first-order discount becomes discountPrice and is shown;
                    // otherwise discountPrice keeps its previous value, and the row is hidden.
                    if (ticketOrderDate.discount > 0) {
                        discountPrice = ticketOrderDate.discount.toString()
                        tv_event_offer.text = "-￥" + ticketOrderDate.discount
                        tv_first_order.text = "APP首单减免" + ticketOrderDate.discount + "元"
                        ll_first.visibility = View.VISIBLE
                    } else {
                        tv_event_offer.text = "-￥0.00"
                        ll_first.visibility = View.GONE
                    }
                    // Initial total for quantity 1, computed with the reductions known at this
                    // point.
                    if (ticketOrderDate.newUserReduce) newReducePrice = ticketOrderDate.newUserReducePrice
                    if (!couponMaxPrice.isNullOrEmpty() && sellPrice[number - 1].toDouble() >= couponMaxPrice!!.toDouble()) {
                        priceNum(sellPrice[number - 1].toDouble(), couponPrice.toDouble(), discountPrice.toDouble(), newReducePrice.toDouble(), ticketType.postage.toDouble())
                    } else {
                        priceNum(sellPrice[number - 1].toDouble(), discountPrice.toDouble(), newReducePrice.toDouble(), ticketType.postage.toDouble())
                    }
                    if (memberDiscount > 0 && memberDiscount < 100) {
                        ll_member_offer.visibility = View.VISIBLE
                        tv_member_order.text = ticketOrderDate.discountStandardTip
                    } else {
                        ll_member_offer.visibility = View.GONE
                    }
                    // With a new-user reduction, the coupon row shows that reduction and hides the
                    // more arrow, and no coupons are fetched. newReducePrice is stored before the
                    // total above, so that total already includes it.
                    if (ticketOrderDate.newUserReduce) {
                        newReducePrice = ticketOrderDate.newUserReducePrice
                        tv_coupon_num.text = ticketOrderDate.newUserReduceTip + " -￥" + newReducePrice
                        tv_coupon_num.setTextColor(Color.parseColor("#363636"))
                        iv_coupon_more.visibility = View.INVISIBLE
                    } else {
                        getCouponData()
                    }
                }
            } else {
                // No sessions means nothing can be bought, so the form and the settlement bar are
                // swapped for the empty view.
                sv.visibility = View.GONE
                settlementLayout.visibility = View.GONE
                EmptyTV.visibility = View.VISIBLE

            }
        }
    }

    /**
     * Coupon version of the total. For example, with discountStandard 0.9, price 100, coupon 10,
     * first-order 5, new-user 0 and postage 8: fee is 90, remain is 75, memberReduce is 10, the
     * total is 83.00, and the savings label is 25.00.
     */
    fun priceNum(sellPrice: Double, couponPrice: Double, discountPrice: Double, newUserReducePrice: Double, postage: Double) {
        val fee: Double = discountStandard * sellPrice
        val remain = fee - couponPrice - discountPrice - newUserReducePrice
        memberReduce = sellPrice - fee
        // When the reductions use up the whole fee, the buyer still pays the postage; for example,
        // a fee of 20 with 30 in reductions and postage 8 gives 8.
        if (remain > 0) {
            payAllPrice = remain + postage
        } else {
            payAllPrice = postage
        }
        numberMoneyTV.text = String.format("%.2f", if (payAllPrice > 0) payAllPrice else 0.00)
        tv_member_offer.text = "-￥" + String.format("%.2f", memberReduce)
        tv_discount.text = String.format("%.2f", memberReduce + couponPrice + discountPrice + newUserReducePrice) + "元"
    }

    /**
     * Same calculation as the overload above but without a coupon; for example, with 0.9, price
     * 100, first-order 5, new-user 0 and postage 0, the total is 85.00. Its member label uses a
     * different format from that overload.
     */
    fun priceNum(sellPrice: Double, discountPrice: Double, newUserReducePrice: Double, postage: Double) {
        val fee: Double = discountStandard * sellPrice
        val remain = fee - discountPrice - newUserReducePrice
        memberReduce = sellPrice - fee
        if (remain > 0) {
            payAllPrice = remain + postage
        } else {
            payAllPrice = postage
        }
        numberMoneyTV.text = String.format("%.2f", if (payAllPrice > 0) payAllPrice else 0.00)
        tv_member_offer.text = "-" + String.format("%.2f", memberReduce) + "元"
        tv_discount.text = String.format("%.2f", memberReduce + discountPrice + newUserReducePrice) + "元"
    }

    /**
     * A failed load hides the form and the settlement bar and shows the empty view, the same as
     * when there are no sessions.
     */
    override fun loadDetailFail() {
        sv.visibility = View.GONE
        settlementLayout.visibility = View.GONE
        EmptyTV.visibility = View.VISIBLE
    }

    /**
     * Shows a dialog listing the saved addresses. The list's child-click listener gets this
     * activity and the same list, and confirming the dialog copies the chosen address fields into
     * the address card.
     */
    private fun selectAddress(addresses: MutableList<Addresse>) {
        val dialogView = LayoutInflater.from(this@OrderFillFragment).inflate(R.layout.dialog_select_address_layout, null)
        val dialog = DialogUtils.SharePlatformDialogBuilder(this@OrderFillFragment, dialogView)
        dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(OrderFillAddressDialogDismissListener(dialog))
        // Adding a new address closes the dialog first; the new address comes back through the
        // AddAddressSuccess event, which reloads the detail.
        dialogView.findViewById<TextView>(R.id.tv_add_address).setOnClickListener {
            dialog.dismiss()
            startFragment(AddAddressFragment())
        }
        val addressRV = dialogView.findViewById<RecyclerView>(R.id.rv_address)
        addressRV.layoutManager = LinearLayoutManager(this@OrderFillFragment)
        val adapter = DialogAddressAdapter(addresses)
        adapter.onItemChildClickListener = OrderFillAddressItemClickListener(adapter, this@OrderFillFragment, addresses)
        addressRV.adapter = adapter

        dialogView.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dialog.dismiss()
            // An empty addressName means no address has been picked in this activity, so the first
            // saved address is shown and its id is used.
            if (addressName == "") {
                val addresse = presenter.ticketOrder!!.addresses[0]
                addressNameTV.text = addresse.recipientName
                addressPhoneTV.text = addresse.recipientMobile
                addressRegionTV.text = addresse.province.regionName + " " + addresse.city.regionName + " " + addresse.district.regionName + addresse.detailAddress
                addressId = addresse.id
                addressFreightTV.text = "运费：" + ticketType.postage + "元"
            } else {
                addressNameTV.text = addressName
                addressPhoneTV.text = addressPhone
                addressRegionTV.text = addressRegion
                addressId = addressId
                addressFreightTV.text = "运费：" + ticketType.postage + "元"
            }
        }
        dialog.show()
    }

    /**
     * Sticky and run on the main thread. The event is not removed here, so it is delivered again
     * whenever this activity registers, and each delivery reloads the detail for the current
     * ticket source.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun AddAddressSuccess(address: Events.AddAddressSuccess) {
        when (exhibition.ticketSource.name) {
            "ARTREE" -> {
                presenter.loadArtreeDetail()

            }
            "CATEYE" -> {
                presenter.loadCateyeDetail()
            }
        }
    }

    /**
     * Applies the coupon picked on another screen. The sticky event is removed first, so it is not
     * applied again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun finishedOrderFill(couponBean: Events.SelectCouponEvent) {
        EventBus.getDefault().removeStickyEvent(couponBean)
        couponMaxPrice = couponBean.coupon.rule.maxPrice.toString()
        couponId = couponBean.coupon.id
        couponPrice = couponBean.coupon.rule.reducePrice.toString()
        tv_coupon_num.text = "减" + couponPrice + "元"
        tv_coupon_num.setTextColor(Color.parseColor("#363636"))
        tv_coupon_deduction.text = "-￥" + String.format("%.2f", couponPrice.toDouble())
        // Recomputes for the current quantity, applying the coupon only when the price reaches its
        // threshold; this needs sellPrice and ticketType to be loaded already.
        if (sellPrice[number - 1].toDouble() >= couponMaxPrice!!.toDouble()) {
            priceNum(sellPrice[number - 1].toDouble(), couponPrice.toDouble(), discountPrice.toDouble(), newReducePrice.toDouble(), ticketType.postage.toDouble())
        } else {
            priceNum(sellPrice[number - 1].toDouble(), discountPrice.toDouble(), newReducePrice.toDouble(), ticketType.postage.toDouble())
            tv_coupon_deduction.text = "-￥0.00"
        }
    }


    /**
     * Back finishes the activity and then still passes the key to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish()
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Relies on orderId having been set to a non-null value before this call; it opens the payment
     * screen through the application context and then closes this form.
     */
    override fun createOrderSuccess(payAmount: Double) {

        OrderPayActivity.start(ArtreeApplicationContext.context, orderId!!, "支付订单")
        finish()
    }

    /**
     * Unregisters from EventBus, matching the registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Closes this screen, then opens the payment success screen with the order id, price and
     * payment type, using the application context.
     */
    fun showSuccess(orderId: String, price: String, payType: String) {
        this@OrderFillFragment.finish()
        PayOrderSuccessActivity.start(ArtreeApplicationContext.context, orderId, price, payType)
    }

    /**
     * Requests the user's coupons with status "ENABLE"; CouponCallback gets this activity to
     * handle the response.
     */
    fun getCouponData() {
        Domains.couponDomain.getCoupons("ENABLE", null).enqueue(CouponDataCallback(this@OrderFillFragment))
    }
}

/*
 * Confirm-order screen: it takes the items being bought from the intent and lists them. It works
 * out the unit count and the amount to pay, and submits the order through the presenter. In
 * onCreate the items are read, then totals are computed, then addresses and coupon availability
 * are requested. displayReceiptAddress picks an address and asks for delivery fees.
 * loadDeliveryFeesSuccess stores the fee, recomputes the totals and checks coupons again. Sticky
 * EventBus events deliver a chosen coupon and address refreshes, and each handler removes its
 * event. After a successful submit, the screen either goes on to payment or opens the order
 * detail.
 */
package com.dw.artree.shopping.shoppingcart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.AppManager
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.Addresse
import com.dw.artree.model.CouponModel
import com.dw.artree.model.OrderModel
import com.dw.artree.model.ShoppingCartModel
import com.dw.artree.model.SubmitOrderResData
import com.dw.artree.order.OrderDetailAct
import com.dw.artree.orders.ConfirmBuyGoodsAdapter
import com.dw.artree.orders.CouponsAct
import com.dw.artree.orders.ShoppingOrderDetailAct
import com.dw.artree.ui.found.buyticketdetail.DialogAddressAdapter
import com.dw.artree.ui.mall.commoditydetails.CommodityDetailsActivity
import com.dw.utils.BigDecimalUtils
import com.dw.utils.KeyConstants
import com.qmuiteam.qmui.widget.QMUITopBar

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 确认订单页
class ConfirmBuyAct : BaseFragmentActivity(), ConfirmBuyContract.View {

    /**
     * Set only in onCreate from the intent. Every calculate method iterates it and uses !! on
     * goodsNum, detail and ids, so an item with a null field throws.
     */
    lateinit var goodsList: List<ShoppingCartModel>
    var confirmBuyGoodsAdapter: ConfirmBuyGoodsAdapter = ConfirmBuyGoodsAdapter()

    /**
     * Total units across goodsList, written by calculatePriceNum and sent with loadDeliveryfees.
     */
    var count: Int = 0
    /**
     * Amount shown as payable: goods plus delivery minus the coupon's reducePrice, never below 0.
     */
    var totalPrice = 0.0
    /**
     * Stays 0.0 until loadDeliveryFeesSuccess delivers a fee.
     */
    var deliveryFees = 0.0
    /**
     * Goods-only sum without fees or coupon; this is the amount passed to loadCoupon.
     */
    var goodsTotalPrice = 0.0
    /**
     * Currently chosen receipt address; while null the submit button only shows a toast.
     */
    var address: Addresse? = null
    var addressList: MutableList<Addresse>? = null
    /**
     * Set only by onEventCoupon; its rule.reducePrice is subtracted from the payable amount.
     */
    var couponModel: CouponModel? = null
    override val presenter: ConfirmBuyContract.Presenter = ConfirmBuyPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_confirm_buy_layout)
        val topbar = findViewById<QMUITopBar>(R.id.topbar)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("确认订单")
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        // Opens the order detail for the OrderModel stored in the clicked child view's tag.
        confirmBuyGoodsAdapter.setOnItemChildClickListener { adapter, view, position ->
            // 商品数量
            val goodsNum = view.findViewById<TextView>(R.id.tv_goods_num)
            val index = goodsNum.tag.toString().toInt()
            val orderModel = view.tag as OrderModel

            OrderDetailAct.startOrderDetailAct(this@ConfirmBuyAct, orderModel.id.toString())
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = confirmBuyGoodsAdapter
        findViewById<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_view).isFocusable = false

        val bundle = this.intent
        // The extras hold a HashMap under key, and that map holds the item list under the same
        // key, as built by the first startToShopCartAct; otherwise a single item is under cartId.
        val hashMap = bundle.extras.getSerializable(key) as HashMap<String, MutableList<ShoppingCartModel>>?
        if (hashMap != null) {
            goodsList = hashMap[key] as MutableList<ShoppingCartModel>
            confirmBuyGoodsAdapter.setNewData(goodsList)
        } else {
            goodsList = mutableListOf(bundle.extras.getSerializable(cartId) as ShoppingCartModel)
            confirmBuyGoodsAdapter.setNewData(goodsList)
        }

        findViewById<TextView>(R.id.menu4).setOnClickListener {
            if (address == null) {
                ToastUtils.showShort("请先填写收货地址")
                return@setOnClickListener
            }

            val findViewById = findViewById<EditText>(R.id.tv_liuyan_content)
            // Payable sent to the server: with a coupon, BigDecimalUtils.sub(fees + goods,
            // reducePrice) never below 0, for example 10 + 100 − 20 = 90, otherwise fees + goods. Also sent are
            // the four parallel per-item arrays, the goods total, the fee, goods plus fee, and the
            // message text.
            presenter.submitOrder(address?.id!!, calculateCartIds(), couponModel?.let { BigDecimalUtils.sub(deliveryFees + calculateTotalPrice().toDouble(), it.rule.reducePrice).coerceAtLeast(0.0) } ?: deliveryFees + calculateTotalPrice().toDouble(), couponModel?.id, calculateDetailIds(),calculateGoodIds(),calculateGoodNums(),calculateGoodTotalPrice(),calculateTotalPrice().toDouble(),deliveryFees, calculateTotalPrice().toDouble() + deliveryFees,findViewById.text.toString())
        }

        findViewById<RelativeLayout>(R.id.rl_coupon).setOnClickListener {
            //跳转优惠券界面
            CouponsAct.startCouponsAct(this@ConfirmBuyAct, true,calculateTotalPrice())
        }

        findViewById<RelativeLayout>(R.id.rl_select_address).setOnClickListener {
            //跳转地址管理界面
            if (addressList!=null&&addressList!!.size>0){
                selectAddress()
            }else {
                ShopEditAddressAct.startToShopEditAddressAct(this@ConfirmBuyAct, null)
            }
        }

        // Sticky handlers run as soon as this registers, and onEventCoupon calls
        // calculatePriceNum, so goodsList must already be set here.
        EventBus.getDefault().register(this)
        // 获取用户的收货地址列表
        presenter.loadReceiptAddress()
        // Must run before loadCoupon, because it fills goodsTotalPrice; called earlier, loadCoupon
        // would get 0.0.
        calculatePriceNum()
        //判断用户是否有可用优惠券
        presenter.loadCoupon(goodsTotalPrice)

    }

    //计算用户购买商品数量以及金额
    fun calculatePriceNum() {
        // Example: items 2 × 30 and 1 × 50 give count 3 and goods 110. A fee of 10 makes 120, and
        // a coupon with reducePrice 20 leaves 100. A reducePrice of 150 would go negative and is
        // clamped to 0.
        count = 0
        totalPrice = 0.0
        for (item in goodsList) {
            count += item.goodsNum!!.toInt()
            totalPrice += BigDecimalUtils.mul(item.goodsNum!!.toDouble(), item.detail!!.price)
        }
        goodsTotalPrice = totalPrice
        findViewById<TextView>(R.id.tv_goods_num).text = "共" + count + "件商品 合计："
        findViewById<TextView>(R.id.menu1).text = "共" + count + "件商品"
        totalPrice = BigDecimalUtils.add(totalPrice, deliveryFees)
        couponModel?.let { totalPrice = BigDecimalUtils.sub(totalPrice, it.rule.reducePrice) }
        if (totalPrice < 0) {
            totalPrice = 0.0
        }
        findViewById<TextView>(R.id.tv_fri).text = "¥" + BigDecimalUtils.getDoubleString(deliveryFees)
        findViewById<TextView>(R.id.tv_total_price).text = "¥" + BigDecimalUtils.getDoubleString(totalPrice)
        findViewById<TextView>(R.id.menu3).text = "¥" + BigDecimalUtils.getDoubleString(totalPrice)
    }

    //计算提交订单所需要的cartIds参数
    fun calculateCartIds(): LongArray?{
        // Allocation depends only on the first item's id. Slots for items with id 0 keep the
        // default 0, and null is returned when the first id is 0.
        var ids: LongArray? = null
        // 第一个商品的购物车id为0时不传cartIds
        if (goodsList[0].id != 0L) {
            ids = LongArray(goodsList.size)
        }
        for ((index, item) in goodsList.withIndex()) {
            if (item.id!! != 0L) {
                ids!![index] = item.id!!
            }
        }
        return ids
    }

    //计算提交订单所需要的totalPrice参数
    fun calculateTotalPrice(): String {
        var price = 0.0
        for (item in goodsList) {
            price += BigDecimalUtils.mul(item.goodsNum!!.toDouble(), item.detail!!.price)
        }
        return price.toString()
    }

    //计算提交订单所需要的detailIds参数
    fun calculateDetailIds(): LongArray{
        // calculateDetailIds, calculateGoodIds, calculateGoodNums and calculateGoodTotalPrice all
        // follow goodsList order, so index i in each array refers to the same item.
        val detailIds = mutableListOf<Long>()
        for (item in goodsList) {
            detailIds.add(item.detail!!.id)
        }
        return detailIds.toLongArray()
    }

    //计算提交订单所需要的goodIds参数
    fun calculateGoodIds(): LongArray{
        val detailIds = mutableListOf<Long>()
        for (item in goodsList) {
            detailIds.add(item.goodsId!!)
        }
        return detailIds.toLongArray()
    }

    //计算提交订单所需要的goodNums参数
    fun calculateGoodNums(): LongArray{
        val detailIds = mutableListOf<Long>()
        for (item in goodsList) {
            detailIds.add(item.goodsNum!!.toLong())
        }
        return detailIds.toLongArray()
    }

    //计算提交订单所需要的goodTotalPrice参数
    fun calculateGoodTotalPrice(): DoubleArray{
        val detailIds = mutableListOf<Double>()
        for (item in goodsList) {
            // Line total per item, for example price 30 × quantity 2 = 60.
            detailIds.add(BigDecimalUtils.mul((item.detail!!.price),item.goodsNum!!.toDouble()))
        }
        return detailIds.toDoubleArray()
    }


    /**
     * Each defaultAddr item overwrites address, so the last default in the list wins. Without a
     * default, an already chosen address is kept, and only a null one falls back to the first
     * entry.
     */
    override fun displayReceiptAddress(address: MutableList<Addresse>) {
        addressList = address
        if (address.size > 0) {
            findViewById<ImageView>(R.id.img_locaiton).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_name_phone).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_address).visibility = View.VISIBLE
            //设置默认收货地址
            for (item in address) {
                if(item.defaultAddr){
                    this.address = item
                    setAddress()
                }
            }
            if(this.address==null) {
                this.address = addressList!![0]
                setAddress()
            }
            // Delivery fees depend on the chosen address and the unit count; the answer arrives in
            // loadDeliveryFeesSuccess.
            presenter.loadDeliveryfees(this.address!!.id,count)
        } else {
            // With an empty list only the label changes; address keeps its previous value.
            findViewById<TextView>(R.id.tv_name_phone).text = "添加收货地址"
        }
    }

    //接收用户的优惠券默认选择信息
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventCoupon(couponModel: CouponModel) {
        // Removing the sticky event keeps it from being delivered again to a later registration.
        // The new discount is applied at once through calculatePriceNum.
        EventBus.getDefault().removeStickyEvent(couponModel)
        this.couponModel = couponModel
        findViewById<TextView>(R.id.tv_coupon_info).text = couponModel.rule.name
        findViewById<TextView>(R.id.tv_choice).text="修改"
        calculatePriceNum()
    }

    //刷新显示的收货地址
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventAddress(address: Events.RefreshAddressLisEvent) {
        // After an address change, both the address list and coupon availability are reloaded.
        EventBus.getDefault().removeStickyEvent(address)
        presenter.loadReceiptAddress()
        presenter.loadCoupon(goodsTotalPrice)

    }

    fun setAddress(){
        findViewById<ImageView>(R.id.img_locaiton).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_name_phone).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_address).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_add_address).visibility = View.GONE
        if(address!=null) {
            findViewById<TextView>(R.id.tv_name_phone).text = address!!.recipientName + "   " + address!!.recipientMobile
            // A null district is left out of the address line.
            if (address!!.district != null) {
                findViewById<TextView>(R.id.tv_address).text = address!!.province.regionName + address!!.city.regionName + address!!.district.regionName + address!!.detailAddress
            } else {
                findViewById<TextView>(R.id.tv_address).text = address!!.province.regionName + address!!.city.regionName + address!!.detailAddress
            }
        }
    }

    override fun submitFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun submitSuccess(orderId: SubmitOrderResData) {

        // Posted sticky so the cart screen refreshes whenever it next registers.
        EventBus.getDefault().postSticky(Events.ShopCartRefreshEvent())

        // Orders that need payment fetch their detail first; displayOrderDetail then opens the
        // payment page and finishes.
        if (orderId.needPay) {
            presenter.loadOrderDetail(orderId.orderId)
        } else {
            ShoppingOrderDetailAct.startToOrderDetailAct(this, orderId.orderId)

            // Closes the commodity details page through AppManager as well as this screen.
            AppManager.getAppManager().finishActivity(KeyConstants.getClassName(CommodityDetailsActivity.javaClass as Class<Activity>, "CommodityDetailsActivity"))
            finish()
        }



    }

    override fun displayOrderDetail(shoppingCartModel: ShoppingCartModel) {
        PaymentAct.startPaymentAct(this,shoppingCartModel)
        finish()
    }

    //弹出选择收货地址的窗口
    private fun selectAddress() {
        var content =
            LayoutInflater.from(this).inflate(R.layout.dialog_select_address_layout, null)

        val report = DialogUtils.SharePlatformDialogBuilder(this, content)
        content.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            report.dismiss()
        }

        //跳转新增收货地址界面
        content.findViewById<TextView>(R.id.tv_add_shop_address).setOnClickListener {
            report.dismiss()
            ShopEditAddressAct.startToShopEditAddressAct(this@ConfirmBuyAct, null)

        }

        var repalyList = content.findViewById<RecyclerView>(R.id.rv_address)
        repalyList.layoutManager = LinearLayoutManager(this)

        if (addressList != null) {
            var adapter = DialogAddressAdapter(addressList!!)
            adapter.selectedAddresse = address
            // Safe to dereference here: selectAddress runs only with a non-empty list, and in that
            // case displayReceiptAddress has already set address.
            adapter.selectedAddresse!!.seletedState = true
            adapter.setOnItemChildClickListener { baseAdapter, view, position ->
                for (item in baseAdapter.data) {
                    (item as Addresse).seletedState = false
                }
                adapter.selectedAddresse = baseAdapter.data[position] as Addresse
                adapter.selectedAddresse!!.seletedState = true
                adapter.notifyDataSetChanged()
            }
            repalyList.adapter = adapter
        }

        content.findViewById<TextView>(R.id.tv_get_commodity).setOnClickListener {
            report.dismiss()
            // 选择地址 更新
            address = (repalyList.adapter as DialogAddressAdapter).selectedAddresse
            setAddress()
            presenter.loadDeliveryfees(this.address!!.id,count)

        }
        report.show()
    }

    override fun onDestroy() {
        // Unregistering keeps EventBus from calling into this destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    //获取快递费用的接口回调
    override fun loadDeliveryFeesSuccess(deliveryFees: Double) {
        // The fee is stored before calculatePriceNum, which adds it into the payable amount.
        // loadCoupon still receives the goods-only total.
        this.deliveryFees = deliveryFees
        calculatePriceNum()
        presenter.loadCoupon(goodsTotalPrice)

    }
    //有可用优惠券
    override fun hasCoupon() {
        // Available coupons show a prompt label, and noCoupon clears it.
        findViewById<TextView>(R.id.tv_choice).text="请选择"
    }

    override fun noCoupon() {
        findViewById<TextView>(R.id.tv_choice).text=""

    }



    companion object {
        /**
         * Used both as the Bundle key and as the map key inside it.
         */
        const val key = "key"
        const val cartId = "cartId"

        fun startToShopCartAct(context: Activity, listData: HashMap<String, MutableList<ShoppingCartModel>>) {
            val intent = Intent(context, ConfirmBuyAct::class.java)
            val bundle = Bundle()
            bundle.putSerializable(key, listData)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
        /**
         * Stores the item under cartId, which onCreate reads when key is absent.
         */
        fun startToShopCartAct(context: Activity, order: ShoppingCartModel) {
            val intent = Intent(context, ConfirmBuyAct::class.java)
            val bundle = Bundle()
            bundle.putSerializable(cartId, order)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}

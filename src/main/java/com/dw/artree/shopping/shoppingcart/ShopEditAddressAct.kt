/*
 * Provides a form for adding a new shipping address or editing an existing one, chosen by whether
 * an Addresse arrives in the launch Intent. In edit mode, onCreate fills the fields and the
 * province, city and district ids from that address. initData fetches the region tree from the
 * server and flattens it into three parallel name lists for a three-level picker, whose selection
 * writes the ids back. addAddress validates the form and copies the inputs into the contract
 * properties that the presenter reads. It then asks the presenter to add or update, and onSuccess
 * posts a sticky refresh event and closes the screen.
 */
package com.dw.artree.shopping.shoppingcart

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.PhoneFormatCheckUtils
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.cuslistener.ViewOnClickListener
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.Addresse
import com.dw.artree.model.Region
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.greenrobot.eventbus.EventBus

class ShopEditAddressAct: BaseFragmentActivity(), ShopEditAddressContract.View {
    var address: Addresse? = null

    companion object {
        /**
         * Bundle key under which startToShopEditAddressAct stores the address and onCreate reads
         * it back.
         */
        const val params = "key"

        /**
         * A null address adds no extras, so onCreate finds no bundle and opens in add mode; a
         * non-null address is passed as a Serializable and opens edit mode.
         */
        fun startToShopEditAddressAct(context: Context, address: Addresse?){
            val intent = Intent(context, ShopEditAddressAct::class.java)
            if (address != null) {
                val bundle =  Bundle()
                bundle.putSerializable(params, address)
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }

    /**
     * These ids come either from the passed address or from the picker callback, and the presenter
     * reads them through the contract; they stay 0 until one of those sets them.
     */
    override var provinceId = 0L
    override var cityId = 0L
    override var districtId = 0L
    /**
     * -1 marks a new address; addAddress calls presenter.addAddress for -1 and
     * presenter.updateAddress for any other id.
     */
    override var addrId = -1L
    /**
     * These lateinit fields are assigned only in addAddress after validation passes, so reading
     * them before that throws UninitializedPropertyAccessException.
     */
    override lateinit var recipientName: String
    override lateinit var recipientMobile: String
    override lateinit var detailAddress: String
    override var isDefault = false
    /**
     * Null until the regions request succeeds; the picker callback dereferences it with !!.
     */
    var region: List<Region>? = null
    // Province, city and district names for the three-level picker
    private val options1Items: MutableList<String> = ArrayList()
    /**
     * options2Items[i] holds the city names of province i, and options3Items[i][j] holds the
     * district names of city j in province i, so picker indices map straight back into region.
     */
    private val options2Items: MutableList<MutableList<String>> = ArrayList()
    private val options3Items: MutableList<MutableList<MutableList<String>>> = ArrayList()
    override val presenter: ShopEditAddressContract.Presenter = ShopEditAddressPresenter(this)
    /**
     * string_array and chinaArea are parallel: the index the user picks from chinaArea selects the
     * code at the same index here.
     */
    var string_array = arrayOf("+86", "+852", "+886")
    var chinaArea = arrayOf("中国大陆", "中国香港", "中国台湾")


    /**
     * Created on first use in initData and dismissed by initDataList once the lists are built, or
     * when the regions request ends without them.
     */
    private val tipDialog: QMUITipDialog by lazy {
        QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载...")
                .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_shop_edit_address_layout)
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Extras exist only when the activity was started with a non-null address.
        val bundle = intent.extras
        if (bundle != null) {
            address = bundle.getSerializable(ShopEditAddressAct.params) as Addresse
        }

        if (address != null){
            findViewById<QMUITopBar>(R.id.topbar).setTitle("编辑收货地址")
            findViewById<TextView>(R.id.tv_save).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_del_address).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_edit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_save).visibility = View.GONE

            // Copying the ids means an address whose region is not re-picked still saves with its
            // original province, city and district.
            addrId = address!!.id
            provinceId = address!!.province.id.toLong()
            cityId = address!!.city.id.toLong()
            // Copies the whole detailAddress string into the field as a char array range from 0 to
            // its length.
            findViewById<EditText>(R.id.et_address).setText(address!!.detailAddress.toCharArray(), 0, address!!.detailAddress.length)
            findViewById<TextView>(R.id.tv_select).text = "${address!!.province.regionName}${address!!.city.regionName}"
            if (address!!.district != null) {
                districtId = address!!.district.id.toLong()
                // The district name is appended with no separator, whereas the picker joins its
                // three names with spaces.
                findViewById<TextView>(R.id.tv_select).text = "${findViewById<TextView>(R.id.tv_select).text}${address!!.district.regionName}"
            }

            // When defaultAddr is false the switch keeps its layout state.
            if (address!!.defaultAddr) {
                findViewById<SwitchCompat>(R.id.default_switch).isChecked = true
            }

        }else{
            findViewById<QMUITopBar>(R.id.topbar).setTitle("添加收货地址")
            findViewById<TextView>(R.id.tv_save).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_del_address).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_edit).visibility = View.GONE
            findViewById<TextView>(R.id.tv_save).visibility = View.VISIBLE
        }
        // A fresh picker is built on every tap from whatever the option lists hold at that moment.
        findViewById<RelativeLayout>(R.id.select_location).setOnClickListener {
            initOptionsAddress()
        }

        // Both save buttons (tv_save in add mode, ll_tv_save in edit mode) call addAddress, which
        // chooses add or update by addrId.
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            addAddress()
        }

        findViewById<LinearLayout>(R.id.ll_del_address).setOnClickListener {
            showDelShopCartDialog()
        }

        findViewById<LinearLayout>(R.id.ll_prefix).setOnClickListener {
            showChinaArea()
        }

        findViewById<TextView>(R.id.ll_tv_cancel).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.ll_tv_save).setOnClickListener {
            addAddress()
        }
        // intView fills the name and phone fields, and initData then starts loading the region
        // data.
        intView()
        initData()
    }

    /**
     * The left button confirms and asks the presenter to delete, while the right button only
     * closes the dialog.
     */
    fun showDelShopCartDialog(){
        DialogUtils.showModelDialog(this, "提示", "确定要删除地址吗？", "确定", "取消", object :
                ViewOnClickListener {
            override fun onLeftClick() {
                presenter.delAddress()
            }

            override fun onRightClick() {

            }
        })
    }



    fun intView(){
       if (address != null){
           findViewById<EditText>(R.id.et_name).setText(address!!.recipientName.toCharArray(), 0, address!!.recipientName.length)
           // A Hong Kong or Taiwan number was saved with its code in front; the code goes back to
           // tv_area_code and the field gets the local number.
           val code = string_array.firstOrNull { address!!.recipientMobile.startsWith(it) }
           if (code != null) findViewById<TextView>(R.id.tv_area_code).text = code
           val mobile = address!!.recipientMobile.removePrefix(code ?: "")
           findViewById<EditText>(R.id.et_phone).setText(mobile.toCharArray(), 0, mobile.length)
       }
    }


    /**
     * The loading dialog is shown before the request starts and is dismissed inside initDataList,
     * which the success callback reaches, and in onComplete, so it also closes when the request fails.
     */
    private fun initData(){
        tipDialog.show()
        Domains.ticketsDomain.regions().enqueue(object : AbsCallback<List<Region>>() {
            override fun onBusinessSuccess(model: Model<List<Region>>){
            region = model.data
            initDataList(region!!)
        }

            override fun onComplete() {
                tipDialog.dismiss()
            }
        })
    }

    /**
     * Walks the tree province → city → district, appending to the three lists in the same order so
     * their indices line up. A city with no districts gets a single empty string, so its third
     * column still has an index 0.
     */
    private fun initDataList(region: List<Region>){
        for (reg in region){
            options1Items.add(reg.regionName)
            val children1 = ArrayList<String>()
            val children2 = ArrayList<MutableList<String>>()
            for (reg2 in reg.children){
                val items3 = ArrayList<String>()
                children1.add(reg2.regionName)
                if(reg2.children.isEmpty()){
                    items3.add("")
                }else{
                    for (reg3 in reg2.children){
                        items3.add(reg3.regionName)
                    }
                }
                children2.add(items3)
            }
            options2Items.add(children1)
            options3Items.add(children2)
        }
        tipDialog.dismiss()

    }

    /**
     * Writes the code at the chosen index, for example index 1 → "+852", into tv_area_code.
     */
    fun showChinaArea(){
        DialogUtils.showChinaArea(this, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                findViewById<TextView>(R.id.tv_area_code).text = string_array[selectIndex]
            }

            override fun cancel() {
            }

        }, chinaArea)
    }


    /**
     * Hides the soft keyboard first so the bottom picker is not covered.
     */
    private fun initOptionsAddress(){
        KeyboardUtils.hideSoftInput(this)
        val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(this, object : OnOptionsSelectListener{
            // i, i1 and i2 are the province, city and district indices. districtId is reset to 0
            // when the chosen city has no districts.
            override fun onOptionsSelect(i: Int, i1: Int, i2: Int, view: View?) {
                val sb = StringBuilder()
                val region = region!![i]
                provinceId = region.id
                cityId = region.children[i1].id
                if (region.children[i1].children.isNotEmpty()){
                    districtId = region.children[i1].children[i2].id
                } else {
                    districtId = 0L
                }
                // For a city without districts the third name is the "" placeholder, so the label
                // ends with a trailing space.
                sb.append(options1Items[i]).append(" ").append(options2Items[i][i1])
                        .append(" ").append(options3Items[i][i1][i2])
                findViewById<TextView>(R.id.tv_select).text = sb.toString()
            }

        }).setContentTextSize(14).setDividerColor(Color.GRAY).setSelectOptions(0, 0, 0)
          .setBgColor(Color.WHITE).setTitleBgColor(Color.WHITE).setCancelColor(Color.BLACK)
          .setSubmitColor(Color.BLUE).setSubCalSize(14).setLineSpacingMultiplier(2.0f)
          .setTextColorCenter(Color.BLACK).isCenterLabel(false).setBackgroundId(0x66000000)
                .isRestoreItem(true).build()

        pvOptions.setPicker(options1Items, options2Items, options3Items)
        pvOptions.show()

    }

    /**
     * Checks run in order and the first failure shows a toast and returns. With the mainland code
     * (+86, or none picked yet) the phone must be exactly 11 characters and also pass isMobile; a
     * Hong Kong or Taiwan number is taken as typed and saved with its code in front, for example
     * "+85291234567". The region label must differ from the layout's initial prompt text.
     */
    fun addAddress(){
        if(TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).text.toString())){
            ToastUtils.showShort("请输入收货人姓名")
            return
        }
        if(TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString())){
            ToastUtils.showShort("请输入手机号")
            return
        }

        val areaCode = findViewById<TextView>(R.id.tv_area_code).text.toString()
        val mainland = areaCode.isEmpty() || areaCode == string_array[0]
        if(mainland && findViewById<EditText>(R.id.et_phone).text.toString().length != 11){
            ToastUtils.showShort("请输入正确的手机号")
            return
        }

        if(mainland && !PhoneFormatCheckUtils.isMobile(findViewById<EditText>(R.id.et_phone).text.toString())){
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        if(findViewById<TextView>(R.id.tv_select).text == "请选择"){
            ToastUtils.showShort("请选择所在地区")
            return
        }
        if(TextUtils.isEmpty(findViewById<EditText>(R.id.et_address).text.toString())){
            ToastUtils.showShort("请填写详细地址")
            return
        }
        // The length is taken after trimming, so "  abc  " counts 3 characters and is rejected.
        if (findViewById<EditText>(R.id.et_address).text.toString().trim().length < 5){
            ToastUtils.showShort("详细地址信息不能少于5个字符")
            return
        }
        // The contract properties are filled only after every check passes, because the presenter
        // reads them during add or update.
        isDefault = findViewById<SwitchCompat>(R.id.default_switch).isChecked
        detailAddress = findViewById<EditText>(R.id.et_address).text.toString()
        recipientMobile = (if (mainland) "" else areaCode) + findViewById<EditText>(R.id.et_phone).text.toString()
        recipientName = findViewById<EditText>(R.id.et_name).text.toString()
        if (addrId == -1L){
            presenter.addAddress()
        }else{
            presenter.updateAddress()
        }

    }

    /**
     * The event is posted sticky, so a subscriber that registers after this screen finishes still
     * receives it.
     */
    override fun onSuccess() {
        EventBus.getDefault().postSticky(Events.RefreshAddressLisEvent())
        this@ShopEditAddressAct.finish()
    }

    override fun delSuccess() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}

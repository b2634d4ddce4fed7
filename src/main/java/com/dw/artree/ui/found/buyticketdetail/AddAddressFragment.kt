/*
 * Collects a recipient name, phone number, region and street address, and submits them as a new
 * delivery address. When the view is created, the fragment requests the region tree. It flattens
 * the tree into three parallel name lists for a three-column picker and shows a loading dialog
 * while the request runs. Picking a region stores the province, city and optional district ids and
 * fills the region label. The save button validates the fields in order, sends the ids and text,
 * and on business success posts a sticky event and pops the back stack.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.PhoneFormatCheckUtils
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.Region
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.greenrobot.eventbus.EventBus

class AddAddressFragment : BaseFragment() {

    private lateinit var root: View

    private val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    private val nameET: EditText by lazy { root.findViewById<EditText>(R.id.et_name) }
    private val phoneET: EditText by lazy { root.findViewById<EditText>(R.id.et_phone) }
    private val selectLocation: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.select_location) }
    private val addressET: EditText by lazy { root.findViewById<EditText>(R.id.et_address) }
    private val selectTV: TextView by lazy { root.findViewById<TextView>(R.id.tv_select) }
    /**
     * Region tree from the server; picker indexes are resolved against it, so it must keep the
     * same order as the three option lists.
     */
    var region: List<Region>? = null
    /**
     * Parallel to region: options1Items[i] is province i's name, options2Items[i][j] is its city
     * j's name, and options3Items[i][j][k] is that city's district k.
     */
    private val options1Items: ArrayList<String> = ArrayList()
    private val options2Items: ArrayList<List<String>> = ArrayList()
    private val options3Items: ArrayList<List<List<String>>> = ArrayList()
    /**
     * These stay 0 until a region is picked; the label check in the save handler blocks submission
     * before that.
     */
    private var provinceId: Long = 0
    private var cityId: Long = 0
    /**
     * Null when the chosen city has no districts.
     */
    private var districtId: Long? = null

    private val tipDialog: QMUITipDialog by lazy {
        QMUITipDialog.Builder(activity)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("正在加载...")
            .create()
    }

    private fun getName(): String {
        return nameET.text.toString().trim()
    }

    private fun getPhone(): String {
        return phoneET.text.toString().trim()
    }

    private fun getAddress(): String {
        return addressET.text.toString().trim()
    }

    /**
     * Builds the view, wires the back and save buttons, starts loading regions, and opens the
     * picker when the region row is tapped.
     */
    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_add_address)
        topbar.addLeftBackImageButton().setOnClickListener { fragmentManager!!.popBackStack() }
        val right = topbar.addRightTextButton("保存", R.id.right)
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        right.setTextColor(Color.parseColor("#212121"))
        right.setOnClickListener {
            // Checks run top to bottom and only the first failing one shows a toast; the request
            // is sent only when all of them pass.
            when {
                getName().isEmpty() -> ToastUtils.showShort("请输入姓名")
                getPhone().isEmpty() -> ToastUtils.showShort("请输入手机号")
                !PhoneFormatCheckUtils.isMobile(getPhone()) -> ToastUtils.showShort("手机号不正确")
                getPhone().length != 11 -> ToastUtils.showShort("手机号不正确")
                // The label keeps its placeholder text until onOptionsSelect replaces it, so a
                // match here means no region has been picked.
                selectTV.text == "请选择" -> ToastUtils.showShort("请选择所在地区")
                getAddress().isEmpty() -> ToastUtils.showShort("请填写详细地址")

                else -> Domains.ticketsDomain.addrs(
                    provinceId,
                    cityId,
                    districtId,
                    getAddress(),
                    getName(),
                    getPhone()
                ).enqueue(object : AbsCallback<Unit>() {
                    // Success handling lives in onBusinessSuccess, so the toast, sticky event and
                    // pop run only on business success.
                    override fun onComplete() {

                    }

                    override fun onBusinessSuccess(model: Model<Unit>) {
                        ToastUtils.showShort("保存成功")
                        EventBus.getDefault().postSticky(Events.AddAddressSuccess())
                        fragmentManager?.popBackStack()
                    }
                })
            }
        }
        topbar.setTitle("添加收货地址")
        initData()
        selectLocation.setOnClickListener {
            initOptionsAddress()
        }
        return root
    }

    /**
     * Shows the loading dialog and fetches regions; on business success the tree is stored and
     * flattened, and onComplete hides the dialog.
     */
    private fun initData() {
        tipDialog.show()
        Domains.ticketsDomain.regions().enqueue(object : AbsCallback<List<Region>>() {
            override fun onBusinessSuccess(model: Model<List<Region>>) {
                region = model.data
                initDataList(region!!)
            }

            override fun onComplete() {
                tipDialog.dismiss()
            }
        })
    }

    /**
     * Appends to the option lists without clearing them, building one city list and one nested
     * district list per province.
     */
    private fun initDataList(region: List<Region>?) {
        region!!.forEach {
            options1Items.add(it.regionName)
            val cityList = ArrayList<String>()
            val cityListList = ArrayList<List<String>>()
            it.children.forEach { city ->
                val areaList = ArrayList<String>()
                cityList.add(city.regionName)
                // A city without districts gets a single empty entry so the third column still has
                // one item for it; for example, province P whose only city C has no districts adds
                // [[""]] to options3Items.
                if (city.children.isEmpty()) {
                    areaList.add("")
                } else {
                    city.children.forEach { area ->
                        areaList.add(area.regionName)
                    }
                }
                cityListList.add(areaList)
            }
            options2Items.add(cityList)
            options3Items.add(cityListList)
        }
        // The loading dialog is dismissed here, after the lists are filled, and also when the
        // request completes.
        tipDialog.dismiss()
    }

    /**
     * Hides the keyboard and shows a three-column picker over the current option lists, starting
     * at the first item of each column.
     */
    private fun initOptionsAddress() {
        hideKeyBoard()
        val pvOptions =
            OptionsPickerBuilder(
                activity,
                object : OnOptionsSelectListener {
                    override fun onOptionsSelect(
                        options1: Int,
                        option2: Int,
                        options3: Int,
                        v: View?
                    ) {

                        // Picker indexes map straight into region because the option lists were
                        // built from it in the same order.
                        provinceId = region!![options1].id
                        cityId = region!![options1].children[option2].id
                        // When the city has no districts, options3 can only be 0 and points at the
                        // empty placeholder, so the district id is cleared instead of looked up.
                        if (region!![options1].children[option2].children.isNotEmpty()) {
                            districtId =
                                region!![options1].children[option2].children[options3].id
                        } else {
                            districtId = null
                        }
                        // For a city without districts the third part is the empty string, so the
                        // label ends with a space, e.g. "P C ".
                        val tx = options1Items[options1] + " " +
                                options2Items[options1][option2] + " " +
                                options3Items[options1][option2][options3]
                        selectTV.text = tx
                    }
                })
                .setContentTextSize(14)
                .setDividerColor(Color.GRAY)
                .setSelectOptions(0, 0, 0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2f)
                .setTextColorCenter(Color.BLACK)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .isRestoreItem(true)
                .build<Any>()
        // The lists passed here are whatever initDataList has filled so far; before the region
        // request succeeds they are empty.
        pvOptions.setPicker(options1Items, options2Items, options3Items)
        pvOptions.show()
    }

}

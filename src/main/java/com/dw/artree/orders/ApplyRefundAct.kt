/*
 * Lets the user request a refund for the shop order passed in through the intent. On start it
 * lists the order's goods and fetches the allowed refund types and reasons. Picking a type fills
 * the reason list that a dialog then offers. Chosen pictures are kept in selectPicList, which ends
 * with a null entry that stands for the add-picture cell. Submitting checks that a type and a
 * reason are chosen, then uploads the pictures one at a time through a broadcast receiver that
 * collects the returned ids, and calls publish only after the last upload; with no pictures it
 * calls publish at once.
 */
package com.dw.artree.orders

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.HttpConstant
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.NameLabel
import com.dw.artree.model.Pic
import com.dw.artree.model.RefundGoodsData
import com.dw.artree.model.ShoppingCartModel
import com.dw.library.ExpandableHeightGridView
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import flexjson.JSONDeserializer

import java.io.File

import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

import org.greenrobot.eventbus.EventBus

class ApplyRefundAct: BaseFragmentActivity() {

    /**
     * Set in onCreate from the intent extra and dereferenced with !! afterwards, so the activity
     * must be started with a ShoppingCartModel under the params key, as startToApplyRefundAct
     * does.
     */
    var shopCartModel: ShoppingCartModel? = null
    var orderId: Long = -1L

    var applyRefundAdapter = ApplyRefundAdapter()

    var picAdapter: SelectPicsAdapter? = null

    /**
     * Position in selectPicList of the picture currently uploading; it advances by one per
     * completed upload.
     */
    var index = 0

    /**
     * Server ids of the uploaded pictures, in upload order; they are joined into the submit
     * request.
     */
    var picIds: MutableList<String> = ArrayList()

    /**
     * Both selections stay null until the user picks them, and prePublish refuses to submit while
     * either is null.
     */
    var refundTypeNameLabel: NameLabel? = null
    var refundReasonNameLabel: NameLabel? = null

    var refundGoodsData: RefundGoodsData? = null

    var refundTypeAdapter = RefundTypeAdapter()

    var refundReasonList: MutableList<NameLabel> = mutableListOf()

    /**
     * Position of the chosen refund type in refundTypeAdapter, or -1 before a choice; publish uses
     * position 0 to decide which request field gets the reason.
     */
    var reasonTypeIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_apply_refound_activity)
        val topBar = findViewById<QMUITopBar>(R.id.topbar)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.setTitle("申请退款")
        shopCartModel = intent.getSerializableExtra(ApplyRefundAct.params) as ShoppingCartModel

        val goodsRV = findViewById<RecyclerView>(R.id.recycler_view)
        goodsRV.layoutManager = LinearLayoutManager(goodsRV.context)

        applyRefundAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.getId()) {
                else -> {
                }
            }
        }

        goodsRV.adapter = applyRefundAdapter

        findViewById<RecyclerView>(R.id.recycler_view).setNestedScrollingEnabled(false)
        // The goods list shows the order's goods orders as they arrived in the intent extra.
        applyRefundAdapter.setNewData(shopCartModel!!.goodsOrders)

        val refundTypeRV = findViewById<RecyclerView>(R.id.recycler_view_refund_type)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        refundTypeRV.addItemDecoration(divider)
        refundTypeRV.layoutManager = LinearLayoutManager(refundTypeRV.context)

        // Choosing a type always clears any earlier reason and its label, so a reason from the
        // other list can never be submitted with the new type. A type named "REFUND" offers
        // reasons; any other type offers allReasons.
        refundTypeAdapter.setOnItemChildClickListener { adapter, view, position ->
            refundTypeNameLabel = refundTypeAdapter.data[position]
            reasonTypeIndex = position
            if (refundTypeNameLabel!!.name == "REFUND") {
                refundGoodsData?.reasons
                refundReasonNameLabel = null
                findViewById<TextView>(R.id.tv_selected_answer).text = ""
                refundReasonList.clear()
                refundReasonList.addAll(refundGoodsData?.reasons!!.toMutableList())
            } else {
                refundGoodsData?.allReasons
                refundReasonList.clear()
                refundReasonNameLabel = null
                findViewById<TextView>(R.id.tv_selected_answer).text = ""
                refundReasonList.addAll(refundGoodsData?.allReasons!!.toMutableList())
            }

            // The adapter receives the chosen position as selectedIndex.
            refundTypeAdapter.selectedPosition = position
        }

        refundTypeRV.adapter = refundTypeAdapter
        findViewById<RecyclerView>(R.id.recycler_view_refund_type).setNestedScrollingEnabled(false)

        findViewById<RelativeLayout>(R.id.rl_refound_choice).setOnClickListener {
            showReasonDialog()
        }

        findViewById<ImageView>(R.id.img_upload_pic).setOnClickListener {
            checkStoragePermission()
        }

        findViewById<TextView>(R.id.ll_bottom_menu).setOnClickListener {
            prePublish()
        }

        // Started last, after every adapter is attached, so the refund types can be shown as soon
        // as the response arrives.
        loadRefundInfo()
    }

    var READ_FIND_STORAGE_REQUEST = 99

    /**
     * If read access is not yet granted, it requests read and write storage under code 99 and does
     * not open the picker; otherwise it opens the picker straight away.
     */
    fun checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), READ_FIND_STORAGE_REQUEST)
        } else {
            openSelectPicUI()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == READ_FIND_STORAGE_REQUEST &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openSelectPicUI()
        }
    }

    var file: File? = null
    var imageUri: Uri? = null

    // 选择图片
    fun openSelectPicUI() {
        file = null
        // Choice 0 opens PersonalAvatarActivity. Choice 1 opens the gallery for multiple images,
        // capped at maxSelect. Choice 2 opens the camera. Both picker paths return under request
        // code 188, which onActivityResult handles.
        DialogUtils.showPhotoSelectDialog(this, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                when (selectIndex) {
                    0 -> {
                        ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    }
                    1 -> PictureSelector.create(this@ApplyRefundAct)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(themeId)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .maxSelectNum(maxSelect)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    2 -> PictureSelector.create(this@ApplyRefundAct).openCamera(PictureMimeType.ofImage()).theme(themeId).forResult(PictureConfig.CHOOSE_REQUEST)
                    else -> {
                    }
                }
            }

            override fun cancel() {
            }

        }, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results with request code 188 change the picture list; any other result
        // is ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val pickList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    val pathList: MutableList<String> = mutableListOf()

                    if (pickList.size > 0) {
                        // The first batch is followed by a null add-cell. Later batches go in
                        // before that null. Example: [a, b, null] plus picks [c, d] becomes [a, b,
                        // c, d, null].
                        if (selectPicList.size == 0) {
                            selectPicList.addAll(pickList)
                            selectPicList.add(null)
                        } else {
                            selectPicList.addAll(selectPicList.size - 1, pickList)
                        }
                        setupPicsAdapter()
                    }
                }
                else -> {
                }
            }
        }
    }

    fun loadRefundInfo() {
        // The refund info is keyed by the order id and the first goods order's id, so goodsOrders
        // must hold at least one entry.
        Domains.shopOrdersDomain.loadApplyRefundInfo(shopCartModel!!.id!!,
                shopCartModel!!.goodsOrders!![0].id).enqueue(object : AbsCallback<RefundGoodsData>() {
            override fun onBusinessSuccess(model: Model<RefundGoodsData>) {

                refundGoodsData = model.data
                refundGoodsData?.let {
                    val refundTypes = it.refundTypes

                    // For an order in status WAIT, only the first refund type is offered; with
                    // none the list is left empty. Other statuses get every type.
                    if (shopCartModel!!.status!!.name == "WAIT") {
                        var newRefundTypes = arrayListOf<NameLabel>()
                        if (refundTypes.size > 0) {
                            newRefundTypes.add(refundTypes.toMutableList()[0])
                        }
                        refundTypeAdapter.setNewData(newRefundTypes)

                    } else {
                        refundTypeAdapter.setNewData(refundTypes)
                    }
                }

            }

            override fun onComplete() {
                super.onComplete()
            }
        })
    }

    val themeId: Int by lazy { R.style.picture_white_style }
    /**
     * Remaining number of pictures the gallery may return, recomputed by setupPicsAdapter.
     */
    var maxSelect = 6 // 从6张开始

    /**
     * Picked media followed by one trailing null while non-empty, so the picture count is size -
     * 1.
     */
    var selectPicList: MutableList<LocalMedia?> = mutableListOf()

    /**
     * A fresh adapter is set after every change instead of a notify call, so the grid is rebuilt
     * from selectPicList. The free slots are 6 minus the picture count; for example, [a, b, c,
     * null] gives 6 - 3 = 3.
     */
    internal fun setupPicsAdapter() {
        findViewById<ExpandableHeightGridView>(R.id.pics_ehgv).adapter = SelectPicsAdapter()
        findViewById<ExpandableHeightGridView>(R.id.pics_ehgv).isExpanded = true

        maxSelect = 6 - maxOf(selectPicList.size - 1, 0)
    }

    inner class SelectPicsAdapter : BaseAdapter() {

        private var cell: View? = null

        override fun getItem(position: Int): Any? {
            return selectPicList[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return selectPicList.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val inflater = ArtreeApplicationContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // A cell is built and wired only when nothing is recycled; a recycled convertView is
            // returned as it is.
            if (convertView == null) {
                cell = inflater.inflate(R.layout.item_feed_back_pic, null)
                // The delete handler keeps the position it had when the cell was built. When only
                // the null add-cell remains after a removal, that null is dropped too, so
                // selectPicList becomes empty again.
                cell!!.findViewById<ImageView>(R.id.delete_iv).setOnClickListener {
                    selectPicList.removeAt(position)
                    if (selectPicList.size == 1) {
                        selectPicList.remove(null)
                    }
                    setupPicsAdapter()
                }

                val imgV = cell!!.findViewById<ImageView>(R.id.pic_img)
                if (selectPicList[position] != null) {
                    GlideUtils.loadUrlTransImage(ArtreeApplicationContext.context, selectPicList[position]!!.path, imgV, 5)
                } else {
                    cell!!.findViewById<ImageView>(R.id.delete_iv).visibility = View.GONE
                    if (selectPicList.size == 7) {
                        imgV.visibility = View.GONE
                    } else {
                        imgV.visibility = View.VISIBLE
                        imgV.setImageResource(R.mipmap.ic_feed_add)
                        imgV.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        imgV.setOnClickListener {
                            checkStoragePermission()
                        }
                    }
                }
            } else {
                cell = convertView
            }
            return cell!!
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so upload results are only handled while
     * the activity is in the foreground.
     */
    val uploadSBR = object : UploadServiceBroadcastReceiver() {

        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
            val jsonStr = serverResponse.bodyAsString
            Log.i("upic---", jsonStr)
            val jsonObject = com.alibaba.fastjson.JSONObject.parseObject(jsonStr)
            // A code other than "0" shows the server's msg and starts no further upload, which
            // ends the chain.
            if (jsonObject.getString("code") != "0") {
                ToastUtils.showShort(jsonObject.get("msg").toString())
                publishTip.dismiss()
            } else {
                val type = JSONDeserializer<Model<Pic>>().use(null, Model::class.java)
                        .use("data", Pic::class.java)
                val data = type.deserialize(jsonStr)
                Log.i("upic---", data.data.toString())

                picIds.add(data.data!!.id!!)

                // When the id count equals the picture count (size - 1), every picture is done.
                // Example: three pictures give size 4, so the third id triggers publish and resets
                // index to 0.
                if (picIds.size == selectPicList.size - 1) {
                    index = 0
                    publish()
                    return
                }
                index++
                uploadPics(index)
            }
        }

        override fun onError(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
            exception?.printStackTrace()
            publishTip.dismiss()
            ToastUtils.showShort("图片上传失败")
        }
    }

    var picsCount = 0

    /**
     * Each call uploads a single picture and returns; the receiver then calls the next one, so
     * uploads run strictly one after another.
     */
    fun uploadPics(index: Int) {
        picsCount = selectPicList.size - 1

        // A call with index 0 starts a new submission, so the stored index is reset and the ids
        // from any earlier attempt are discarded.
        if (index == 0) {
            this.index = index
            // a new submission collects the uploaded picture ids from scratch
            picIds.clear()
        }

        // The picture's position is used as the upload id, and every request carries the headers
        // from DomainHolder.getSign().
        val request = MultipartUploadRequest(this, index.toString(), HttpConstant.BASE_URL + "v1/attach/img/upload")
        for ((key, value) in DomainHolder.getSign()) {
            request.addHeader(key, value)
        }
        request.addFileToUpload(selectPicList[index]!!.path, "Filedata").startUpload()
    }

    /**
     * Built once on first use; prePublish shows it, and the submit callback's onComplete or a
     * failed upload dismisses it.
     */
    val publishTip: QMUITipDialog by lazy {
        QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("提交数据中...").create()
    }

    fun publish() {
        val content = findViewById<EditText>(R.id.tv_content).text.toString()

        var type: String
        var reason: String

        // When the first refund type is chosen, the reason's name is sent as type with an empty
        // reason. For any other type it is sent as reason with an empty type.
        if (reasonTypeIndex == 0) {
            type = refundReasonNameLabel!!.name
            reason = ""
        } else {
            reason = refundReasonNameLabel!!.name
            type = ""
        }

        Domains.shopOrdersDomain.submitRefundRequest(
                shopCartModel!!.id!!,
                shopCartModel!!.goodsOrders!![0].id,
                content,
                picIds.joinToString {
                    return@joinToString it
                },
                type,
                reason,
                refundTypeNameLabel!!.name).enqueue(object : AbsCallback<String>() {
            override fun onBusinessSuccess(model: Model<String>) {
                // On success, a sticky WAIT refresh event is posted before the screen closes, so a
                // list screen that registers later still receives it.
                EventBus.getDefault().postSticky(Events.ShopOrderWaitPaymentRefreshEvent("WAIT"))
                this@ApplyRefundAct.finish()
            }

            override fun onComplete() {
                publishTip.dismiss()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        uploadSBR.register(this)
    }

    override fun onPause() {
        super.onPause()
        uploadSBR.unregister(this)
    }

    /**
     * Entry point for the submit button. It validates both selections, shows the loading tip, and
     * then chooses between uploading first and publishing directly.
     */
    fun prePublish() {
        if (refundTypeNameLabel == null) {
            ToastUtils.showShort("请选择退款类型")
            return
        }

        if (refundReasonNameLabel == null) {
            ToastUtils.showShort("请选择退款原因")
            return
        }

        publishTip.show()

        // A non-empty list always holds at least one picture, because the lone null entry is
        // removed once the last picture is deleted.
        if (!selectPicList.isEmpty()) {
            uploadPics(0)
            return
        }
        publish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun showReasonDialog() {
        // Nothing opens until a refund type has been chosen, because only that choice fills
        // refundReasonList.
        if (refundReasonList.size == 0)
            return

        val reasonList = mutableListOf<String>()
        for (nameLabel in refundReasonList) {
            reasonList.add(nameLabel.label)
        }

        // The dialog shows the labels, and the picked index maps back to the same position in
        // refundReasonList, because both lists are built in the same order.
        DialogUtils.showChinaArea(this, object : BtnCallbackListener {
            override fun confirm(pos: Int) {
                refundReasonNameLabel = refundReasonList[pos]
                findViewById<TextView>(R.id.tv_selected_answer).text = reasonList[pos]
            }

            override fun cancel() {

            }
        }, reasonList.toTypedArray())
    }

    companion object {
        const val params = "PARAMS"

        /**
         * Puts the order under the params key that onCreate reads back; ShoppingCartModel is
         * passed through putExtra as Serializable.
         */
        fun startToApplyRefundAct(context: Context, order: ShoppingCartModel) {
            val intent = Intent(context, ApplyRefundAct::class.java)
            intent.putExtra(ApplyRefundAct.params, order)
            context.startActivity(intent)
        }
    }
}

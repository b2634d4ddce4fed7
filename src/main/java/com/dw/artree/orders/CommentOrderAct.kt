/*
 * Lets the user rate each goods item of one order, attach local pictures to it, upload those
 * pictures and submit the ratings. The order arrives as a serializable intent extra, and each of
 * its goods orders becomes an adapter row with a default rating of five. An add-picture tap comes
 * from either an adapter child click or a sticky EventBus event. It sets index and goodsOrders,
 * then leads through a storage permission check and a photo dialog to PictureSelector, whose
 * result is merged into selectPicList and attached to that row. On submit, the local paths are
 * uploaded one at a time; the upload receiver stores each returned id on its owning row and starts
 * the next upload, and after the last one calls submitComments. The index field is shared: it
 * marks the chosen row while pictures are picked, and the current upload position while uploading.
 */
package com.dw.artree.orders

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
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
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.EvasModel
import com.dw.artree.model.GoodsOrders
import com.dw.artree.model.Pic
import com.dw.artree.model.ShoppingCartModel
import com.dw.artree.ui.personal.PersonalAvatarActivity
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 作品评价 Activity 类
 */
class CommentOrderAct : BaseFragmentActivity(), CommentOrderContract.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_comment_order_layout)

        // 注册 eventBus事件
        EventBus.getDefault().register(this)

        val bundle = this.intent.extras
        // Expects the extra written by startCommentOrderAct; a missing extra or one of another
        // type makes this cast throw.
        val model = bundle.getSerializable(OERDER_KEY) as ShoppingCartModel
        this.shoppingCartModel = model

        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topbar.setTitle("评价")

        // Rebuilds picIds from scratch on every submit, so a second tap does not upload paths
        // twice.
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            picIds.clear()
            val list: MutableList<GoodsOrders> = adapter.data
            for (orders: GoodsOrders in list) {
                var localMedia = orders.listPics
                if (localMedia != null && localMedia.size > 0) {
                    // Removes only the first null, which is the trailing placeholder that the
                    // picker list keeps. This happens in the row's own list, so the loop below and
                    // getItemByImgpath see only real entries.
                    localMedia.remove(null)
                }
                if (localMedia != null && localMedia.size > 0) {
                    for (media: LocalMedia? in localMedia) {
                        picIds.add(media!!.path)
                    }
                }
            }
            publishTip.show()
            // Example: two rows with two and one pictures give picIds of size three, so uploads
            // run for positions 0, 1 and 2 before submitting; with no pictures the comments go out
            // directly.
            if (picIds.size > 0) {
                // 上传从第一张图片开始
                index = 0
                uploadPics(0)
            } else {
                submitComments()
            }
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Records the row before asking for permission, so that the picker result later lands on
        // this row through goodsOrders.
        adapter.setOnItemChildClickListener { _, view, position ->
            index = position
            goodsOrders = adapter.getItem(position)
            if (view.id == R.id.ll_addPic) {
                checkStoragePermission()
            }
        }
        recyclerView.adapter = adapter

        // 默认给全部商品评价 5 的星级
        if (shoppingCartModel != null && shoppingCartModel!!.goodsOrders != null) {
            for (orders: GoodsOrders in shoppingCartModel!!.goodsOrders!!) {
                orders.starLevel = 5
            }
        }
        adapter.setNewData(shoppingCartModel?.goodsOrders)

        presenter.displayData()
    }

    /**
     * 处理 addPic 点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventSelectPic(event: Events.OrderCommentsSelectPicEvent) {
        // 处理完事件之后一定要移除事件，因为 sticky 导致即便 unregister，该 event 还是被保存
        EventBus.getDefault().removeStickyEvent(event)

        // Does the same as the adapter child click, for taps posted from elsewhere as an event
        // carrying the row position.
        index = event.index
        goodsOrders = adapter.getItem(event.index)
        checkStoragePermission()
    }

    /**
     * 检查是否已经获取读取 SD 卡权限
     */
    fun checkStoragePermission() {
        // Only the read permission is tested, but both read and write are requested; the picker
        // opens from this method only in the granted branch.
        val readPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE),
                    READ_FIND_STORAGE_REQUEST)
        } else {
            openSelectPicUI()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == READ_FIND_STORAGE_REQUEST &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openSelectPicUI()
        }
    }

    /**
     * 打开选择图片界面
     */
    fun openSelectPicUI() {
        DialogUtils.showPhotoSelectDialog(this, object : BtnCallbackListener {
            // Choice 0 opens PersonalAvatarActivity without a result, 1 opens the gallery for up
            // to maxSelect images, and 2 opens the camera; 1 and 2 both use request code 188,
            // which onActivityResult matches.
            override fun confirm(selectIndex: Int) {
                when (selectIndex) {
                    0 -> {
                        ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    }
                    1 -> {
                        PictureSelector.create(this@CommentOrderAct)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(themeId)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .maxSelectNum(maxSelect)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                    2 -> {
                        PictureSelector.create(this@CommentOrderAct)
                                .openCamera(PictureMimeType.ofImage())
                                .theme(themeId)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                    else -> { }
                }
            }
            override fun cancel() { }
        }, false)
    }

    /**
     * 处理图片选择的结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            val tempList = mutableListOf<LocalMedia>()
            if (selectList.size > 0) {
                selectPicList = mutableListOf()
                goodsOrders?.listPics?.let { selectPicList.addAll(it) }
                // First pick: example, three images give [a, b, c, null], and the null placeholder
                // is appended only while there are fewer than nine entries.
                if (selectPicList.size == 0) {
                    selectPicList.addAll(selectList)
                    if (selectPicList.size < 9) selectPicList.add(null)
                } else {
                    // Later picks are inserted before the last element, normally the placeholder:
                    // [a, b, c, null] plus two gives [a, b, c, d, e, null].
                    selectPicList.addAll(selectPicList.size - 1, selectList)
                }
                // Above nine entries the placeholder is dropped. Otherwise a null is appended if
                // the last entry is a real picture, so a list under the cap keeps exactly one
                // trailing null.
                if (selectPicList.size>9){
                    selectPicList.remove(null)
                }else if (selectPicList.size>0){
                    val lastLocalMedia = selectPicList[selectPicList.size - 1]
                    if (lastLocalMedia != null) {
                        selectPicList.add(null)
                    }
                }
                setupPicsAdapter()
            }
        }
    }

    /**
     * 显示图片
     */
    fun setupPicsAdapter() {
        // Repeats the placeholder rule from onActivityResult, then cuts every entry from position 9 on.
        // Example: ten real pictures become nine.
        if (selectPicList.size>9){
            selectPicList.remove(null)
        }else if (selectPicList.size>0){
            val lastLocalMedia = selectPicList[selectPicList.size - 1]
            if (lastLocalMedia != null) {
                selectPicList.add(null)
            }
        }
        selectPicList.forEach {
            Log.i("pic",it.toString())
        }
        while (selectPicList.size > 9) {
            selectPicList.removeAt(9)
        }
        // Relies on goodsOrders having been set by the click or event that opened the picker.
        goodsOrders!!.listPics = selectPicList
        adapter.notifyDataSetChanged()
    }


    /**
     * The upload receiver is registered only while the activity is resumed, and it is unregistered
     * in onPause.
     */
    override fun onResume() {
        super.onResume()
        uploadSBR.register(this)
    }

    override fun onPause() {
        super.onPause()
        uploadSBR.unregister(this)
    }

    var shoppingCartModel: ShoppingCartModel? = null

    var file: File? = null

    var imageUri: Uri? = null

    /**
     * Handles each finished upload: a body code other than "0" shows the server msg and stops the
     * chain; on "0" it stores the returned picture id and moves to the next upload.
     */
    val uploadSBR: UploadServiceBroadcastReceiver = object: UploadServiceBroadcastReceiver() {
        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {

            try {
                val s: String = serverResponse.bodyAsString
                Log.i("upic---", s)
                val res = JSONObject.parseObject(s)
                val code = res.getString("code")
                if (!code.equals("0"))
                {
                    publishTip.dismiss()
                    ToastUtils.showShort(res.get("msg").toString())
                }
                else{
                    // flexjson is told to build the root as Model and its data field as Pic, so
                    // data can be cast below.
                    val deserializer = JSONDeserializer<Model<Pic>>()
                    val model = deserializer.use(null, Model::class.java)
                            .use("data", Pic::class.java)
                            .deserialize(s) as Model<Pic>

                    val pic = model.data as Pic

                    // Picture ids build up on the row found by uploadPics. The first id creates
                    // the list and later ids append to it, in upload order.
                    if (tempUploadedGoodsOrders?.uploadedListPicsPath == null){
                        val pathList : MutableList<String> = mutableListOf()
                        pathList.add(pic.id!!)
                        tempUploadedGoodsOrders!!.uploadedListPicsPath = pathList
                    }else{
                        tempUploadedGoodsOrders!!.uploadedListPicsPath!!.add(pic.id!!)
                    }

                    // Example: with picIds of size three, the completion at index 2 triggers
                    // submitComments and earlier ones upload index + 1.
                    if (index == picIds.size-1){
                        picIndex = 0
                        submitComments()
                    }else{
                        index += 1
                        uploadPics(index)
                    }
                }
            }
            catch(e: Exception){ // 异常
                // Any parse or null failure stops the upload chain, closes the progress dialog and tells the user.
                e.printStackTrace()
                publishTip.dismiss()
                ToastUtils.showShort("提交评论失败")
            }
        }

        override fun onError(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
            exception?.printStackTrace()
            publishTip.dismiss()
            ToastUtils.showShort("图片上传失败")
        }
    }

    override val presenter: CommentOrderContract.Presenter = CommentOrderPresenter(this)

    override fun onSUccess() {
        finish()
    }

    override val adapter: CommentOrderAdapter = CommentOrderAdapter()

    /**
     * 提交评论
     */
    fun submitComments() {
        // Builds one EvasModel per row that has text, uploaded picture ids or a rating above zero.
        var evasList = mutableListOf<EvasModel>()
        val list = adapter.data
        for (orders: GoodsOrders in list) {
            if (!orders.comments.isNullOrEmpty() || orders.uploadedListPicsPath != null || orders.starLevel > 0) {
                val evas = EvasModel(orders.comments, orders.goodsId, orders.id, orders.uploadedListPicsPath, orders.starLevel)
                evasList.add(evas)
            }
        }
        JSON.toJSONString(evasList)

        // Sends the list as a JSON string for this order's id. Success shows a toast, posts sticky
        // refresh events for other screens and closes the activity; onComplete always dismisses
        // the progress dialog.
        Domains.shopOrdersDomain.submitComments(shoppingCartModel!!.id!!, JSON.toJSONString(evasList))
                .enqueue(object : AbsCallback<String>() {
                    override fun onBusinessSuccess(model: Model<String>) {
                        ToastUtils.showShort("评价成功")
                        EventBus.getDefault().postSticky(Events.RefreshEvaluationEvent("EVALUATION"))
                        EventBus.getDefault().postSticky(Events.ShopOrderRefreshEvent())
                        this@CommentOrderAct.finish()
                    }

                    override fun onComplete() {
                        super.onComplete()
                        publishTip.dismiss()
                    }
                })
    }

    /**
     * Local file paths to upload, in row order and then picture order.
     */
    var picIds: MutableList<String> = mutableListOf()

    var picIndex = 0    // 上传请求使用的编号
    var index = 0   // index 索引 0, 1, 2 对应 adapter.getItem(index), picIds
    var picsCount = 0   // 图片的数量

    /**
     * Each call uploads one file, picIds[index], under the form field "Filedata", with signing
     * headers from DomainHolder. The string form of picIndex is used as the upload id.
     */
    fun uploadPics(index: Int) {
        picsCount = picIds.size
        if (index == 0) {
            picIndex = index
        }
        originalPath = picIds[index]
        // Finds the row that owns this path so the receiver knows where to store the returned id.
        tempUploadedGoodsOrders = getItemByImgpath(originalPath)
        val requestMultipart: MultipartUploadRequest = MultipartUploadRequest(this, picIndex.toString(),
                HttpConstant.BASE_URL + "v1/attach/img/upload")

        val s = DomainHolder.getSign()
        for(sign in s){
            requestMultipart.addHeader(sign.first, sign.second)
        }
        requestMultipart.addFileToUpload(originalPath, "Filedata")
                .startUpload()
    }

    var tempUploadedGoodsOrders : GoodsOrders? = null

    var originalPath: String = ""

    var goodsOrders: GoodsOrders? = null    // 当前选择的商品订单


    /**
     * Returns the first row whose picture list holds this path, or null if none does; when two
     * rows hold the same path, the earlier row wins.
     */
    fun getItemByImgpath(localImgPath : String) : GoodsOrders?{
        val data = adapter.data
        for (order : GoodsOrders in data){
            // 没有选择图片的商品跳过
            val listPics = order.listPics ?: continue
            for (media : LocalMedia? in listPics){
                // Assumes the placeholder null was already removed by the submit handler.
                val path = media!!.path
                if (path.equals(localImgPath)){
                    return order
                }
            }
        }
        return null
    }

    /**
     * Real LocalMedia entries followed by one null placeholder while there are fewer than nine; it
     * is assigned to the current row in setupPicsAdapter.
     */
    var selectPicList = mutableListOf<LocalMedia?>()    // 已经选择好的图片列表

    companion object {
        const val OERDER_KEY = "OERDER_KEY"
        // Writes the order under OERDER_KEY, which onCreate reads back and casts to
        // ShoppingCartModel.
        fun startCommentOrderAct(context: Context, shoppingCartModel: ShoppingCartModel) {
            val intent = Intent(context, CommentOrderAct::class.java)
            val bundle = Bundle()
            bundle.putSerializable(CommentOrderAct.OERDER_KEY, shoppingCartModel)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    val topbar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }

    val themeId: Int by lazy { R.style.picture_white_style }

    /**
     * Limits a single gallery pick; the total per list is capped separately at nine in
     * onActivityResult and setupPicsAdapter.
     */
    var maxSelect = 9

    /**
     * Built on first use; it is shown on submit and dismissed on submit completion or when an upload
     * fails.
     */
    val publishTip: QMUITipDialog by lazy {
        QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("提交评论中...")
                .create()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no event reaches the activity after it is torn
        // down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Request code passed to requestPermissions in checkStoragePermission.
     */
    var READ_FIND_STORAGE_REQUEST = 99
}

/*
 * Lets the user build a list of up to six detail pictures for an artwork, shown in a two-column
 * grid whose first cell is a null "add" placeholder. Tapping add opens a chooser for the avatar
 * screen, the gallery or the camera. Picked images come back through onActivityResult and are
 * uploaded with one multipart request each. The upload receiver then appends every Pic the server
 * returns to the adapter. The presenter seeds the adapter and deletes entries through the View
 * contract, and the click listener sets the item to delete first. "完成" hands the pictures back as
 * a sticky event and closes the screen.
 */
package com.dw.artree.ui.personal.artworks

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.HttpConstant
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.Pic
import com.dw.artree.ui.common.OnSafeClickListener
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar

import flexjson.JSONDeserializer

import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

import org.greenrobot.eventbus.EventBus

class SelectDetailPicFragment : BaseFragment(), SelectDetailPicContract.View {

    /**
     * Set in onCreateView before topbar and recyclerView are read, since both lazily look up their
     * views from it.
     */
    override lateinit var root: View

    val themeId: Int by lazy {
        R.style.picture_white_style
    }

    var maxSelect = 6

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered until onDestroy: the upload starts on return from the picker and may finish
        // while the screen is paused.
        uploadSBR.register(context)
    }

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_personal_artwork_select_detail_pic)
        topbar.run {
            addLeftBackImageButton().setOnClickListener { popBackStack() }
            setTitle("作品明细图")
            addRightTextButton("完成", R.id.topbar_save).setOnClickListener(object : OnSafeClickListener() {
                override fun onSafeClick() {
                    // Drops the first null, the add placeholder, so only Pic objects go into the
                    // posted array.
                    adapter.data.remove(null)
                    // Posted sticky so a subscriber that registers after this screen closes still
                    // receives the pictures.
                    EventBus.getDefault().postSticky(Events.ArtworkSelectDetailPicEvent(adapter.data.toTypedArray()))
                    popBackStack()
                }
            })
        }
        recyclerView.run {
            layoutManager = GridLayoutManager(activity, 2)
            adapter = this@SelectDetailPicFragment.adapter.apply {
                // The tapped Pic is recorded as selectedItem before acting, so presenter.delete()
                // knows what to remove; a tap on the null placeholder leaves selectedItem
                // unchanged.
                setOnItemChildClickListener { adapter, view, position ->
                    if (adapter.data[position] != null) {
                        this@SelectDetailPicFragment.adapter.selectedItem = adapter.data[position] as Pic
                    }
                    when (view.id) {
                        R.id.add_rl -> openTakePhotoUI()
                        R.id.delete_iv -> presenter.delete()
                    }
                }
            }
        }
        presenter.start()
        return root
    }

    override fun onDestroy() {
        uploadSBR.unregister(context)
        super.onDestroy()
    }

    override fun openTakePhotoUI() {
        // The adapter data holds one leading null placeholder for the "add" cell.
        when (7 - adapter.data.size) {
            // Free slots are 7 minus the size: with the placeholder and six pictures the size is
            // 7, leaving 0, so the chooser never opens.
            0 -> {
                ToastUtils.showShort("最多上传6张图片")
                return
            }
        }
        DialogUtils.showPhotoSelectDialog(activity!!, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                when (selectIndex) {
                    0 -> {
                        // Started without forResult, so nothing from this option reaches
                        // onActivityResult.
                        ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    }
                    // The gallery limit uses the same count: placeholder plus two pictures gives
                    // size 3, so up to four more can be picked.
                    1 -> //相册
                        PictureSelector.create(this@SelectDetailPicFragment)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(themeId)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .maxSelectNum(7 - adapter.data.size)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    2 -> //拍照
                        PictureSelector.create(this@SelectDetailPicFragment)
                                .openCamera(PictureMimeType.ofImage())
                                .theme(themeId)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }

            override fun cancel() {
            }
        }, false)
    }

    /**
     * Holds the latest picker result; each index becomes an upload id such as "pic0" or "pic1",
     * which the receiver uses to spot the last upload.
     */
    override var selectPicList: MutableList<LocalMedia> = mutableListOf()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST // 图片.
                -> {
                    //图片选择结果回调
                    val list = PictureSelector.obtainMultipleResult(data)
                    val pics = mutableListOf<Pic>()
                    // An empty result keeps the previous list and starts no upload.
                    if (list.size > 0) {
                        selectPicList.clear()
                        selectPicList.addAll(list)
                        upload()
                    }
                }
            }
        }
    }

    /**
     * Assigned in upload(); the receiver's callbacks read it, so they rely on upload() having run
     * first.
     */
    override lateinit var progressDLG: ProgressDialog

    override fun upload() {
        val dialog = ProgressDialog(context)
        dialog.setMessage("上传中....")
        dialog.max = 100
        dialog.progress = 0
        dialog.isIndeterminate = false
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        dialog.show()

        progressDLG = dialog

        // Each file gets its own request with id "pic" plus its index, the signing headers from
        // DomainHolder, and the file under the form field "Filedata".
        for ((index, it) in selectPicList.withIndex()) {
            val request = MultipartUploadRequest(activity,
                    "pic" + index,
                    HttpConstant.BASE_URL + "v1/attach/img/upload")
            DomainHolder.getSign().forEach {
                request.addHeader(it.first, it.second)
            }
            request.addFileToUpload(it.path, "Filedata").startUpload()
        }
    }

    override val uploadSBR: UploadServiceBroadcastReceiver = object : UploadServiceBroadcastReceiver() {
        var maxProgress = 0
        override fun onProgress(context: Context, uploadInfo: UploadInfo) {
            super.onProgress(context, uploadInfo)
            // The dialog's progress only moves forward. A lower percentage from another upload in
            // the same batch is ignored. maxProgress is reset when the dialog closes.
            if (uploadInfo.progressPercent > maxProgress) {
                progressDLG.setProgress(uploadInfo.progressPercent)
                maxProgress = uploadInfo.progressPercent
            }
        }

        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
            // Strips the three-letter "pic" prefix to recover the index, e.g. "pic2" gives 2.
            val id = uploadInfo.uploadId.substring(3).toInt()
            // The dialog closes when the upload with the highest index ends, e.g. pic2 in a batch
            // of three, whether or not pic0 and pic1 have finished.
            if (id == selectPicList.size - 1) {
                progressDLG.dismiss()
                maxProgress = 0
            }
            val body = serverResponse.bodyAsString
            Log.d("====", body)
            // flexjson maps the body onto Model with its data field typed as Pic; null data ends
            // the callback without touching the adapter.
            val data: Any = JSONDeserializer<Model<*>>().use(null, Model::class.java)
                    .use("data", Pic::class.java)
                    .deserialize(body).data ?: return
            // Appended after the placeholder and earlier pictures, in the order the server
            // responses arrive.
            adapter.addData(data as Pic)
        }

        override fun onError(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse?, exception: Exception?) {
            // Same last-index rule as onCompleted, so a failed final upload still closes the
            // dialog; failed pictures add nothing to the grid.
            if (uploadInfo.uploadId.substring(3).toInt() == selectPicList.size - 1) {
                progressDLG.dismiss()
                maxProgress = 0
            }
        }
    }

    companion object {

        /**
         * 接收的图片数组参数.
         */
        const val ARG_PICS = "pics"

        /**
         * Passes the pictures as a Serializable array under ARG_PICS, which argPics reads back
         * when the presenter seeds the adapter.
         */
        fun start(context: BaseFragmentActivity, pics: Array<Pic>) {
            val selector = SelectDetailPicFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_PICS, pics)
            selector.arguments = bundle
            context.startFragment(selector)
        }
    }

    override val presenter: SelectDetailPicPresenter = SelectDetailPicPresenter(this)

    override val adapter = SelectDetailPicAdapter()

    override val argPics: Array<Pic> by lazy {
        arguments!!.getSerializable(ARG_PICS) as Array<Pic>
    }

    override val topbar: QMUITopBar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }

    override val recyclerView: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recycler_view)
    }
}

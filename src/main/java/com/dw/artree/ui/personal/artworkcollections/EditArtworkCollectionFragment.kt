/*
 * Screen for creating or editing an artwork collection: the user types a name, picks a visibility
 * on a three-state toggle and, when editing, may choose a new cover image. The fragment is the
 * View of EditArtworkCollectionContract and exposes its widgets and derived values to a presenter
 * built with it, which calls back through loadComplete, back and deleteComplete. A chosen image is
 * kept in localMedia; on save it is uploaded first, and the upload receiver stores the returned
 * picture id in coverUrl before asking the presenter to save. Results reach other screens as
 * EventBus posts before the back stack is popped.
 */
package com.dw.artree.ui.personal.artworkcollections

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.HttpConstant
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.domain.ArtworkCollectionDomain
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.Pic
import com.dw.artree.ui.common.OnSafeClickListener
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import flexjson.JSONDeserializer

import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

import org.greenrobot.eventbus.EventBus
import org.honorato.multistatetogglebutton.MultiStateToggleButton

class EditArtworkCollectionFragment : BaseFragment(), EditArtworkCollectionContract.View {

    override lateinit var root: View

    /**
     * Built during field initialisation with this fragment, so it exists before onCreateView calls
     * start() and reads isCreate.
     */
    override val presenter: EditArtworkCollectionContract.Presenter = EditArtworkCollectionPresenter(this)

    override val topbar : QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    override val nameET : EditText by lazy { root.findViewById<EditText>(R.id.name_et) }
    override val visibleMSTB : MultiStateToggleButton by lazy { root.findViewById<MultiStateToggleButton>(R.id.visible_mstb) }
    override val saveTV : TextView by lazy { root.findViewById<EditText>(R.id.name_et) }
    override val deleteTV : TextView by lazy { root.findViewById<TextView>(R.id.delete_tv) }
    override val changeLayout: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.change_layout) }
    override val collectionsTop: ImageView by lazy { root.findViewById<ImageView>(R.id.collections_top) }

    override val name: String get() = nameET.text.toString()
    /**
     * Read from the host activity's intent, so it is only valid once the fragment is attached; a
     * missing extra gives an empty string, which skips the initial cover load.
     */
    override val coverId: String by lazy { activity!!.intent.getStringExtra("COVER_ID") ?: "" }
    override var coverUrl: String = ""
    /**
     * Maps the toggle position to a visibility name: 0 gives ALL, 1 gives FRIEND, and any other
     * value, such as 2, gives ME.
     */
    override val visible: String get() {
        val position = visibleMSTB.value
        return when (position) {
            0 -> ArtworkCollectionDomain.Visiable.ALL.toString()
            1 -> ArtworkCollectionDomain.Visiable.FRIEND.toString()
            else -> ArtworkCollectionDomain.Visiable.ME.toString()
        }
    }

    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_personal_artwork_collection_edit)

        uploadSBR.register(context)
        // Only a non-empty coverId is passed to GlideUtils to show the current cover.
        if(coverId.isNotEmpty()) GlideUtils.loadImage(context, coverId, collectionsTop)

        val topbar = topbar
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle(if (presenter.isCreate) "添加作品集" else "修改作品集")
        if (!presenter.isCreate) {
            topbar.addRightTextButton("删除", R.id.topbar_save)
                    .setOnClickListener(object : OnSafeClickListener() {
                        override fun onSafeClick() {
                            presenter.delete()
                        }
                    })
        }
        // In create mode the first toggle button is preselected (position 0, which the visible
        // getter reads as ALL) and the cover-change entry is hidden.
        if (presenter.isCreate) {
            visibleMSTB.setButtonState(visibleMSTB.getChildAt(0), true)
            changeLayout.visibility = View.GONE
        }
        // Clicking deleteTV saves: with a picked image it uploads first and the save continues in
        // the upload receiver; otherwise it saves at once. The progress tip is shown only when
        // modifying.
        deleteTV.setOnClickListener {
            if (localMedia != null) {
                if(!presenter.isCreate) publishTip.show()
                upload()
            } else {  presenter.createOrModify() }
        }
        changeLayout.setOnClickListener {
            openSelectBackgroundUI()
        }
        presenter.start()
        return root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        uploadSBR.unregister(context)
        super.onDestroy()
    }
    /**
     * Posts a general refresh and a sticky cover event carrying coverUrl, which stays empty unless
     * an upload finished. The updated collection is posted as a sticky event only when the
     * presenter holds one.
     */
    override fun back() {
        EventBus.getDefault().post(Events.RefreshEvent())
        EventBus.getDefault().postSticky(Events.ArtCollectionsCover(coverUrl))
        publishTip.dismiss()

        if(presenter.artworkCollection != null) EventBus.getDefault().postSticky(Events.RefreshArtworkCollectionEvent(presenter.artworkCollection!!))
        popBackStack()
    }

    /**
     * Announces the deletion with a sticky event so the screens below can react after this one is
     * popped.
     */
    override fun deleteComplete() {
        EventBus.getDefault().postSticky(Events.DeleteArtworkCollectionEvent())
        popBackStack()
    }

    /**
     * Fills the form from the loaded collection and puts the cursor after the name. The name can
     * be edited only when landmarkId is null.
     */
    override fun loadComplete() {
        nameET.setText((presenter.artworkCollection!!.name))
        nameET.setSelection(presenter.artworkCollection!!.name.length)
        nameET.setEnabled(presenter.artworkCollection!!.landmarkId == null)
        // The toggle button is chosen by the collection's visibility index in the enum's
        // declaration order.
        val positions = ArtworkCollectionDomain.Visiable.values()
        var position = -1
        for (i in positions.indices) {
            if (positions[i].name == presenter.artworkCollection!!.visible.name) {
                position = i
                break
            }
        }
        visibleMSTB.setButtonState(visibleMSTB.getChildAt(position), true)
    }

    private var selectBackground = true
    /**
     * Sends localMedia as the "Filedata" part of a multipart POST to the image upload endpoint,
     * adding every header pair from DomainHolder.getSign(). The result arrives through uploadSBR,
     * not as a return value.
     */
    override fun upload() {
        val uploadRequest: MultipartUploadRequest?
        uploadRequest = MultipartUploadRequest(activity, "pic0", HttpConstant.BASE_URL + "v1/attach/img/upload")
        for (pair in DomainHolder.getSign()) {
            uploadRequest.addHeader(pair.first, pair.second)
        }
        uploadRequest.addFileToUpload(localMedia?.path, "Filedata")
                .startUpload()

    }



    override val publishTip: QMUITipDialog by lazy {
        QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("正在修改封面...").create()
    }

    /**
     * Registered in onCreateView and unregistered in onDestroy; it continues the save started by
     * upload().
     */
    val uploadSBR = object : UploadServiceBroadcastReceiver() {
        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
            // Parses the body as Model<Pic> with "data" bound to Pic and takes its id; a missing
            // data object or id gives null.
            val picId = JSONDeserializer<Model<Pic>>().use(null, Model::class.java).use("data", Pic::class.java).deserialize(serverResponse.bodyAsString).data?.id
            if (picId == null) {
                publishTip.dismiss()
                ToastUtils.showShort("修改封面失败")
                return
            }
            // The presenter is asked to save only after the new picture id has been stored.
            coverUrl = picId
            presenter.createOrModify()
        }
        override fun onError(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
            super.onError(context, uploadInfo, serverResponse, exception)
            publishTip.setCancelable(false)
            publishTip.dismiss()
            ToastUtils.showShort("修改封面失败")
        }
    }
    val themeId: Int by lazy { R.style.picture_white_style }
    /**
     * Index 0 opens PersonalAvatarActivity. Indexes 1 (gallery, single selection) and 2 (camera)
     * both use CHOOSE_REQUEST, so onActivityResult handles their results the same way.
     */
    override fun openSelectBackgroundUI() {
        selectBackground = true
        DialogUtils.showPhotoSelectDialog(activity!!, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                when (selectIndex) {
                    0 -> {
                        ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    }
                    1 -> PictureSelector.create(this@EditArtworkCollectionFragment)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(themeId)
                            .selectionMode(PictureConfig.SINGLE)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    2 -> PictureSelector.create(this@EditArtworkCollectionFragment)
                            .openCamera(PictureMimeType.ofImage())
                            .theme(themeId)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }

            override fun cancel() {

            }
        }, false)
    }
    var localMedia: LocalMedia? = null
    /**
     * Only a successful CHOOSE_REQUEST with at least one item is used. The first item becomes
     * localMedia and is previewed as the cover, so the next save click uploads before saving.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                val result = PictureSelector.obtainMultipleResult(data)
                if (result.size > 0) {
                    localMedia = result[0]
                    GlideUtils.loadUrlImage(context, localMedia?.path, collectionsTop)
                }
            }
        }
    }
}

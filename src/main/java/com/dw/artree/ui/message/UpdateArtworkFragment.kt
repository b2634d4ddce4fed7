/*
 * Lets the user edit an existing artwork's details and resubmit them. onCreateView decodes the
 * JSON detail passed in the arguments, fills the form and connects its controls. Size, detail
 * pictures and category come back from other screens as sticky EventBus events, which the
 * subscribers consume and then remove. On submit, the form is validated and publishTip is shown.
 * If a new main image was picked, it is uploaded first, and uploadSBR.onCompleted stores the
 * returned id in picId before calling presenter.publish(); otherwise publish runs at once with the
 * detail's own mainPicId.
 */
package com.dw.artree.ui.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.HttpConstant
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.ArtworkData
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.Category
import com.dw.artree.model.CommonConfig
import com.dw.artree.model.Pic
import com.dw.artree.model.User
import com.dw.artree.ui.common.OnSafeClickListener
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.dw.artree.ui.personal.artworks.SelectCategoryFragment
import com.dw.artree.ui.personal.artworks.SelectDetailPicFragment
import com.dw.artree.ui.personal.artworks.SelectSizeFragment
import com.google.gson.GsonBuilder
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
 * The overridden members expose form state and actions through UpdateArtworkContract.View, and the
 * presenter is built with this fragment as its view.
 */
class UpdateArtworkFragment : BaseFragment(), UpdateArtworkContract.View {
    /**
     * Stays null unless the arguments carry ARG_DETAIL; it is assigned once in onCreateView.
     */
    override var detail: ArtworkReviewDetail? = null
    override lateinit var root: View
    override val presenter = UpdateArtworkPresenter(this)
    /**
     * arguments!! throws if the fragment was created without a bundle, and Bundle.getLong yields 0
     * when the key is absent.
     */
    override val argLandmarkId by lazy { arguments!!.getLong("ARG_LANDMARK_ID") }
    override val argArtCollectionId by lazy { arguments!!.getLong("ARG_ARTWORK_COLLECTION_ID") }
    val detailStr by lazy { arguments!!.getString("ARG_DETAIL") }
    /**
     * These lazy lookups read root, so touching any of them before onCreateView assigns root
     * throws UninitializedPropertyAccessException.
     */
    override val topbar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    override val mainPicIV by lazy { root.findViewById<ImageView>(R.id.main_pic_iv) }
    override val nameET by lazy { root.findViewById<EditText>(R.id.name_et) }
    override val authorET by lazy { root.findViewById<EditText>(R.id.author_et) }
    override val selectCategoriesLL by lazy { root.findViewById<LinearLayout>(R.id.select_categories_ll) }
    override val categoryTV by lazy { root.findViewById<TextView>(R.id.category_tv) }
    override val selectSizeLL by lazy { root.findViewById<RelativeLayout>(R.id.select_size_ll) }
    override val sizeTV by lazy { root.findViewById<TextView>(R.id.size_tv) }
    override val sellSwitch by lazy { root.findViewById<SwitchCompat>(R.id.sell_switch) }
    override val priceLL by lazy { root.findViewById<LinearLayout>(R.id.price_ll) }
    override val priceET by lazy { root.findViewById<EditText>(R.id.price_et) }
    override val createYearET by lazy { root.findViewById<EditText>(R.id.create_year_et) }
    override val editNoET by lazy { root.findViewById<EditText>(R.id.edit_no_et) }
    override val editCountET by lazy { root.findViewById<EditText>(R.id.edit_count_et) }
    override val detailPicLL by lazy { root.findViewById<LinearLayout>(R.id.detail_pic_ll) }
    override val picCountTV by lazy { root.findViewById<TextView>(R.id.pic_count_tv) }
    override val hasCertSwitch by lazy { root.findViewById<SwitchCompat>(R.id.has_cert_switch) }
    override val certNoLL by lazy { root.findViewById<LinearLayout>(R.id.cert_no_ll) }
    override val certNoET by lazy { root.findViewById<EditText>(R.id.cert_no_et) }
    override val introET by lazy { root.findViewById<EditText>(R.id.intro_et) }
    val submitView by lazy { root.findViewById<TextView>(R.id.submit) }

    override var selectedCategory: Category? = null

    /**
     * Dimensions in cm, filled from the detail or from the size event; submit requires non-zero
     * width and height, and a length of 0 means a two-dimensional work.
     */
    override var length: Int = 0
    override var width: Int = 0
    override var height: Int = 0

    /**
     * Starts empty; onCreateView appends the detail's pictures, and the detail-picture event
     * replaces the whole array.
     */
    override var selectedPics = arrayListOf<Pic>().toTypedArray()

    /**
     * Set only by onActivityResult; a non-null value makes submit upload the image before
     * publishing.
     */
    override var image: LocalMedia? = null
    var file: File? = null
    /**
     * Assigned from detail.mainPicId or from the upload response, and reading it before either
     * assignment throws.
     */
    override lateinit var picId: String

    override val name: String
        get() = nameET.text.toString()

    override val author: String
        get() = authorET.text.toString()

    override val sell: String
        get() = if (sellSwitch.isChecked) "SELL" else "UNSELL"

    /**
     * An empty field reads as 0, while text that is not a whole number, such as "12.5", or that
     * exceeds Int range throws NumberFormatException.
     */
    override val price: Int
        get() = if (priceET.text.isEmpty()) 0 else priceET.text.toString().toInt()

    override val editNo: Int
        get() = if (editNoET.text.isEmpty()) 0 else editNoET.text.toString().toInt()

    override val editCount: Int
        get() = if (editCountET.text.isEmpty()) 0 else editCountET.text.toString().toInt()

    override val hasCert: Boolean
        get() = hasCertSwitch.isChecked

    override val certNo: String
        get() = certNoET.text.toString()

    override val intro: String
        get() = introET.text.toString()

    /**
     * Unlike the other numeric fields, an empty year yields null rather than 0, so an absent year
     * stays distinguishable.
     */
    override val createYear: Int?
        get() = if (createYearET.text.isEmpty()) null else createYearET.text.toString().toInt()

    val llArtNameTV by lazy { root.findViewById<LinearLayout>(R.id.ll_art_name) }
    val llAuthorTV by lazy { root.findViewById<LinearLayout>(R.id.ll_author_name) }

    val artNameTV by lazy { root.findViewById<TextView>(R.id.name_tv) }
    val authorTV by lazy { root.findViewById<TextView>(R.id.author_tv) }


    /**
     * Completion is delivered only while the receiver is registered, which is between onResume and
     * onPause.
     */
    override val uploadSBR: UploadServiceBroadcastReceiver = object : UploadServiceBroadcastReceiver() {
        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
            // use(null, Model) sets the root type and use("data", Pic) binds the data field, so
            // model.data is expected to hold a Pic.
            val model = JSONDeserializer<Model<Pic>>()
                .use(null, Model::class.java)
                .use("data", Pic::class.java)
                .deserialize(serverResponse.bodyAsString)
            // The upload response is parsed with "data" bound to Pic; a missing data or id ends
            // here with a notice instead of publishing with a stale picId.
            val newId = (model.data as? Pic)?.id
            if (newId == null) {
                publishTip.dismiss()
                ToastUtils.showShort("图片上传失败")
                return
            }
            // picId must be set before publish so that the publish step sees the newly uploaded
            // image id.
            picId = newId
            presenter.publish()
        }
    }

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.update_artwork_layout)
        // The argument holds an ArtworkData wrapper, and only its data field is kept as the
        // detail.
        if (detailStr != null) {
            detail = CommonConfig.fromJson(detailStr!!, ArtworkData::class.java).data
        }
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("编辑作品")
        // Checks run in order, and only the first failure is reported; for example, width 30 with
        // height 0 shows the size notice and publishes nothing.
        submitView.setOnClickListener(object : OnSafeClickListener() {
            override fun onSafeClick() {
                if (name.isEmpty()) {
                    ToastUtils.showShort("请输入作品名称")
                } else if (author.isEmpty()) {
                    ToastUtils.showShort("请输入作者")
                } else if (selectedCategory == null) {
                    ToastUtils.showShort("请选择艺术类别")
                } else if (width == 0 || height == 0) {
                    ToastUtils.showShort("请输入有效高度和宽度")
                } else {
                    // The loading dialog is shown before either branch; on this path it is
                    // dismissed only by the failed-upload case in onCompleted.
                    publishTip.show()
                    if (image != null) {   //需要上传图片
                        upload()
                    } else {
                        presenter.publish()
                    }
                }
            }
        })

        val mainPicIV = this.mainPicIV
        // With no detail, mainPicId is null here.
        GlideUtils.loadImage(mainPicIV.context, detail?.mainPicId, mainPicIV)
        mainPicIV.setOnClickListener { photoSelect() }

        //初始化数据
        val detail = this.detail
        if (detail != null) {
            picId = detail.mainPicId
            nameET.setText(detail.name)   //作品名称
            artNameTV.setText(detail.name)
            authorET.setText(detail.authorName)   //作者名称
            authorTV.setText(detail.authorName)
            categoryTV.setText(detail.category.name)
            selectedCategory = Category(detail.category.id, detail.category.name)
            // The label truncates each measure with toInt, so a width of 40.7 shows as 40.
            if (detail.l > 0) {  //长度大于0  三维
                sizeTV.setText(" 宽(${detail.w.toInt()}cm) * 高(${detail.h.toInt()}cm) * 长(${detail.l.toInt()}cm)")
            } else { //二维
                sizeTV.setText(" 宽(${detail.w.toInt()}cm) * 高(${detail.h.toInt()}cm)")
            }
            // The truncated values are stored so that validation and publish use the same numbers
            // the label shows.
            width = detail.w.toInt()
            height = detail.h.toInt()
            length = detail.l.toInt()
            //出售状态
            if (detail.sell.name == "SELL") { //出售
                priceLL.visibility = View.VISIBLE
                sellSwitch.isChecked = true //打开开关
                priceET.setText(detail.price.toString())
            } else { //不出售
                priceLL.visibility = View.GONE
            }
            if (detail.creatingYear != null) {
                createYearET.setText(detail.creatingYear.toInt().toString())
            }
            if (detail.editionNo != null) {
                editNoET.setText(detail.editionNo.toInt().toString())
            }
            if (detail.editionCount != null) {
                editCountET.setText(detail.editionCount.toInt().toString())
            }
            // The pictures are appended to the array, which is still empty at this point, so the
            // count label matches the array's size.
            if (detail.pics != null && detail.pics.size > 0) { //是否有细节图
                picCountTV.text = "${detail.pics.size}张明细图"
                val pics = selectedPics.toMutableList()
                pics.addAll(detail.pics)
                selectedPics = pics.toTypedArray()
            }
            if (detail.certNo != null) {    //是否有证书
                // As with the sell switch, the cert listener is not attached yet, so the cert row
                // is made visible explicitly.
                hasCertSwitch.isChecked = true
                certNoLL.visibility = View.VISIBLE
                certNoET.setText(detail.certNo.toString())
            }
            if (detail.intro != null) {   //作品简介
                introET.setText(detail.intro)
            }
        }
        // The author field is overwritten with the stored user's realname after the detail block,
        // replacing detail.authorName in the editable field.
        val userStr = Prefs.user
        val user = GsonBuilder().create().fromJson<User>(userStr, User::class.java)
        authorET.setText(user.realname)

        // The category, author and name rows only show notices; openSelectCategoriesUI is not
        // wired to any view here.
        selectCategoriesLL.setOnClickListener {  //不可更改艺术类别
            ToastUtils.showShort("不可修改艺术类别")
        }

        authorTV.setOnClickListener {
            ToastUtils.showShort("不可修改作者名称")
        }
        llAuthorTV.setOnClickListener {
            ToastUtils.showShort("不可修改作者名称")
        }
        llArtNameTV.setOnClickListener {
            ToastUtils.showShort("不可修改作品名称")
        }
        artNameTV.setOnClickListener {
            ToastUtils.showShort("不可修改作品名称")
        }
        selectSizeLL.setOnClickListener {
            openSelectSizeUI()
        }
        detailPicLL.setOnClickListener {
            openSelectDetailPicUI()
        }
        sellSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            priceLL.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        hasCertSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            certNoLL.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        return root
    }

    /**
     * The dialog is built with the activity on first use and reused for every submit.
     */
    override val publishTip: QMUITipDialog by lazy {
        QMUITipDialog.Builder(activity)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("编辑中...")
            .create()
    }

    /**
     * Registering with EventBus delivers any sticky results posted while this fragment was
     * stopped, such as those from the size screen.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        uploadSBR.register(context)
    }

    override fun onPause() {
        super.onPause()
        uploadSBR.unregister(context)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each sticky subscriber removes its event after applying it, so the event is not replayed on
     * the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeSelectCategoryEvent(evt: Events.ArtworkSelectCategoryEvent) {
        selectedCategory = evt.category
        // The !! relies on the event carrying a non-null category.
        categoryTV.text = selectedCategory!!.name
        EventBus.getDefault().removeStickyEvent(evt)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeSelectSizeEvent(evt: Events.ArtworkSelectSizeEvent) {
        length = evt.length
        width = evt.width
        height = evt.height
        if (length > 0) {  //长度大于0  三维
            sizeTV.setText(" 宽(${width}cm) * 高(${height}cm) * 长(${length}cm)")
        } else { //二维
            sizeTV.setText(" 宽(${width}cm) * 高(${height}cm)")
        }
        EventBus.getDefault().removeStickyEvent(evt)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeSelectSizeEvent(evt: Events.ArtworkSelectDetailPicEvent) {
        selectedPics = evt.pics
        picCountTV.text = "${selectedPics.size}张明细图"
        EventBus.getDefault().removeStickyEvent(evt)
    }

    /**
     * The signature headers are added before startUpload. The result is not returned but arrives
     * in uploadSBR.onCompleted, with the file sent in the "Filedata" part.
     */
    override fun upload() {
        val request = MultipartUploadRequest(activity, "pic0", HttpConstant.BASE_URL + "v1/attach/img/upload")
        DomainHolder.getSign().forEach {
            request.addHeader(it.first, it.second)
        }
        request.addFileToUpload(image!!.path, "Filedata").startUpload()
    }

    /**
     * A sticky post lets a screen that registers later still receive the update notice.
     */
    override fun publishComplete() {
        EventBus.getDefault().postSticky(Events.UpdateArtworkEvent())
        ToastUtils.showShort("编辑成功")
        popBackStack()
    }

    /**
     * Index 0 opens PersonalAvatarActivity, 1 opens the gallery in single-selection mode, and 2
     * opens the camera. Both picker paths use CHOOSE_REQUEST, so their results reach
     * onActivityResult.
     */
    override fun openTakePhotoUI() {
        DialogUtils.showPhotoSelectDialog(activity, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                when (selectIndex) {
                    0 -> ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    1 -> {
                        PictureSelector.create(this@UpdateArtworkFragment)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(themeId)
                                .selectionMode(PictureConfig.SINGLE).forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                    2 -> {
                        PictureSelector.create(this@UpdateArtworkFragment)
                                .openCamera(PictureMimeType.ofImage())
                                .theme(themeId)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                }
            }

            override fun cancel() {

            }
        }, false)
    }

    /**
     * Shows the same dialog as openTakePhotoUI and is the handler for taps on the main picture.
     */
    fun photoSelect() {
        DialogUtils.showPhotoSelectDialog(activity, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                when (selectIndex) {
                    0 -> ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    1 -> {
                        PictureSelector.create(this@UpdateArtworkFragment)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(themeId)
                                .selectionMode(PictureConfig.SINGLE).forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                    2 -> {
                        PictureSelector.create(this@UpdateArtworkFragment)
                                .openCamera(PictureMimeType.ofImage())
                                .theme(themeId)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                }
            }

            override fun cancel() {

            }
        }, false)
    }

    val themeId: Int by lazy { R.style.picture_white_style }

    /**
     * Only the first selected item is used; storing it in image makes the next submit upload it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.size > 0) {
                image = selectList[0]
                GlideUtils.loadUrlImage(context, image!!.path, mainPicIV)
            }
        }
    }


    override fun openSelectCategoriesUI() {
        // The current category, if any, is passed as the preselection, or an empty array
        // otherwise.
        SelectCategoryFragment.start(activity as BaseFragmentActivity, if (selectedCategory == null) arrayOf() else arrayOf(selectedCategory!!), true, 0)
    }

    override fun openSelectSizeUI() {
        // The current dimensions are passed so the size screen opens with them.
        SelectSizeFragment.start(activity as BaseFragmentActivity, length, width, height)
    }

    override fun openSelectDetailPicUI() {
        SelectDetailPicFragment.start(activity as BaseFragmentActivity, selectedPics)
    }

}

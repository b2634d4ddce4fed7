/*
 * Builds a form for publishing one artwork: it previews the chosen main image, collects name,
 * author, category, size, sale, edition, certificate and intro fields, and validates them on
 * submit. Submitting shows a loading dialog and starts a multipart upload of the main image. The
 * upload receiver is registered from onCreate to onDestroy; it stores the returned picture id in
 * picId and then asks the presenter to publish, and publishComplete shows a toast and pops the
 * screen. Size, category and detail pictures arrive as sticky EventBus events while the fragment
 * is started, and each event is removed once applied. The category list is loaded through the
 * presenter and picked in a wheel dialog that writes categoryId and artstyleId.
 */
package com.dw.artree.ui.personal.artworks

import com.dw.artree.HttpConstant
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.Prefs
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.ArtStyleCategory
import com.dw.artree.model.Category
import com.dw.artree.model.Pic
import com.dw.artree.model.User
import com.dw.artree.ui.common.OnSafeClickListener
import com.dw.artree.ui.personal.PersonalAvatarActivity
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
 * Plays the EditArtworkContract view role: the presenter is built with this fragment, and the
 * overridden getters below expose the form's current values as typed data.
 */
class EditArtworkFragment : BaseFragment(), EditArtworkContract.View {


    companion object {
        const val ARG_LANDMARK_ID = "landmarkId"
        const val ARG_ARTWORK_COLLECTION_ID = "artwork_collection_id"
        const val ARG_IMAGE = "image"

        /**
         * Packs the arguments into a Bundle and pushes a new instance through the host activity.
         * The -1 defaults mark no collection or landmark. platesId is stored only when given, so
         * with null the key is absent and the lazy platesId reads Bundle's default of 0.
         */
        fun start(context: BaseFragmentActivity, image: LocalMedia, artworkCollectionId: Long = -1L, landmarkId: Long = -1L, platesId: Long? = null) {
            val fragment = EditArtworkFragment()
            fragment.arguments = Bundle().apply {
                putLong(ARG_ARTWORK_COLLECTION_ID, artworkCollectionId)
                putParcelable(ARG_IMAGE, image)
                putLong(ARG_LANDMARK_ID, landmarkId)

                platesId?.let { putLong("PLATESID", it) }
            }

            context.startFragment(fragment)
        }
    }

    override val presenter =
        EditArtworkPresenter(this)
    override var category: List<ArtStyleCategory>? = null
    override var selectedCategory: Category? = null
    /**
     * Both ids stay -1 until the category dialog confirms, and submit refuses while categoryId is
     * below zero.
     */
    override var categoryId = -1L
    override var artstyleId = -1L
    /**
     * Arguments are read lazily on first access; the !! throws if the fragment was created without
     * arguments, as start always supplies them.
     */
    override val argLandmarkId: Long by lazy { arguments!!.getLong(ARG_LANDMARK_ID) }
    override val platesId: Long by lazy { arguments!!.getLong("PLATESID") }

    override val argArtCollectionId: Long by lazy { arguments!!.getLong(ARG_ARTWORK_COLLECTION_ID) }
    /**
     * Only onCreateView reads the argument, copying it into image. onActivityResult may later
     * replace image with a newly picked picture, and upload sends image rather than argImage.
     */
    override val argImage: LocalMedia by lazy { arguments!!.getParcelable(ARG_IMAGE) as LocalMedia }
    override lateinit var root: View
    override lateinit var image: LocalMedia

    /**
     * Every view below is looked up lazily in root, so none may be read before onCreateView
     * assigns root.
     */
    override val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }

    override val mainPicIV: ImageView by lazy { root.findViewById<ImageView>(R.id.main_pic_iv) }
    override val nameET: EditText by lazy { root.findViewById<EditText>(R.id.name_et) }
    /**
     * Label rows like this one are shown while their field has focus or holds text. The focus
     * listeners in onCreateView hide them again when the field is empty and unfocused.
     */
    val artworl_name: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.artworl_name) }
    override val authorET: EditText by lazy { root.findViewById<EditText>(R.id.author_et) }
    val author_name: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.author_name) }
    override val selectCategoriesLL: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.select_categories_ll) }
    override val categoryTV: TextView by lazy { root.findViewById<TextView>(R.id.category_tv) }
    val category_ll: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.category_ll) }
    /**
     * Replaced as a whole by each detail picture event, and handed back to SelectDetailPicFragment
     * when that screen is reopened.
     */
    override var selectedPics: Array<Pic> = arrayOf()
    override val selectSizeLL: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.select_size_ll) }
    override val sizeTV: TextView by lazy { root.findViewById<TextView>(R.id.size_tv) }
    override val sellSwitch: SwitchCompat by lazy { root.findViewById<SwitchCompat>(R.id.sell_switch) }
    override val priceLL: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.price_ll) }
    override val priceET: EditText by lazy { root.findViewById<EditText>(R.id.price_et) }
    val priceTV: TextView by lazy { root.findViewById<TextView>(R.id.price_tv) }
    override val createYearET: EditText by lazy { root.findViewById<EditText>(R.id.create_year_et) }
    val createYearTV: TextView by lazy { root.findViewById<TextView>(R.id.create_year_tv) }
    override val editNoET: EditText by lazy { root.findViewById<EditText>(R.id.edit_no_et) }
    override val editCountET: EditText by lazy { root.findViewById<EditText>(R.id.edit_count_et) }
    override val detailPicLL: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.detail_pic_ll) }
    override val picCountTV: TextView by lazy { root.findViewById<TextView>(R.id.pic_count_tv) }
    override val hasCertSwitch: SwitchCompat by lazy { root.findViewById<SwitchCompat>(R.id.has_cert_switch) }
    override val certNoLL: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.cert_no_ll) }
    override val certNoET: EditText by lazy { root.findViewById<EditText>(R.id.cert_no_et) }
    val certNoTV: TextView by lazy { root.findViewById<TextView>(R.id.cert_no_tv) }
    override val introET: EditText by lazy { root.findViewById<EditText>(R.id.intro_et) }
    val introTV: TextView by lazy { root.findViewById<TextView>(R.id.intro_tv) }
    val submitView: TextView by lazy { root.findViewById<TextView>(R.id.submit) }
    /**
     * All three start at 0 and change only through the size event. Submit rejects a zero width or
     * height, but length may stay 0.
     */
    override var width: Int = 0
    override var length: Int = 0
    override var height: Int = 0
    val themeId: Int by lazy { R.style.picture_white_style }
    /**
     * True while this screen's own upload runs. The receiver stays registered while the screen
     * waits in the back stack, where SelectDetailPicFragment's uploads must not publish the artwork.
     */
    private var uploading = false
    /** Set when the upload ends while the screen is not resumed; onResume then publishes. */
    private var publishOnResume = false
    /**
     * Handles upload service broadcasts for the main image. onCompleted parses the server body and
     * triggers publishing, and onError closes the dialog; both clear uploading first.
     */
    override val uploadSBR: UploadServiceBroadcastReceiver = object : UploadServiceBroadcastReceiver() {
        override fun shouldAcceptEventFrom(uploadInfo: UploadInfo) = uploading

        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
            uploading = false
            val result = serverResponse.bodyAsString
            // The body is read as a Model whose data field is a Pic, and only that Pic's id is
            // used. A body without data yields a null id, which is handled like an error.
            val modelResult = JSONDeserializer<Any>()
                    .use(null, Model::class.java)
                    .use("data", Pic::class.java)
                    .deserialize(result) as Model<Pic>
            val id = modelResult.data?.id
            if (id == null) {
                publishTip.dismiss()
                ToastUtils.showShort("上传失败")
                return
            }
            picId = id

            // Publishing ends in popBackStack, which a stopped screen may not do, so it waits for
            // onResume when the upload ends while the user is away.
            if (isResumed) presenter.publish() else publishOnResume = true
        }

        // Clears uploading so later broadcasts are ignored again, and closes the dialog opened by
        // submit. Nothing is retried; the user has to submit again.
        override fun onError(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
            uploading = false
            publishTip.dismiss()
            ToastUtils.showShort("上传失败")
        }
    }
    /**
     * Built on first use, so activity is read only when the dialog is first needed. The same
     * dialog is then reused for every submit.
     */
    override val publishTip: QMUITipDialog by lazy {
        QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("发布中...")
                .create()
    }
    /**
     * Assigned only in the receiver's onCompleted, so it holds a value only after an upload that
     * returned an id. Publishing is started only after that assignment.
     */
    override lateinit var picId: String
    /**
     * Sends the sale state as one of two fixed strings, taken straight from the switch.
     */
    override val sell: String
        get() = if (sellSwitch.isChecked) "SELL" else "UNSELL"
    override val name: String
        get() = nameET.text.toString()
    override val author: String
        get() = authorET.text.toString()
    /**
     * An empty field counts as 0. Submit has already rejected text that toIntOrNull cannot parse,
     * so toInt here sees valid input. Example: an empty field gives 0, and "1200" gives 1200.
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
     * Unlike the other number fields, an empty year gives null rather than 0.
     */
    override val createYear: Int?
        get() = if (createYearET.text.isEmpty()) null else createYearET.text.toString().toInt()
    private var file: File? = null


    /**
     * Inflates root before any lazy view is touched, then wires the listeners, pre-fills the
     * author, and starts the category load.
     */
    override fun onCreateView(): View {
        image = argImage
        root = inflate(activity!!, R.layout.fragment_personal_artwork_edit)

        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("编辑作品")

        nameET.setOnFocusChangeListener { v, hasFocus ->
            artworl_name.visibility = if (hasFocus || nameET.text.isNotEmpty()) View.VISIBLE else View.GONE
        }

        authorET.setOnFocusChangeListener { v, hasFocus ->
            author_name.visibility = if (hasFocus || authorET.text.isNotEmpty()) View.VISIBLE else View.GONE
        }

        createYearET.setOnFocusChangeListener { v, hasFocus ->
            createYearTV.visibility = if (hasFocus || createYearET.text.isNotEmpty()) View.VISIBLE else View.GONE
        }

        introET.setOnFocusChangeListener { v, hasFocus ->
            introTV.visibility = if (hasFocus || introET.text.isNotEmpty()) View.VISIBLE else View.GONE
        }

        certNoET.setOnFocusChangeListener { v, hasFocus ->
            certNoTV.visibility = if (hasFocus || certNoET.text.isNotEmpty()) View.VISIBLE else View.GONE
        }

        priceET.setOnFocusChangeListener { v, hasFocus ->
            priceTV.visibility = if (hasFocus || priceET.text.isNotEmpty()) View.VISIBLE else View.GONE
        }

        // Checks run in order, and the first failure shows a toast and stops. Only a form that
        // passes all of them opens the dialog and starts the upload.
        submitView.setOnClickListener(object: OnSafeClickListener() {
            override fun onSafeClick() {
                if (name.isEmpty()) {
                    ToastUtils.showShort("请输入作品名称")
                    return
                }

                if (author.isEmpty()) {
                    ToastUtils.showShort("请输入作者")
                    return
                }

                if (categoryId < 0) {
                    ToastUtils.showShort("请选择艺术类别")
                    return
                }

                // Width and height start at 0, so this fails until a size event has set them to
                // non-zero values.
                if (height == 0 || width == 0) {
                    ToastUtils.showShort("请输入有效高度和宽度")
                    return
                }

                // Each non-empty number field must parse as Int; toIntOrNull also rejects values
                // beyond Int range. Example: "12a" fails, while an empty field passes and later
                // counts as 0.
                if (listOf(priceET, editNoET, editCountET).any { it.text.isNotEmpty() && it.text.toString().toIntOrNull() == null }) {
                    ToastUtils.showShort("请输入有效数字")
                    return
                }

                publishTip.show()
                upload()
            }

        })
        GlideUtils.loadUrlImage(mainPicIV.context, argImage.path, mainPicIV)
        mainPicIV.setOnClickListener { openTakePhotoUI() }
        val gson = GsonBuilder().create()
        // Prefs.user holds the user as JSON. Its realname pre-fills the author field, and the
        // label is shown only if that name is non-empty.
        val user = gson.fromJson(Prefs.user, User::class.java)
        authorET.setText(user.realname)
        author_name.visibility = if (authorET.text.isEmpty()) View.GONE else View.VISIBLE


        // Focusing the category text moves focus off any edit field. That field's focus listener
        // then runs and settles its label before the dialog opens.
        selectCategoriesLL.setOnClickListener {
            categoryTV.isFocusable = true
            categoryTV.isFocusableInTouchMode = true
            categoryTV.requestFocus()
            openSelectCategoriesUI()
        }

        selectSizeLL.setOnClickListener { openSelectSizeUI() }
        detailPicLL.setOnClickListener { openSelectDetailPicUI() }

        // The price and certificate rows follow their switches. Hiding a row does not clear its
        // field, and price and certNo still read it.
        sellSwitch.setOnCheckedChangeListener { _, isChecked -> priceLL.visibility = if (isChecked) View.VISIBLE else View.GONE }
        hasCertSwitch.setOnCheckedChangeListener { _, isChecked -> certNoLL.visibility = if (isChecked) View.VISIBLE else View.GONE }

        presenter.loadCategory()

        return root
    }

    /**
     * Registering in onStart replays any sticky event posted while another screen was on top. The
     * result of a picker screen is therefore applied as soon as this screen is started again.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The upload receiver listens from onCreate to onDestroy, so a completion broadcast that
        // arrives while the fragment is paused is still delivered.
        uploadSBR.register(context)
    }

    override fun onDestroy() {
        uploadSBR.unregister(context)
        super.onDestroy()
    }

    /**
     * Completes a publish that the receiver deferred. The flag is cleared first, so a later resume
     * does not publish a second time.
     */
    override fun onResume() {
        super.onResume()
        if (publishOnResume) {
            publishOnResume = false
            presenter.publish()
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)

    }

    /**
     * Removing the sticky event after applying it keeps it from being applied again at the next
     * onStart. The !! expects the event to carry a category.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeSelectCategoryEvent(event: Events.ArtworkSelectCategoryEvent) {
        selectedCategory = event.category
        categoryTV.text = selectedCategory!!.name

        EventBus.getDefault().removeStickyEvent(event)

    }

    /**
     * Stores all three sizes. The label includes length only when it is positive. Example: width
     * 30, height 40 and length 0 show only width and height, while length 10 adds a third part.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeSelectSizeEvent(event: Events.ArtworkSelectSizeEvent) {
        length = event.length
        width = event.width
        height = event.height
        if (length > 0) {
            sizeTV.text = "  宽($width" + "cm) * 高($height" + "cm)" + "*长($length" + "cm)"

        } else {
            sizeTV.text = "宽($width" + "cm) * 高($height" + "cm)"

        }
        EventBus.getDefault().removeStickyEvent(event)
    }


    /**
     * Shares its name with the size handler, but EventBus tells the two apart by their parameter
     * types. The label shows how many detail pictures were picked.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeSelectSizeEvent(event: Events.ArtworkSelectDetailPicEvent) {
        selectedPics = event.pics
        picCountTV.text = "${selectedPics.size}张细节图"

        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Uploads the current image under the field name Filedata, adding every sign header from
     * DomainHolder. uploading is set before startUpload, so the receiver accepts this upload's
     * broadcasts from the start.
     */
    override fun upload() {
        val request = MultipartUploadRequest(activity, "pic0", HttpConstant.BASE_URL + "v1/attach/img/upload")
        for (sign in DomainHolder.getSign()) {
            request.addHeader(sign.first, sign.second)
        }
        uploading = true
        request
                .addFileToUpload(image.path, "Filedata")
                .startUpload()
    }

    /**
     * Shows a success toast and leaves the screen. Because popBackStack runs here, the receiver
     * calls publish only while the fragment is resumed.
     */
    override fun publishComplete() {
        ToastUtils.showShort("发布成功")
        popBackStack()
    }

    /**
     * Index 0 opens PersonalAvatarActivity, and no result is taken here. Index 1 opens the gallery
     * for a single image and index 2 opens the camera; both return through onActivityResult with
     * CHOOSE_REQUEST.
     */
    override fun openTakePhotoUI() {
        DialogUtils.showPhotoSelectDialog(activity!!, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                when (selectIndex) {
                    0 -> ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    1 -> PictureSelector.create(this@EditArtworkFragment).openGallery(PictureMimeType.ofImage()).theme(themeId).selectionMode(PictureConfig.SINGLE).forResult(PictureConfig.CHOOSE_REQUEST)
                    2 -> PictureSelector.create(this@EditArtworkFragment).openCamera(PictureMimeType.ofImage()).theme(themeId).forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }

            override fun cancel() {
            }
        }, false)
    }

    /**
     * Uses only a successful CHOOSE_REQUEST result. The first picked item replaces image and the
     * preview, and an empty list leaves both unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> { // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList.size > 0) {
                        image = selectList[0]
                        GlideUtils.loadUrlImage(context, image.path, mainPicIV)
                    }
                }
            }
        }
    }

    override fun openSelectCategoriesUI() {
        // category is set once loadCategory delivers; until then the list is requested again.
        val categories = category
        if (categories == null) {
            ToastUtils.showShort("类别加载中")
            presenter.loadCategory()
            return
        }
        // On confirm, i becomes categoryId and childcategoryId becomes artstyleId. Both names are
        // shown joined by a space, so the text is never empty and category_ll always becomes
        // visible.
        DialogUtils.showCategoryDialog(activity!!, categories, object : DialogUtils.WheelViewCallbackListenter {
            override fun confirm(i: Int, name: String, childcategoryId: Int, childName: String) {
                categoryId = i.toLong()
                artstyleId = childcategoryId.toLong()
                categoryTV.text = "$name $childName"
                category_ll.visibility = if (categoryTV.text.isEmpty()) View.GONE else View.VISIBLE
            }

            override fun cancel() {
            }

        })
    }

    /**
     * Passes the current sizes to the size screen. This fragment takes new sizes only through the
     * ArtworkSelectSizeEvent handler.
     */
    override fun openSelectSizeUI() {
        SelectSizeFragment.start(activity as BaseFragmentActivity ,length ,width,height)
    }

    /**
     * Passes the current detail pictures to that screen. New ones reach this fragment only through
     * the ArtworkSelectDetailPicEvent handler.
     */
    override fun openSelectDetailPicUI() {
        SelectDetailPicFragment.start(activity as BaseFragmentActivity, selectedPics)
    }

    fun getFile(): File? {
        return file;
    }

    fun setFile(file: File?) {
        this.file = file;
    }
}

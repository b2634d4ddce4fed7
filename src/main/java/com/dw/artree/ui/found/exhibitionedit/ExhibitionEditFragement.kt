/*
 * Screen for adding or editing an exhibition or activity, acting as the view for
 * ExhibitionEditPresenter: it reads its arguments from the host activity's intent, fills in labels
 * and hints, and forwards all user input to the presenter. Each edit to a watched field, each
 * picked image, and each description or landmark result calls presenter.onInputChanged(), and the
 * confirm button is switched by enableConfirm and disableConfirm. Results from the description and
 * landmark screens arrive as sticky EventBus events, which are received only between onStart and
 * onStop. The upload receiver stays registered from onCreate to onDestroy.
 */
package com.dw.artree.ui.found.exhibitionedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.color
import com.dw.artree.inflate
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.rengwuxian.materialedittext.MaterialEditText
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 添加或修改展览、活动
 */
class ExhibitionEditFragement : BaseFragment(), ExhibitionEditContract.View {
    /**
     * Assigned in onCreateView, and every lazy view lookup below reads it, so none of those views
     * may be touched before onCreateView has run.
     */
    override lateinit var root: View
    override val presenter: ExhibitionEditContract.Presenter by lazy { ExhibitionEditPresenter(this) }
    override val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }

    override val picTV by lazy { root.findViewById<TextView>(R.id.pic_tv) }
    override val picIV by lazy { root.findViewById<ImageView>(R.id.pic_iv) }
    override val nameET by lazy { root.findViewById<MaterialEditText>(R.id.name_et) }
    override val descriptionET by lazy { root.findViewById<MaterialEditText>(R.id.description_et) }
    override val priceET by lazy { root.findViewById<MaterialEditText>(R.id.price_et) }
    override val landmarkET by lazy { root.findViewById<MaterialEditText>(R.id.landmak_et) }
    override val startDayTV by lazy { root.findViewById<TextView>(R.id.start_day_et) }
    override val endDayTV by lazy { root.findViewById<TextView>(R.id.end_day_et) }
    override val selectPicIV by lazy { root.findViewById<ImageView>(R.id.select_pic_iv) }
    override val selectDescriptionTV by lazy { root.findViewById<TextView>(R.id.select_description_tv) }
    override val selectLandmarkTV by lazy { root.findViewById<TextView>(R.id.select_landmark_tv) }
    override val confirmCommitTV by lazy { root.findViewById<TextView>(R.id.confirm_edit_tv) }


    /**
     * These getters read the activity's intent on every access rather than caching it; when the
     * extras are missing both default to true, so a bare intent means adding an exhibition.
     */
    override val argIsAdding: Boolean get() = activity.intent.getBooleanExtra("is_adding", true)
    /**
     * Yields -1 when the intent has no "id" extra.
     */
    override val argId: Long get() = activity!!.intent.getLongExtra("id", -1)
    /**
     * Stays -1 until onCreateView copies "cityId" from the intent, which also defaults to -1.
     */
    override var argCityId: Long = -1
    override val argIsExhibition: Boolean get() = activity.intent.getBooleanExtra("is_exhibition", true)

    /**
     * 传入的地点ID，未传入时为 -1
     */
    val argLandmarkId: Long? get() = activity!!.intent.getLongExtra("landmarkId", -1)
    /**
     * Null when the intent carries no "landmarkName" extra.
     */
    val argLandmarkName: String? get() = activity!!.intent.getStringExtra("landmarkName")


    /**
     * Style handed to the picture selector for both the gallery and camera paths.
     */
    val themeId: Int by lazy {
        R.style.picture_white_style
    }

    /**
     * 选中的图片
     */
    var localMedia: LocalMedia? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered until onDestroy: the upload starts on return from the picker and may finish
        // while the screen is paused.
        presenter.getUploadSBR().register(context)
    }

    /**
     * Order matters here: root is inflated first because the lazy views depend on it, and
     * argCityId is set before presenter.start() runs.
     */
    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_found_exhibition_edit)

        argCityId = activity!!.intent.getLongExtra("cityId", -1)

        initTopbar()
        initContent()
        presenter.start()

        return root
    }

    override fun initTopbar() {
        topbar.run {
            addLeftBackImageButton().setOnClickListener { popBackStack() }
            setTitle((if (argIsAdding) "添加" else "修改") + (if (argIsExhibition) "展览" else "活动"))
        }
    }

    override fun initContent() {
        picTV.text = if (argIsExhibition) "展览图片" else "活动图片"
        nameET.hint = if (argIsExhibition) "展览名称" else "活动名称"
        nameET.floatingLabelText = if (argIsExhibition) "展览名称" else "活动名称"

        descriptionET.floatingLabelText = if (argIsExhibition) "展览介绍" else "活动介绍"
        descriptionET.hint = if (argIsExhibition) "展览介绍" else "活动介绍"

        startDayTV.hint = if (argIsExhibition) "展览开始时间" else "活动开始时间"
        endDayTV.hint = if (argIsExhibition) "展览结束时间" else "活动结束时间"
        // getLongExtra returns a non-null Long, so the null check always passes and the branch
        // turns on -1 alone; for example, an intent without "landmarkId" gives -1 and takes the
        // first branch.
        if (argLandmarkId != null && argLandmarkId == -1L) {
            // 没有传入地点ID
            val landmarkName: String? = activity!!.intent.getStringExtra("landmarkName")
            // In this branch the call yields -1 again, so the presenter gets -1 along with
            // whatever name the intent has. Only this branch runs validation straight away.
            presenter.setLandmarkId(activity!!.intent.getLongExtra("landmarkId", -1))
            landmarkET.setText(landmarkName)
            presenter.onInputChanged()
        } else {
            // 传入了地点ID，直接更新名字
            presenter.setLandmarkId(argLandmarkId)
            landmarkET.setText(argLandmarkName)
        }

        // The four watchers below (name, price, start and end day) re-run validation after every
        // change. The description and landmark fields have no watcher and report through the event
        // handlers further down.
        nameET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onInputChanged()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        priceET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onInputChanged()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        startDayTV.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onInputChanged()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        endDayTV.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onInputChanged()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // If onSelectDate writes into the view it is given, the watcher above re-runs validation.
        startDayTV.setOnClickListener { presenter.onSelectDate(activity!!, startDayTV) }
        endDayTV.setOnClickListener { presenter.onSelectDate(activity!!, endDayTV) }

        selectPicIV.setOnClickListener { onSelectPic() }
        selectDescriptionTV.setOnClickListener { openSelectDescriptionUI() }

        confirmCommitTV.setOnClickListener { presenter.onCommitEdit() }
    }

    /**
     * Because the subscriptions are sticky, an event posted while another screen covered this one
     * is still delivered when registration happens again here.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Unregisters with the same context that onCreate used, before super.onDestroy.
     */
    override fun onDestroy() {
        presenter.getUploadSBR().unregister(context)
        super.onDestroy()
    }


    override fun loadByIdSuccess() {

    }

    /**
     * Dialog indexes: 0 opens PersonalAvatarActivity with no result expected, 1 opens a
     * single-selection gallery, and 2 opens the camera. Indexes 1 and 2 share CHOOSE_REQUEST, so
     * onActivityResult handles both.
     */
    fun onSelectPic() {
        DialogUtils.showPhotoSelectDialog(activity!!, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                when (selectIndex) {
                    0 -> // 选择头像
                        ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    1 -> // 从相册中选择
                        PictureSelector.create(this@ExhibitionEditFragement)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(themeId)
                                .selectionMode(PictureConfig.SINGLE)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    2 -> // 拍照
                        PictureSelector.create(this@ExhibitionEditFragement)
                                .openCamera(PictureMimeType.ofImage())
                                .theme(themeId)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }

            override fun cancel() {}
        }, false)
    }

    /**
     * Cancelled picks and other request codes are ignored, and an empty result list changes
     * nothing. Only the first item is used; it is kept in localMedia, handed to the presenter, and
     * then validation runs again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                val localMedias = PictureSelector.obtainMultipleResult(data)
                if (localMedias.size > 0) {
                    localMedia = localMedias[0]
                    presenter.onSelectPicSuccess(localMedia!!)
                    presenter.onInputChanged()
                }
            }
        }
    }

    /**
     * The sticky event is removed after it is consumed; otherwise the next onStart registration
     * would deliver it again and reapply the same description.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeSelectDescriptionEvent(event: Events.EditExhibitionSelectDescriptionEvent) {
        presenter.setDescription(event.description)
        EventBus.getDefault().removeStickyEvent(event)
        presenter.onInputChanged()
    }

    /**
     * 接收到选择地点的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeSelectLandmarkEvent(event: Events.EditExhibitionSelectLandmarkEvent) {
        // The event is removed for the same reason as above. landmarkET gets a single space, while
        // the chosen name is shown in selectLandmarkTV.
        presenter.setLandmarkId(event.landmarkId)
        EventBus.getDefault().removeStickyEvent(event)
        landmarkET.setText(" ")
        selectLandmarkTV.text = event.name
        presenter.onInputChanged()
    }

    override fun openSelectDescriptionUI() {
        // presenter.getDescription() must be non-null at this point, because the !! throws a
        // NullPointerException otherwise; the presenter's current description is passed to the
        // intro screen.
        ExhibitionEditIntroFragment.start(activity as BaseFragmentActivity, presenter.getDescription()!!)
    }

    override fun openSelectLandmarkUI() {
    }

    /**
     * disableConfirm and enableConfirm change both the enabled state and the background
     * (app_content_bg or the blue config colour), so the button's look always matches whether it
     * accepts taps.
     */
    override fun disableConfirm() {
        confirmCommitTV.isEnabled = false
        confirmCommitTV.setBackgroundColor(color(R.color.app_content_bg))
    }

    override fun enableConfirm() {
        confirmCommitTV.isEnabled = true
        confirmCommitTV.setBackgroundColor(color(R.color.qmui_config_color_blue))
    }

    /**
     * Built lazily from the host activity on first access, so that first use must happen while the
     * fragment is attached; the same instance is then reused for each upload.
     */
    override val uploadDialog : QMUITipDialog by lazy {
        QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("保存图片中...")
                .create()
    }
}

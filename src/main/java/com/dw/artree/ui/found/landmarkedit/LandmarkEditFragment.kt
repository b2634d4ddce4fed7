/*
 * Runs a form for adding or editing one landmark: each widget listener writes its value straight
 * into the shared `landmark` object and then calls checkConfim, which enables or greys out the
 * confirm button. A picked image is uploaded at once, and the upload receiver stores the returned
 * picId on `landmark`. The location arrives as a sticky EventBus SelectLocationEvent. On confirm,
 * an id of -1 passes `landmark` on to the certification step through a sticky event; any other id
 * sends a modify request and pops back on success. The presenter is started only after every
 * listener is attached, so text filled in later also flows through the watchers.
 */
package com.dw.artree.ui.found.landmarkedit

import com.dw.artree.HttpConstant
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.qqtheme.framework.picker.TimePicker
import cn.qqtheme.framework.util.ConvertUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.color
import com.dw.artree.inflate
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.Landmark
import com.dw.artree.model.Pic
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.rengwuxian.materialedittext.MaterialEditText
import flexjson.JSONDeserializer
import java.util.Calendar
import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the contract's View side; the presenter reads and fills the members declared here as
 * overrides.
 */
class LandmarkEditFragment:BaseFragment(), LandmarkEditContract.View{

    override lateinit var root: View

    /**
     * Created on first use, which is presenter.start() at the end of onCreateView or checkName
     * from the name watcher.
     */
    override val presenter: LandmarkEditContract.Presenter by lazy {
        LandmarkEditPresenter(this)
    }

    /**
     * Every view below is looked up in root on first access, so none may be touched before
     * onCreateView assigns root.
     */
    override val topbar: QMUITopBar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }

    override val selectPicIV: ImageView by lazy {
        root.findViewById<ImageView>(R.id.select_pic_iv)
    }

    override val picIV: ImageView by lazy {
        root.findViewById<ImageView>(R.id.pic_iv)
    }

    override val nameET: MaterialEditText by lazy {
        root.findViewById<MaterialEditText>(R.id.name_et)
    }

    override val locationTV: TextView by lazy {
        root.findViewById<TextView>(R.id.location_tv)
    }

    override val descriptionET: MaterialEditText by lazy {
        root.findViewById<MaterialEditText>(R.id.description_et)
    }

    override val telET: MaterialEditText by lazy {
        root.findViewById<MaterialEditText>(R.id.tel_et)
    }

    override val weekLL: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.week_ll)
    }

    override val openTimeTV: TextView by lazy {
        root.findViewById<TextView>(R.id.open_time_tv)
    }

    override val closeTimeTV: TextView by lazy {
        root.findViewById<TextView>(R.id.close_time_tv)
    }

    override val confirmEditTV: TextView by lazy {
        root.findViewById<TextView>(R.id.confirm_edit_tv)
    }

    /**
     * -1 means add mode, and start passes -1 by default; arguments!! needs the fragment to have
     * been built with a Bundle, as start does.
     */
    override val id: Long by lazy {
        arguments!!.getLong(ARG_ID)
    }

    /**
     * The single model that every widget writes into and that next sends; as a var in the contract
     * it can be replaced from outside.
     */
    override var landmark: Landmark = Landmark()

    /**
     * The last image picked in onActivityResult; its path is the file that upload sends.
     */
    var localMedia: LocalMedia? = null

    val themeId:Int by lazy {
        R.style.picture_white_style
    }

    /**
     * Shown only on the modify path of next and dismissed in that request's onComplete.
     */
    val commitTip: QMUITipDialog by lazy {
        QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("提交中...").create()
    }

    /**
     * Created with the fragment, so it exists before onCreate registers it.
     */
    override val uploadSBR: UploadServiceBroadcastReceiver = object :UploadServiceBroadcastReceiver(){
        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
            val string = serverResponse.bodyAsString
            // The root type is set to Model and the "data" field to Pic; a body that does not cast
            // to Model<Pic> yields null, and the early return below then leaves picId unchanged.
            val model = JSONDeserializer<Any>().use(null,Model::class.java).
                    use("data",Pic::class.java).deserialize(string) as? Model<Pic>
            // The server assigns picId from the uploaded image. checkConfim requires a non-null
            // picId, so the check is re-run once it is set.
            val pic = model?.data ?: return
            landmark.picId = pic.id
            checkConfim()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered until onDestroy: the upload starts on return from the picker and may finish
        // while the screen is paused.
        uploadSBR.register(context)
    }

    override fun onCreateView():View{
        // root must be set here first, since every lazy view lookup that follows reads it.
        root = inflate(activity!!,R.layout.fragment_found_landmark_edit)
        topbar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }

        // The title word depends on add mode (id -1) versus edit mode.
        topbar.setTitle("${if (id == -1L) "添加" else "修改"}艺术地标")

        selectPicIV.setOnClickListener {
            openSelectPicPopupMenuUI()
        }

        nameET.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val changed = s.toString() != landmark.name
                landmark.name = nameET.text.toString()
                // The comparison is made against the name held before this change, so checkName
                // runs when adding or when the name differs.
                if (id == -1L || changed){
                    presenter.checkName()
                }
                checkConfim()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The phone number is required by checkConfim, so each keystroke can toggle the confirm
        // button.
        telET.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                landmark.tel = telET.text.toString()
                checkConfim()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        locationTV.setOnClickListener {
            openSelectLocationUI()
        }

        // The description is stored on landmark but is not one of the conditions in checkConfim.
        descriptionET.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                landmark.description = descriptionET.text.toString()
                checkConfim()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        (0 until weekLL.childCount).map { weekLL.getChildAt(it) as TextView }
                .forEachIndexed{ i, tv ->
                    tv.setOnClickListener {
                        // Each child toggles its own selected state; child index 0 maps to monday
                        // through index 6 to sunday, and a child past index 6 toggles but sets no
                        // field. Every child of weekLL must be a TextView for the cast above.
                        tv.isSelected = !tv.isSelected
                        when(i){
                            0 -> landmark.monday = tv.isSelected
                            1 -> landmark.tuesday = tv.isSelected
                            2 -> landmark.wednesday = tv.isSelected
                            3 -> landmark.thursday = tv.isSelected
                            4 -> landmark.friday = tv.isSelected
                            5 -> landmark.saturday = tv.isSelected
                            6 -> landmark.sunday = tv.isSelected
                        }
                        // checkConfim counts a day from the views' isSelected state, not from the
                        // landmark flags.
                        checkConfim()
                    }
                }

        // Both rows share onTimePicker; the view's id picks which landmark field receives the
        // time.
        openTimeTV.setOnClickListener { onTimePicker(openTimeTV) }
        closeTimeTV.setOnClickListener { onTimePicker(closeTimeTV) }

        confirmEditTV.setOnClickListener {
            // localMedia is set only in onActivityResult; when editing, an existing picId also
            // counts as an image.
            if (localMedia == null && landmark.picId.isNullOrEmpty()){
                ToastUtils.showLong("请添加地标图片")
            }else{
                next()
            }
        }

        // Started last so that text the presenter sets later passes through the watchers above; in
        // edit mode the name watcher then sees an equal name and skips checkName.
        presenter.start()
        return root
    }

    override fun onStart() {
        super.onStart()
        // Registered while the screen is visible, so a sticky SelectLocationEvent posted while the
        // picker was on top is delivered on return.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        uploadSBR.unregister(context)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun subscribeSelectLocationEvent(event:Events.SelectLocationEvent){
        // Setting the name text fires the name watcher, so the name is checked and stored on
        // landmark as well.
        nameET.setText(event.poiInfo.name)
        locationTV.setText(event.poiInfo.address)
        // Writes into the city object already held by landmark rather than replacing it.
        landmark.city.name = event.poiInfo.city
        landmark.address = event.poiInfo.address
        landmark.lat = event.poiInfo.location.latitude
        landmark.lng = event.poiInfo.location.longitude
        // Removing the sticky event keeps it from being delivered again at the next onStart
        // registration.
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun showUIData() {
        // Enables the button without running checkConfim; the next edit recomputes it.
        confirmEditTV.isEnabled = true
        confirmEditTV.setBackgroundColor(color(R.color.qmui_config_color_blue))

        // The existing image is loaded from picId, which is what lets an edit pass the image check
        // without picking a new file.
        GlideUtils.loadImage(context,landmark.picId,picIV)
        nameET.setText(landmark.name)
        locationTV.setText(landmark.address)
        descriptionET.setText(landmark.description)
        telET.setText(landmark.tel)
        openTimeTV.setText(landmark.openTime)
        closeTimeTV.setText(landmark.closeTime)
        (0 until weekLL.childCount).map { weekLL.getChildAt(it) as TextView }
                .forEachIndexed { i, tv ->
                    when(i){
                        // Same index-to-weekday mapping as the click listeners.
                        0 -> tv.isSelected = landmark.monday
                        1 -> tv.isSelected = landmark.tuesday
                        2 -> tv.isSelected = landmark.wednesday
                        3 -> tv.isSelected = landmark.thursday
                        4 -> tv.isSelected = landmark.friday
                        5 -> tv.isSelected = landmark.saturday
                        6 -> tv.isSelected = landmark.sunday
                    }
                }
    }

    /** 打开地图选择工具Fragment */
    override fun openSelectLocationUI() {
        startFragment(LandmarkSelectLocationFragment())
    }

    override fun openSelectPicPopupMenuUI() {
        DialogUtils.showPhotoSelectDialog(activity!!,object : BtnCallbackListener {
            override fun cancel() {
            }

            override fun confirm(selectIndex: Int) {
                when(selectIndex){
                    // Index 0 starts an activity without a request code, so no result comes back
                    // here; index 1 opens a single-choice gallery and index 2 the camera, and both
                    // use CHOOSE_REQUEST, the code onActivityResult filters on.
                    0 -> ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    1 -> PictureSelector.create(this@LandmarkEditFragment)
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(themeId)
                                    .selectionMode(PictureConfig.SINGLE)
                                    .forResult(PictureConfig.CHOOSE_REQUEST)
                    2 -> PictureSelector.create(this@LandmarkEditFragment)
                                    .openCamera(PictureMimeType.ofImage())
                                    .theme(themeId)
                                    .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }

        },false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other requests, or cancelled picks, leave localMedia and the image
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST){
            val list = PictureSelector.obtainMultipleResult(data)
            // Only the first picked item is used; an empty list changes nothing.
            if (list.size > 0){
                localMedia = list[0]
                GlideUtils.loadUrlImage(context,localMedia!!.path,picIV)
                // Runs before the upload finishes, so picId still holds its earlier value; the
                // receiver calls checkConfim again once the new picId arrives.
                checkConfim()
                upload()
            }
        }
    }

    override fun upload() {
        // Sends a multipart request to the attachment upload endpoint under the upload id "pic";
        // each header pair from DomainHolder.getSign is added, and the file goes in the "Filedata"
        // field. The result comes back through uploadSBR.
        val request = MultipartUploadRequest(activity,"pic",HttpConstant.BASE_URL + "v1/attach/img/upload")
        DomainHolder.getSign().forEach { request.addHeader(it.first,it.second) }
        request.addFileToUpload(localMedia?.path,"Filedata").startUpload()
    }

    override fun showInvalidName() {
        nameET.error = "该名字的地标已被创建，请点击编辑修改"
    }

    fun onTimePicker(view: TextView){
        // A 24-hour picker limited to 00:00 through 23:59.
        val picker = TimePicker(activity,TimePicker.HOUR_24)
        picker.setUseWeight(false)
        picker.setCycleDisable(false)
        picker.setRangeStart(0,0)
        picker.setRangeEnd(23,59)
        var hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        var minute = Calendar.getInstance().get(Calendar.MINUTE)
        // Text already shown is split on ':' and used as the start value; for example "09:30"
        // gives hour 9 and minute 30. An empty row starts at the current time.
        if (view.text.isNotEmpty()){
            val timeStrArray = view.text.toString().split(":")
            hour = timeStrArray[0].toInt()
            minute = timeStrArray[1].toInt()
        }
        picker.setSelectedItem(hour,minute)
        picker.setTopLineVisible(false)
        picker.setTextPadding(ConvertUtils.toPx(context,15f))
        picker.setOnTimePickListener(object : TimePicker.OnTimePickListener{
            override fun onTimePicked(hour: String?, minute: String?) {
                // The view text and the landmark field get the same "hour:minute" string, the
                // format the parse above reads back.
                view.text = "$hour:$minute"
                when(view.id){
                    R.id.open_time_tv -> landmark.openTime = "$hour:$minute"
                    R.id.close_time_tv -> landmark.closeTime = "$hour:$minute"
                }

                checkConfim()
            }
        })
        picker.show()
    }

    override fun checkConfim() {
        // True when at least one weekday view is selected.
        val hasChecked = (0 until weekLL.childCount).map { weekLL.getChildAt(it) as TextView }.any { it.isSelected }
        // Requires a picId, a name, a phone number, both times and one day; the description and
        // the location are not checked.
        if (landmark.picId != null && landmark.name.isNotEmpty() && landmark.tel.isNotEmpty() &&
                landmark.openTime.isNotEmpty() && landmark.closeTime.isNotEmpty() && hasChecked){
            confirmEditTV.isEnabled = true
            confirmEditTV.setBackgroundColor(color(R.color.qmui_config_color_blue))
        }else{
            confirmEditTV.isEnabled = false
            confirmEditTV.setBackgroundColor(color(R.color.app_content_bg))
        }
    }

    override fun next() {
        Log.d("====","""picId=${landmark.picId}
                |,name=${landmark.name}
                |,lng=${landmark.lng}
                |,lat=${landmark.lat}
                |,address=${landmark.address}
                |,description=${landmark.description}
                |,tel=${landmark.tel}
                |,monday=${landmark.monday}
                |,openTime=${landmark.openTime}
                |,closeTime=${landmark.closeTime}
            """.trimMargin())
        // In add mode the landmark is posted as a sticky event so that the certification fragment
        // started next can receive it after it registers.
        if (id == -1L){
            EventBus.getDefault().postSticky(Events.EditLandmark(landmark))
            LandmarkCertFragment.start(activity as BaseFragmentActivity)
        }else{
            commitTip.show()
            // In edit mode every field goes to modify together with the existing id; picId!! needs
            // a picId to be set at this point.
            Domains.landmarkDomain.modify(landmark.id,landmark.picId!!,landmark.name,
                    landmark.city.name,landmark.lng,landmark.lat,landmark.address,landmark.tel,
                    landmark.monday,landmark.tuesday,landmark.wednesday,landmark.thursday,
                    landmark.friday,landmark.saturday,landmark.sunday,landmark.openTime,
                    landmark.closeTime,landmark.phone,"")
                    .enqueue(object : AbsCallback<Unit>(){
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            // The screen is left only when the request succeeds at the business
                            // level; the loading tip is dismissed in onComplete.
                            popBackStack()
                        }

                        override fun onComplete() {
                            super.onComplete()
                            commitTip.dismiss()
                        }
                    })
        }
    }

    companion object {
        const val ARG_ID = "id"

        /**
         * The id defaults to -1, which opens the form in add mode.
         */
        fun start(context: BaseFragmentActivity, id:Long = -1L){
            val fragment = LandmarkEditFragment()
            val arg = Bundle()
            arg.putLong(ARG_ID,id)
            fragment.arguments = arg
            // The tag is the class's simple name; if a fragment with that tag is already in the
            // manager, the activity pops back instead, and the new fragment is not used.
            if (context.supportFragmentManager.findFragmentByTag(fragment::class.java.simpleName) != null){
                context.popBackStack()
            }else{
                context.startFragment(fragment)
            }
        }
    }
}

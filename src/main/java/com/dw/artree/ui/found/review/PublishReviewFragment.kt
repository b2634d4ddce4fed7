/*
 * Runs the screen for writing and publishing a review: text with @mentions, up to nine pictures,
 * an optional location and, for landmarks, a star rating. prePublish checks the input and shows a
 * loading tip. It then asks the presenter either to upload the pictures or to publish at once.
 * uploadSBR collects the id of each uploaded picture and calls publish once every real picture has
 * an id. A Baidu LocationClient fills the coordinates and district, and sticky EventBus events
 * from the @mention and location pickers update the text and location. selectPicList feeds the
 * grid adapter, which is rebuilt through setupPicsAdapter after every change.
 */
package com.dw.artree.ui.found.review

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.color
import com.dw.artree.inflate
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.cuslistener.SoftKeyBoardListener
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.Pic
import com.dw.library.ExpandableHeightGridView
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.dw.artree.ui.publish.PublishAtFragment
import com.dw.artree.ui.publish.PublishLocationFragment
import com.hedgehog.ratingbar.RatingBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import flexjson.JSONDeserializer

import io.github.rockerhieu.emojicon.EmojiconEditText

import kotlinx.android.synthetic.main.fragment_publish_review.view.*
import kotlinx.android.synthetic.main.item_publish_pic.view.*

import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource

class PublishReviewFragment : BaseFragment(), PublishReviewContract.View {
    /**
     * Reads the arguments set by start; creating the fragment any other way leaves arguments null,
     * and the !! fails on first access.
     */
    override val argId: Long by lazy {
        arguments!!.getLong(ARG_ID)
    }
    override val argType: Int by lazy {
        arguments!!.getInt(ARG_TYPE)
    }

    /**
     * Built during field initialisation with this fragment as its view, so the presenter exists
     * before onCreateView runs.
     */
    override val presenter = PublishReviewPresenter(this)

    override val topbar: QMUITopBar by lazy {
        root.topbar
    }

    override val contextET: EmojiconEditText by lazy {
        root.content_et
    }

    override val picsEHGV: ExpandableHeightGridView by lazy {
        root.pics_ehgv
    }

    override val locationLL: LinearLayout by lazy {
        root.location_layout
    }

    override val locationTV: TextView by lazy {
        root.location_tv
    }

    override val locationIconIV: ImageView by lazy {
        root.location_icon_iv
    }

    override val deleteLocationIV: ImageView by lazy {
        root.delete_location_iv
    }

    override val selectPicIV: LinearLayout by lazy {
        root.select_pic_iv
    }

    /**
     * Filled only by uploadSBR as uploads complete; picIds and picList grow together, one entry
     * per uploaded picture.
     */
    override var picIds: MutableList<String> = mutableListOf()

    override var picList: MutableList<Pic> = mutableListOf()

    private val starRating: RatingBar by lazy {
        root.star_rating
    }

    override val surroundingsTV: TextView by lazy {
        root.surroundings_text_view
    }

    override val facilitiesTV: TextView by lazy {
        root.facilities_text_view
    }

    override val serviceTV: TextView by lazy {
        root.service_text_view
    }

    override val trafficTV: TextView by lazy {
        root.traffic_text_view
    }

    override val expirenceTV: TextView by lazy {
        root.expirence_text_view
    }

    override val ratingLL: LinearLayout by lazy {
        root.rating_ll
    }

    private val backIV: ImageView by lazy {
        root.iv_back
    }

    private val publishTV: TextView by lazy {
        root.tv_publish
    }

    private val keyboardIV: ImageView by lazy {
        root.ic_keyboard
    }

    private val selectKeyboard: LinearLayout by lazy {
        root.select_keyboard
    }


    // The trailing null entry is the "add picture" placeholder cell.
    override var selectPicList: MutableList<LocalMedia?> = mutableListOf()


    /**
     * Style passed to both the gallery and the camera picker in openSelectPicUI.
     */
    val themeId: Int by lazy {
        R.style.picture_white_style
    }

    /**
     * Remaining picture quota for the gallery picker; starts at 9 and is recomputed only in
     * setupPicsAdapter.
     */
    var maxSelect = 9

    /**
     * Lazy, so the dialog is built against the activity on the first showPublishTip call.
     */
    val publishTip: QMUITipDialog by lazy {
        QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("发布中...")
                .create()
    }

    override val uploadSBR: UploadServiceBroadcastReceiver = object : UploadServiceBroadcastReceiver() {
        override fun onCompleted(context: Context?, uploadInfo: UploadInfo,
                                 serverResponse: ServerResponse) {
            // The server response body is parsed as a Model whose data field becomes a Pic.
            val json = serverResponse.bodyAsString

            val deserializer = JSONDeserializer<Model<Pic>>()
                    .use(null, Model::class.java)
                    .use("data", Pic::class.java)

            val model = deserializer.deserialize(json)

            // The deserializer maps "data" to Pic. A missing data field or a missing id closes the
            // publish tip and ends this callback, so publish is never reached.
            val pic = model.data
            val picId = pic?.id
            if (pic == null || picId == null) {
                dissmissPublishTip()
                return
            }
            picIds.add(picId)
            picList.add(pic)

            // Publishes only when every real picture has uploaded. Example: 3 pictures plus the
            // null placeholder give size 4, so the third completion makes picIds.size 3 and
            // triggers publish.
            if (picIds.size == selectPicList.size - 1)
                presenter.publish()
        }
    }

    companion object {
        const val ARG_ID = "id"
        const val ARG_TYPE = "type"
        const val TYPE_LANDMARK = 0
        const val TYPE_EXHIBITION = 1
        /**
         * Stores the id and the type (TYPE_LANDMARK or TYPE_EXHIBITION) in the arguments that
         * argId and argType read.
         */
        fun start(context: BaseFragmentActivity, id: Long, type: Int) {
            val fragment = PublishReviewFragment()
            val args = Bundle()
            args.putLong(ARG_ID, id)
            args.putInt(ARG_TYPE, type)
            fragment.arguments = args

            context.startFragment(fragment)
        }
    }

    /**
     * Assigned in onCreateView; every lazy view property reads it, so none of them may be touched
     * before that.
     */
    override lateinit var root: View

    /**
     * Each score stays 0 until the star bar changes, and for landmarks prePublish treats 0 as not
     * rated.
     */
    override var surroundings: Int = 0

    override var facilities: Int = 0

    override var service: Int = 0

    override var traffic: Int = 0

    override var expirence: Int = 0

    override var latlng: LatLng? = null

    override lateinit var locationClient: LocationClient

    /**
     * Set by locationListener; they stay 0.0 until the first location result arrives.
     */
    override var lat: Double = 0.0

    override var lng: Double = 0.0

    /**
     * Null until locationListener runs, which keeps openSelectLocationUI from opening the picker.
     */
    override var city: String? = null

    override var location: String? = null

    /**
     * Tracks whether the soft keyboard is showing; written by the SoftKeyBoardListener set in
     * onResume and read by the select_keyboard toggle.
     */
    private var keyboardState = false

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_publish_review)
        // Both review types get the same title; any other type gets an empty title.
        topbar.setTitle(when (argType) {
            TYPE_LANDMARK -> "写评论"
            TYPE_EXHIBITION -> "写评论"
            else -> ""
        }).typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        // Focus is requested so the cursor is in the text field when the screen opens.
        contextET.isFocusable = true
        contextET.isFocusableInTouchMode = true
        contextET.requestFocus() //获取焦点 光标出现

        backIV.setOnClickListener { exitEdit() }

        publishTV.setOnClickListener { prePublish() }

        selectPicIV.setOnClickListener { openSelectPicUI() }

        locationTV.setOnClickListener { openSelectLocationUI() }

        deleteLocationIV.setOnClickListener { disableLocation() }

        // One star bar drives all five scores. toInt drops the fraction, so a rating of 3.5 stores
        // 3 in each, and 0.5 stores 0, which still fails the landmark check in prePublish.
        starRating.setOnRatingChangeListener { ratingCount ->
            surroundings = ratingCount.toInt()
            facilities = ratingCount.toInt()
            service = ratingCount.toInt()
            traffic = ratingCount.toInt()
            expirence = ratingCount.toInt()
        }

        // The client is built on the application context and is stopped in onDestroy.
        locationClient = LocationClient(Utils.getApp())
        val option = LocationClientOption()

        option.locationMode =
                LocationClientOption.LocationMode.Hight_Accuracy //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备

        option.isOpenGps = true

        option.coorType = "bd09ll" //可选，默认gcj02，设置返回的定位结果坐标系

        option.scanSpan = 0 //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的


        option.setIgnoreKillProcess(false)

        option.setIsNeedAddress(true)
        //可选，设置是否需要地址信息，默认不需要

        option.setIsNeedLocationPoiList(true)

        // The option and the listener are attached before startLocating, so the first result
        // arrives with the address fields and reaches locationListener.
        locationClient.locOption = option
        locationClient.registerLocationListener(locationListener)
        startLocating()

        // The location row starts hidden, and the rating row is shown only for landmarks.
        locationLL.visibility = View.GONE
        if (argType != TYPE_LANDMARK) {
            ratingLL.visibility = View.GONE
        }

        // Toggles the keyboard using keyboardState, which the listener keeps in step with the real
        // keyboard.
        selectKeyboard.setOnClickListener {
            if (keyboardState) {
                hideKeyBoard()
            } else {
                showKeyBoard()
            }
        }

        return root
    }

    override fun onResume() {
        super.onResume()
        // The listener is installed again on each resume and switches the arrow icon between up
        // and down as the keyboard shows or hides.
        SoftKeyBoardListener.setListener(activity, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                keyboardState = true
                keyboardIV.imageResource = R.mipmap.ic_publish_keyboard_down
            }

            override fun keyBoardHide(height: Int) {
                keyboardState = false
                keyboardIV.imageResource = R.mipmap.ic_publish_keyboard_up

            }
        })


        showKeyBoard()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver stays registered from creation to destruction, so upload completions that
        // arrive while the fragment is paused are still counted toward picIds.
        uploadSBR.register(context)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Registering here also delivers any sticky event posted while another screen was in
        // front, such as a picked mention or location.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in onCreate, then detaches the location listener and stops
        // the client.
        uploadSBR.unregister(context)

        locationClient.unRegisterLocationListener(locationListener)
        locationClient.stop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeSelectAtEvent(event: Events.SelectAtEvents) {
        // The mention is colored with a link color and inserted at the cursor position, not
        // appended at the end.
        val atSpan = SpannableString("@${event.nickname}")
        atSpan.setSpan(ForegroundColorSpan(color(R.color.qmui_config_color_link)), 0,
                atSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        contextET.text!!.insert(contextET.selectionStart, atSpan)

        // Removing the sticky event keeps it from being inserted again on the next onStart.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeSelectLocationEvent(event: Events.SelectLocationEvent) {
        // A picked place replaces the automatic district: both the label and location use the
        // place name, and latlng uses the place coordinates.
        locationTV.text = event.poiInfo.name
        location = event.poiInfo.name
        deleteLocationIV.visibility = View.VISIBLE
        latlng = LatLng(event.poiInfo.location.latitude, event.poiInfo.location.longitude)
        locationIconIV.imageResource = R.mipmap.ic_maps_yellow_small
        locationTV.setTextColor(color(R.color.qmui_config_color_blue))

        // Removed for the same reason as the mention event, so a later onStart does not apply the
        // place again.
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun startLocating() {
        locationClient.start()
    }

    override fun setupPicsAdapter() {
        // A new adapter is set after each change to selectPicList.
        picsEHGV.adapter = PublishTopicPicsAdapter()
        picsEHGV.setExpanded(true)
        // The remaining quota excludes the placeholder. Example: 4 pictures plus the null give
        // size 5, so maxSelect = 9 - 4 = 5. On an empty list the result is 9.
        maxSelect = 9 - maxOf(selectPicList.size - 1, 0)
    }

    /**
     * Resets the location to its empty state: latlng becomes null, location becomes an empty
     * string, and the gray icon and prompt text return.
     */
    override fun disableLocation() {
        latlng = null
        deleteLocationIV.visibility = View.GONE
        locationTV.text = "你在哪里？"
        location = ""
        locationIconIV.imageResource = R.mipmap.ic_location_gray
        locationTV.setTextColor(color(R.color.qmui_config_color_50_pure_black))
    }

    override fun openSelectPicUI() {
        // The dialog choice decides the source: 0 opens PersonalAvatarActivity without a result
        // request, 1 opens a multi-select gallery limited to maxSelect, 2 opens the camera.
        DialogUtils.showPhotoSelectDialog(activity!!, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                when (selectIndex) {
                    0 -> {
                        ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    }
                    1 -> {
                        //选择选择相册图片
                        PictureSelector
                                .create(this@PublishReviewFragment)
                                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .theme(themeId)// 主题样式设置 具体参考 values/styles

                                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                                .maxSelectNum(maxSelect)// 最大图片选择数量

                                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code

                    }
                    2 -> {
                        //选择相机拍摄图片
                        PictureSelector
                                .create(this@PublishReviewFragment)
                                .openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .theme(themeId)// 主题样式设置 具体参考 values/styles
                                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
                    }
                }
            }

            // Cancelling the dialog does nothing.
            override fun cancel() {

            }

        }, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The gallery and the camera both use CHOOSE_REQUEST, so this one branch handles both
        // results.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片、视频、音频选择结果回调
            val serverList = PictureSelector.obtainMultipleResult(data)
            var mediaList: MutableList<LocalMedia> = mutableListOf()

            if (serverList.size > 0) {
                // The first batch adds the placeholder after the pictures. Later batches go in at
                // size - 1, just before the placeholder. Example: [a, null] plus [b, c] becomes
                // [a, b, c, null].
                if (selectPicList.size == 0) {
                    selectPicList.addAll(serverList)
                    selectPicList.add(null)
                } else {
                    selectPicList.addAll(selectPicList.size - 1, serverList)
                }
                setupPicsAdapter()
            }
        }
    }

    override fun openSelectAtUI() {
        PublishAtFragment.start(activity as BaseFragmentActivity)
    }

    override fun openSelectTagUI() {

    }

    /**
     * lat and lng are primitive doubles, so only city decides whether the picker opens; it opens
     * centred on the last located point.
     */
    override fun openSelectLocationUI() {
        if (city != null && lat != null && lng != null) {
            PublishLocationFragment.start(activity as BaseFragmentActivity, city!!,
                    LatLng(lat, lng))
        }
    }

    override fun closeUI() {
        // Leaves the screen by popping the back stack; exitEdit calls it only after the user
        // confirms.
        popBackStack()
    }

    override fun exitEdit() {
        //返回键
        QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("退出")
                .setMessage("确认放弃当前编辑？")
                .addAction("否", { dialog, _ -> dialog.dismiss() })
                .addAction("是", { dialog, _ ->
                    dialog.dismiss()
                    closeUI()
                }).show()
    }


    /**
     * The checks run in order: empty text first, then for landmarks any score still 0. Only when
     * both pass does the tip show and work start.
     */
    override fun prePublish() {
        var length = contextET.text!!.length
        if (length == 0) {
            ToastUtils.showShort("请输入文字内容")

        } else if (argType == TYPE_LANDMARK && (surroundings == 0 || facilities == 0
                        || service == 0 || traffic == 0 || expirence == 0)) {
            ToastUtils.showShort("请打分")

        } else {
            showPublishTip()
            // A non-empty selectPicList always holds at least one real picture, because deleting
            // the last one also removes the placeholder.
            if (selectPicList.isNotEmpty()) {
                presenter.uploadPics()
            } else {
                presenter.publish()
            }
        }


    }

    override fun showPublishTip() {
        publishTip.show()
    }

    override fun dissmissPublishTip() {
        publishTip.dismiss()
    }

    /**
     * Reads selectPicList directly, so the count includes the trailing placeholder cell.
     */
    inner class PublishTopicPicsAdapter : BaseAdapter() {

        override fun getItem(position: Int): Any? {
            return selectPicList[position]
        }

        /**
         * Every item reports id 0.
         */
        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return selectPicList.size
        }

        /**
         * Holds only the cell being bound in the current getView call.
         */
        private lateinit var cell: View

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val inflater = context!!.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // A reused convertView is bound again, so its image and listeners match this position.
            if (convertView == null) {
                cell = inflater.inflate(R.layout.item_publish_pic, null)
            } else {
                cell = convertView
            }
                val deleteIV: ImageView = cell.delete_iv
                deleteIV.setOnClickListener {
                    // The position is captured when the cell is bound, and setupPicsAdapter
                    // installs a fresh adapter after every change.
                    selectPicList.removeAt(position)
                    // Example: deleting a from [a, null] leaves [null]. Size 1 means only the
                    // placeholder is left, so it is removed too, and the list becomes empty.
                    if (selectPicList.size == 1) {
                        selectPicList.remove(null)
                    }
                    setupPicsAdapter()
                }

                val picIV: ImageView = cell.findViewById(R.id.pic_iv)

                // A picture cell shows the delete button and loads the picture path with Glide.
                // The null cell hides the delete button, shows the add icon and opens the picker
                // when tapped.
                if (selectPicList[position] != null) {
                    deleteIV.visibility = View.VISIBLE
                    picIV.setOnClickListener(null)
                    GlideUtils.loadUrlTransImage(
                            context, selectPicList[position]!!.path, picIV, 5)
                } else {
                    deleteIV.visibility = View.GONE
                    picIV.imageResource = R.mipmap.ic_feed_add
                    picIV.setOnClickListener {
                        openSelectPicUI()
                    }
                }
            return cell
        }
    }

    /**
     * Receives each location result. It stores coordinates and city for the location picker, and
     * shows the district as the current location with the highlighted icon and color.
     */
    val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

            lat = location.latitude

            lng = location.longitude

            city = location.city

            locationTV.text = location.district

            this@PublishReviewFragment.location = location.district

            deleteLocationIV.visibility = View.VISIBLE

            latlng = LatLng(location.latitude, location.longitude)

            locationIconIV.imageResource = R.mipmap.ic_maps_yellow_small
            locationTV.setTextColor(color(R.color.qmui_config_color_blue))

        }

    }
}

/*
 * Builds the screen for publishing a video post: the user picks or records one video, which is
 * compressed, given a cover frame and shown in a tall or wide preview, and then adds text, a tag,
 * an @mention, a location and one linked activity before publishing. Picker results come back
 * through onActivityResult. Tag, mention, location, cover and activity choices, as well as
 * permission hand-offs, arrive as sticky EventBus events, and each handler removes its event once
 * applied. Members such as videoPath, videoPicPath, resolution, tag, latlng and itemMap override
 * PublishVideoContract.View and are the state the presenter is given. EventBus delivery is live
 * only between onStart and onStop, and the presenter's upload receiver only between onResume and
 * onPause.
 */
package com.dw.artree.ui.publish

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dw.artree.BackHandledInterface
import com.dw.artree.Events
import com.dw.artree.PrefsTrends
import com.dw.artree.R
import com.dw.artree.color
import com.dw.artree.inflate
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.ArticleSearchModel
import com.dw.artree.model.Category
import com.dw.artree.model.PublishTopCheckStorageModel
import com.dw.artree.model.PublishTopLocatingModel
import com.dw.artree.model.PublishTopOpenPhotoModel
import com.dw.artree.model.PublishTopicLocationModel
import com.dw.artree.model.Tag
import com.dw.artree.ui.publish.video.PlayVideoDetailActivity
import com.dw.artree.ui.publish.video.PublishVideoContract
import com.dw.artree.ui.publish.video.PublishVideoPresenter
import com.dw.artree.ui.publish.video.VideoCoverEditActivity
import com.dw.utils.video_edit.ExtractVideoInfoUtil
import com.dw.utils.video_edit.PictureUtils
import com.dw.utils.video_yasuo.VideoCompress
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.github.rockerhieu.emojicon.EmojiconEditText

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

import roundedimageview.RoundedImageView

import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity

/**
 * Every lazy view property reads root, so none may be touched before onCreateView assigns it. The
 * fragment's arguments must be non-null and carry the title, plateId, tipText and editType keys.
 */
@RuntimePermissions
class PublishVideoFragment : BaseFragment(),PublishVideoContract.View{

    override lateinit var root: View

    /**
     * Public Downloads directory. The compressed video is written here under one fixed name, so
     * each compression overwrites the previous one.
     */
    val outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
    /**
     * Sub-folder under outputDir where extracted cover frames are saved.
     */
    val outputEditPath = "$outputDir/artree"
    /**
     * The timestamp is taken once, when the fragment is built, so every cover extracted during
     * this fragment's life goes to the same file and replaces the last one.
     */
    val picName = "video_artree_bg" + System.currentTimeMillis() + ".jpg"
    override val presenter = PublishVideoPresenter(this)
    override val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    override val topbarCancelTV: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_back) }
    override val topbarPublishTV: TextView by lazy { root.findViewById<TextView>(R.id.push_btn) }

    private val title: TextView by lazy { root.findViewById<TextView>(R.id.tv_title) }
    private val editTitle: TextView by lazy { root.findViewById<TextView>(R.id.edit_title) }
    override val tagTV: TextView by lazy { root.findViewById<TextView>(R.id.tag_tv) }
    override val contextET: EmojiconEditText by lazy { root.findViewById<EmojiconEditText>(R.id.content_et) as EmojiconEditText }
    override val locationIconIV: ImageView by lazy { root.findViewById<ImageView>(R.id.location_icon_iv) }
    override val locationTV: TextView by lazy { root.findViewById<TextView>(R.id.location_tv) }
    override val deleteLocationIV: ImageView by lazy { root.findViewById<ImageView>(R.id.delete_location_iv) }
    override val selectPicIV: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.select_pic_iv) }
    override val selectTagIV: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.select_tag_iv) }
    override val selectActivityIV: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.select_activity_iv) }

    val rl_height_video: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.rl_height_video) }
    val tv_height_edit_pic: TextView by lazy { root.findViewById<TextView>(R.id.tv_height_edit_pic) }
    val iv_height_player: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_height_player) }

    val rl_width_video: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.rl_width_video) }
    val tv_width_edit_pic: TextView by lazy { root.findViewById<TextView>(R.id.tv_width_edit_pic) }
    val iv_width_player: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_width_player) }


    override var picIds: MutableList<String> = mutableListOf()
    override var tag: Tag? = null

    override var latlng: LatLng? = null
    override var category: Category? = null

    var categoryTVs: MutableList<TextView> = mutableListOf()
    lateinit var categoryFL: QMUIFloatLayout
    lateinit var finalPublishTV: TextView

    /**
     * These four read the arguments bundle on first access; the !! throws if the fragment was
     * created without one.
     */
    val titleName: String by lazy { arguments!!.getString("title") }
    override val plateid: Long by lazy { arguments!!.getLong("plateId") }
    private val tipText by lazy { arguments!!.getString("tipText") }
    override val editType: String by lazy { arguments!!.getString("editType") }

    override var lat = 0.0
    override var lng = 0.0
    override var city: String? = null
    override var location: String? = null
    override lateinit var locationClient: LocationClient
    var imageUri: Uri? = null
    var at: String? = null
    var mBackHandledInterface: BackHandledInterface? = null
    var articleSearchModel: ArticleSearchModel? = null
    override val itemMap = mutableMapOf<Long,ArticleSearchModel>()
    private val activityList: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_activity_list) }

    val ll_add: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_add) }
    val rl_video: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.rl_video) }
    val locationLayout: View by lazy { root.findViewById<LinearLayout>(R.id.location_layout) }
    val themeId: Int by lazy { R.style.picture_white_style }

    /**
     * Empty until a pick succeeds. It holds the picked file first and switches to the compressed
     * copy once compression succeeds. prePublish and the play buttons treat empty as no video.
     */
    override var videoPath = ""
    /**
     * Cover image path: either the frame extracted after compression or the path returned by the
     * cover editor.
     */
    override var videoPicPath = ""
    var file: File? = null
    override var videoPicId = ""
    override var videosource = ""
    /**
     * Set to "widthxheight" of the extracted cover frame, for example "720x1280".
     */
    override var resolution = ""

    override var videoTime:Long = 0

    /**
     * Returns the length in whole seconds by integer division of the millisecond duration, so
     * 59999 ms gives 59. Any failure to open or prepare the source gives 0. The player is released
     * in finally on both paths.
     */
    fun getVideoTime(url:String): Int {
        val mp = MediaPlayer()
        try {
            mp.setDataSource(url)
            mp.prepare()
            return (mp.duration / 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mp.release()
        }

        return 0
    }

    /**
     * root must be assigned first, because every lazy view below resolves through it.
     */
    override fun onCreateView(): View {
        root = activity!!.inflate(R.layout.fragment_publish_video)
        // The back handler is kept only when the host activity implements BackHandledInterface;
        // otherwise it stays null.
        if (activity is BackHandledInterface) {
            this.mBackHandledInterface = activity as BackHandledInterface
        }

        title.text = titleName
        if (!TextUtils.isEmpty(tipText)) { contextET.hint = tipText }

        // The photo and activity pickers are hidden, so a video can only be added through ll_add.
        selectPicIV.visibility = View.GONE
        selectActivityIV.visibility = View.GONE

        editTitle.setOnClickListener {
            PublishActivity.start(context!!, "article", null, plateid)
        }

        topbarCancelTV.setOnClickListener {
            exitEdit()
        }

        // Shows the pencil icon only while the text is empty and clears it as soon as any
        // character is present.
        contextET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    contextET.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    contextET.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_input_pencil, 0, 0, 0)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        }
        )

        // Neither this tap nor ll_add opens the gallery directly. The picker opens only when a
        // PublishTopOpenPhotoModel event comes back to onEvnetReceiveOpenPhoto.
        selectPicIV.setOnClickListener {
            checkStoragePermission()
        }

        ll_add.setOnClickListener {
            checkStoragePermission()
        }
        // Taps on either play button are ignored until a video path exists.
        listOf<ImageView>(iv_height_player,iv_width_player).forEach {
            it.setOnClickListener {
                if(videoPath.isNotEmpty()){
                    PlayVideoDetailActivity.start(context!!,-1,videoPath)
                }
            }
        }

        // The edited cover comes back later as Events.VideoCoverEvent, handled in editVideoCover.
        listOf<TextView>(tv_height_edit_pic,tv_width_edit_pic).forEach {
            it.setOnClickListener {
                VideoCoverEditActivity.start(context!!,videoPath)
            }
        }

        selectTagIV.setOnClickListener { openSelectTagUI() }

        selectActivityIV.setOnClickListener {
            startActivity(Intent(activity,ArticleSearchAct::class.java))
        }

        locationTV.setOnClickListener { openSelectLocationUI() }
        deleteLocationIV.setOnClickListener { disableLocation() }
        topbarPublishTV.setOnClickListener { openSelectSortUI() }

        // The client is built on the application context, and its options are set below before any
        // start call.
        locationClient = LocationClient(Utils.getApp())

        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy//设置定位模式：高精度
        option.isOpenGps = true//使用gps
        option.coorType = "bd09ll"//返回的定位结果坐标系
        option.setScanSpan(0)//0 即仅定位一次
        option.setIgnoreKillProcess(false)//stop 时杀死定位 SDK 的进程
        option.setIsNeedAddress(true)//需要地址信息
        option.setIsNeedLocationPoiList(true)
        locationClient.locOption = option

        // The listener is registered once here and unregistered in onDestroy.
        locationClient.registerLocationListener(locationListener)
        // Runs after the TextWatcher is attached, so restored text also removes the pencil icon.
        restoreData()

        return root
    }

    /**
     * Checks nothing itself; it only posts a sticky PublishTopicLocationModel. Locating begins
     * when a PublishTopLocatingModel arrives at onEvnetReceiveStartLocation.
     */
    fun checkLocationPermission() {
        EventBus.getDefault().postSticky(PublishTopicLocationModel())
    }


    /**
     * Sticky subscriber. The event is removed after use so it is not delivered again when onStart
     * registers the fragment next time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvnetReceiveStartLocation(locationModel: PublishTopLocatingModel) {
        startLocating()
        EventBus.getDefault().removeStickyEvent(locationModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvnetReceiveOpenPhoto(locationModel: PublishTopOpenPhotoModel) {
        videoPicPath = ""
        openVideoSelect()
        EventBus.getDefault().removeStickyEvent(locationModel)
    }

    fun openVideoSelect(){
        // Skipped when the fragment is detached, since PictureSelector.create(this) needs a live
        // host.
        if (isAttachedToActivity()) {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(themeId)
                .isCamera(true)
                .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                .previewVideo(true)//是否可预览视频
                .videoMaxSecond(600)
                .videoMinSecond(3)
                .recordVideoSecond(60)//录制视频秒数
                .videoQuality(1)// 视频录制质量 0 or 1
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // Single-selection mode, so only the first entry is used; an empty list leaves
                    // the state unchanged.
                    val list: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    if(list.isNotEmpty()){
                        val localMedia = list[0]
                        videoPath = localMedia.path
                        // Nothing is previewed yet. The cover and preview appear only after
                        // compression succeeds.
                        videoCompress(videoPath)
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Shown for a cancelled result of any request code.
            ToastUtils.showShort("取消")
        }
    }

    /**
     * Kept so the previous extractor can be released before a new one is made and again in
     * onDestroy.
     */
    var mExtractVideoInfoUtil: ExtractVideoInfoUtil? = null

    /**
     * Built lazily on first show, so context must be available by then.
     */
    val videoCompressLoading: QMUITipDialog by lazy {
        QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("视频处理中...")
            .create()
    }

    /**
     * The destination is a fixed name in outputDir, so a second pick overwrites the earlier
     * compressed file.
     */
    fun videoCompress(path:String){
        val destPath = outputDir + File.separator + "VID_artree_compress.mp4"
        VideoCompress.compressVideoMedium(path, destPath, object : VideoCompress.CompressListener {
            override fun onStart() {
                videoCompressLoading.show()
            }

            override fun onSuccess() {
                // videoPath switches to the compressed copy before the frame is read, so the cover
                // and resolution come from the compressed file.
                videoPath = destPath
                getVideoBgPic(videoPath)
                videoCompressLoading.dismiss()
            }

            // On failure videoPath still points at the picked original, and no cover or preview is
            // produced.
            override fun onFail() {
                videoCompressLoading.dismiss()
            }

            override fun onProgress(percent: Float) {
            }
        })

    }

    /**
     * Extracts one frame from the video, saves it as the cover and switches the add button for the
     * preview. The frame size picks the layout: 720x1280 has height above width and uses the tall
     * container, while 1280x720 or a square 1080x1080 uses the wide one. view!! requires the
     * fragment's view to exist.
     */
    fun getVideoBgPic(path:String){
        // Releases the extractor from any earlier video before replacing it.
        mExtractVideoInfoUtil?.release()
        mExtractVideoInfoUtil = ExtractVideoInfoUtil(path)
        val bitmap = mExtractVideoInfoUtil!!.extractFrame()
        val filePath = PictureUtils.saveImageToSDForEdit(bitmap, outputEditPath, picName)
        videoPicPath = filePath
        ll_add.visibility = View.GONE
        rl_video.visibility = View.VISIBLE
        val width = bitmap.width
        val height = bitmap.height
        val resolutionStr = "$width" + "x" + "$height"
        resolution = resolutionStr
        if(height > width){
            rl_width_video.visibility = View.GONE
            rl_height_video.visibility = View.VISIBLE
            GlideUtils.loadUrlImage(context,videoPicPath,view!!.findViewById<CustomRoundAngleImageView>(R.id.iv_height_pic))
        }else{
            rl_height_video.visibility = View.GONE
            rl_width_video.visibility = View.VISIBLE
            GlideUtils.loadUrlImage(context,videoPicPath,view!!.findViewById<CustomRoundAngleImageView>(R.id.iv_width_pic))
        }
        // Recycled only after its size is read; the preview is given the saved file path, not this
        // bitmap.
        bitmap.recycle()
    }

    /**
     * Fires once per start because the scan span is 0. The district becomes the visible and stored
     * location, and city is kept so openSelectLocationUI can open the picker.
     */
    val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            lat = location.latitude    //获取纬度信息
            lng = location.longitude    //获取经度信息
            city = location.city
            locationTV.text = location.district
            this@PublishVideoFragment.location = location.district
            deleteLocationIV.visibility = View.VISIBLE
            latlng = LatLng(location.latitude, location.longitude)
            locationIconIV.setImageResource(R.mipmap.ic_maps_yellow_small)
            locationTV.setTextColor(color(R.color.qmui_config_color_blue))
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, ss: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, ss, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Only posts a sticky PublishTopCheckStorageModel; this fragment has no subscriber for it.
     */
    fun checkStoragePermission() {
        EventBus.getDefault().postSticky(PublishTopCheckStorageModel())
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            maxSdkVersion = 25)
    /**
     * Starts the client configured in onCreateView; the result arrives in locationListener.
     */
    override fun startLocating() {
        locationClient.start()
    }

    /**
     * Clears latlng and the shown place but keeps lat, lng and city, so openSelectLocationUI still
     * opens the picker at the last fix.
     */
    override fun disableLocation() {
        latlng = null
        deleteLocationIV.visibility = View.GONE
        locationTV.text = "你在哪里？"
        this.location = ""
        locationIconIV.setImageResource(R.mipmap.ic_location_gray)
        locationTV.setTextColor(color(R.color.qmui_config_color_50_pure_black))
    }

    /**
     * Restores the saved draft from PrefsTrends. tagId must be non-null whenever tagName is, or
     * the !! throws. The cursor is placed at the end of the restored text.
     */
    private fun restoreData() {
        if (PrefsTrends.tagName != null) {
            tag = Tag(PrefsTrends.tagId!!, PrefsTrends.tagName!!)
        }
        if (PrefsTrends.content != null) {
            contextET.setText(PrefsTrends.content)
            contextET.setSelection(PrefsTrends.content!!.length)
        }
    }

    override fun onResume() {
        super.onResume()
        // The upload receiver is registered here and unregistered in onPause, so upload broadcasts
        // are handled only while the fragment is resumed.
        showKeyBoard()
        presenter.uploadSBR.register(context)
    }

    override fun onPause() {
        super.onPause()
        presenter.uploadSBR.unregister(context)
    }

    override fun onStart() {
        super.onStart()
        // Registering delivers any pending sticky events at once, which is why every handler below
        // removes its own event.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    /**
     * Stops locating and releases the extractor. Of the working files, only the compressed copy is
     * deleted.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationClient.unRegisterLocationListener(locationListener)
        locationClient.stop()
        videoPicPath = ""
        // Only the video path is deleted here. After a successful compression it points at the
        // compressed copy in the downloads folder, so that copy is removed. If compression never
        // ran or failed, it still points at the file picked in the gallery, and that file is
        // kept.
        if (mExtractVideoInfoUtil != null) {
            mExtractVideoInfoUtil!!.release()
        }
        // The comparison is against the same fixed path that videoCompress writes to.
        if(videoPath.isNotEmpty() && videoPath == outputDir + File.separator + "VID_artree_compress.mp4"){
            deleteSingleFile(videoPath)
        }

    }

    /**
     * Applies an edited cover. The image target is the tall preview if it is visible, and
     * otherwise the wide one, including when no preview is shown yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun editVideoCover(event: Events.VideoCoverEvent){
        EventBus.getDefault().removeStickyEvent(event)
        videoPicPath = event.path
        if(rl_height_video.visibility == View.VISIBLE){
            GlideUtils.loadUrlImage(context,videoPicPath,view!!.findViewById<CustomRoundAngleImageView>(R.id.iv_height_pic))
        }else{
            GlideUtils.loadUrlImage(context,videoPicPath,view!!.findViewById<CustomRoundAngleImageView>(R.id.iv_width_pic))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeSelectAtEvent(event: Events.SelectAtEvents) {
        at = event.nickname
        val spannableString = SpannableString("@" + event.nickname + " ")
        val colorSpan = ForegroundColorSpan(color(R.color.qmui_config_color_link))
        // The colour spans the whole mention, trailing space included; INCLUSIVE_EXCLUSIVE extends
        // it to text typed at its start but not at its end.
        spannableString.setSpan(colorSpan, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        contextET.text.insert(contextET.selectionStart, spannableString)
        contextET.requestFocus()
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Replaces the old tag marker with the new one at the front. For text "#art# hello" with tag
     * art, picking music strips "#art#" to leave " hello" and sets "#music#  hello". The cursor
     * then moves to the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeSelectTagEvent(event: Events.SelectTagEvents) {
        var preString = contextET.text.toString()
        if (tag != null) {
            preString = preString.replace("#" + tag?.name + "#", "")
        }
        tag = event.tag
        contextET.setText("#" + event.tag.name.toString() + "# " + preString)
        contextET.setSelection(contextET.text.toString().length)
        contextET.requestFocus()
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Shows the chosen activity as a card in activityList. itemMap is cleared first, so at most
     * one activity is linked at a time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSetActivities(item: ArticleSearchModel) {
        EventBus.getDefault().removeStickyEvent(item)
        this.articleSearchModel = item
        if(itemMap.isNotEmpty()){
            itemMap.clear()
        }
        itemMap[articleSearchModel!!.id] = articleSearchModel!!
        activityList.removeAllViews()
        itemMap.values.forEach {model ->
            val view = activity!!.inflate(R.layout.item_publish_article_list)
            val itemIV = view.findViewById<RoundedImageView>(R.id.item_iv)
            val nameTV = view.findViewById<TextView>(R.id.tv_name)
            val tvSalseNum = view.findViewById<TextView>(R.id.tv_salse_num)
            val timeTV = view.findViewById<TextView>(R.id.time_tv)
            val deleteIV = view.findViewById<ImageView>(R.id.delete_iv)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 10dp top margin separates the card from the content above it.
            layoutParams.setMargins(0, QMUIDisplayHelper.dp2px(activity, 10), 0, 0)
            view.layoutParams = layoutParams

            nameTV.text = model.name
            model.landmark?.let {
                tvSalseNum.text = it.name
            }
            GlideUtils.loadImage(context, model.mainPicId, itemIV)
            timeTV.text = "${model.endDay}结束"
            // Opens the activity detail by id. The delete icon removes both the card and its
            // itemMap entry so they stay in step.
            view.setOnClickListener { BuyTicketDetailActivity.start(activity!!,model.id) }
            deleteIV.setOnClickListener {
                activityList.removeView(view)
                itemMap.remove(model.id)
            }
            activityList.addView(view)
        }
    }


    /**
     * A place chosen in the picker replaces any located district and sets latlng from the place's
     * coordinates. lat, lng and city are left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeSelectLocationEvent(event: Events.SelectLocationEvent) {
        locationTV.text = event.poiInfo.name
        location = event.poiInfo.name
        deleteLocationIV.visibility = View.VISIBLE
        latlng = LatLng(event.poiInfo.location.latitude, event.poiInfo.location.longitude)
        locationIconIV.setImageResource(R.mipmap.ic_maps_yellow_small)
        locationTV.setTextColor(color(R.color.qmui_config_color_blue))
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun openSelectAtUI() {
        // The host activity must be a BaseFragmentActivity, or the cast throws.
        PublishAtFragment.start((activity as BaseFragmentActivity)!!)
    }

    override fun openSelectTagUI() {
        NewPublishTagFragment.start((activity as BaseFragmentActivity)!!, plateid)
    }

    /**
     * With a known city the place picker opens at lat and lng. Otherwise it first asks for
     * locating through checkLocationPermission.
     */
    override fun openSelectLocationUI() {
        if (city != null) {
            PublishLocationFragment.start((activity as BaseFragmentActivity)!!, city!!, LatLng(lat, lng))
        } else {
            checkLocationPermission()
        }
    }

    override fun openKeyboardFace() {
    }

    override fun openSelectPicUI() {
    }

    /**
     * Goes straight to prePublish; no category step runs on this path.
     */
    override fun openSelectSortUI() {
        prePublish()
    }

    override fun setupPicsAdapter() {
    }

    override fun closeUI() {
        popBackStack()
    }

    /**
     * Only pops the back stack; the PrefsTrends draft is left as it is.
     */
    override fun exitEdit() {
        closeUI()
    }

    /**
     * Clears every draft value that restoreData reads, along with at and imamge.
     */
    fun resetData() {
        PrefsTrends.content = null
        PrefsTrends.tagId = null
        PrefsTrends.tagName = null
        PrefsTrends.at = null
        PrefsTrends.imamge = null
    }

    /**
     * Adds one chip per presenter category to categoryFL. categoryFL and finalPublishTV are
     * lateinit and must be assigned before this runs.
     */
    override fun loadCategoriesComplete() {
        for (category in presenter.categories) {
            var view = TextView(activity)
            view.text = category.name
            view.setPadding(QMUIDisplayHelper.dp2px(context, 16), QMUIDisplayHelper.dp2px(context, 4), QMUIDisplayHelper.dp2px(context, 16), QMUIDisplayHelper.dp2px(context, 4))
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            view.setTag(R.id.data, category)
            unSeletectedStyle(view)
            var layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            categoryTVs.add(view)
            categoryFL.addView(view, layoutParams)
        }

        // A click resets every chip to unselected, highlights the clicked one, enables the publish
        // button and stores that chip's category.
        for (view in categoryTVs) {
            var category = view.getTag(R.id.data) as Category
            view.setOnClickListener {
                for (view in categoryTVs) {
                    unSeletectedStyle(view)
                }
                selectedStyle(view)
                finalPublishTV.setBackgroundColor(color(R.color.qmui_config_color_blue))
                finalPublishTV.isEnabled = true
                this.category = view.getTag(R.id.data) as Category
            }
        }
    }

    fun selectedStyle(tv: TextView) {
        tv.setTextColor(ContextCompat.getColor(context!!, R.color.qmui_config_color_blue))
        tv.setBackgroundResource(R.drawable.shape_rect_yellow)
    }

    fun unSeletectedStyle(tv: TextView) {
        tv.setTextColor(ContextCompat.getColor(context!!, R.color.qmui_config_color_gray_4))
        tv.setBackgroundResource(R.drawable.shape_rect_gray)
    }

    /**
     * Both non-empty text and a video are required; missing either only shows the toast.
     */
    override fun prePublish() {
        val content = contextET.text
        if(content.isNotEmpty() && videoPath.isNotEmpty()){
            showPublishTip()
            // Starts the presenter's upload at index 0 while the loading tip is shown.
            presenter.uploadPics(0)
        }else{
            ToastUtils.showShort("请选择视频或输入文字")
        }
    }

    val publishTip: QMUITipDialog by lazy {
        QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("发布中...")
                .create()
    }

    override fun showPublishTip() {
        publishTip.show()
    }

    /**
     * Dismissing the tip also clears the saved draft, so a later open starts empty.
     */
    override fun dissmissPublishTip() {
        resetData()
        publishTip.dismiss()
    }

    /**
     * Returns true only when an existing regular file is deleted. A missing path, a directory or a
     * failed delete all give false.
     */
    fun deleteSingleFile(filePathName: String): Boolean {
        val file = File(filePathName)
        if (file.exists() && file.isFile) {
            return if (file.delete()) {
                true
            } else false
        }
        return false
    }
}

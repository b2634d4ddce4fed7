/*
 * Builds the screen for composing a video post from a local video file whose path comes in the
 * fragment arguments. On view creation it takes a frame from the video, saves it as the cover,
 * reads the length and resolution, and shows a portrait or landscape preview. Tag, mention,
 * location, cover and related-activity choices arrive as sticky EventBus events; each handler
 * removes its event once it has applied it. Handlers receive events only between onStart and
 * onStop. Publishing checks the network, then inserts a PublishVideoBean row through greenDAO,
 * posts a sticky PublishEvent and pops the fragment.
 */
package com.dw.artree.ui.publish.video

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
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
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.PrefsTrends
import com.dw.artree.R
import com.dw.artree.base.Androids
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.color
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.greendao.bean.PublishVideoBean
import com.dw.artree.greendao.helper.DaoUtils
import com.dw.artree.inflate
import com.dw.artree.logicinter.ConfirmCancelListener
import com.dw.artree.model.ArticleSearchModel
import com.dw.artree.model.Category
import com.dw.artree.model.PublishTopCheckStorageModel
import com.dw.artree.model.PublishTopLocatingModel
import com.dw.artree.model.PublishTopOpenPhotoModel
import com.dw.artree.model.PublishTopicLocationModel
import com.dw.artree.model.Tag
import com.dw.artree.ui.publish.ArticleSearchAct
import com.dw.artree.ui.publish.NewPublishTagFragment
import com.dw.artree.ui.publish.PublishActivity
import com.dw.artree.ui.publish.PublishAtFragment
import com.dw.artree.ui.publish.PublishLocationFragment
import com.dw.utils.video_edit.ExtractVideoInfoUtil
import com.dw.utils.video_edit.PictureUtils
import com.dw.artree.ui.publish.PublishTopicThemeIdProvider
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.github.rockerhieu.emojicon.EmojiconEditText

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

import roundedimageview.RoundedImageView

/**
 * The generated helper for this annotation supplies the two-argument onRequestPermissionsResult
 * that the override below forwards to, which runs startLocating once its permissions are granted.
 */
@RuntimePermissions
class PublishVideoFragmentNew : BaseFragment(), PublishVideoContract.View {

    /**
     * Created eagerly with this view; loadCategoriesComplete reads its categories list.
     */
    override val presenter: PublishVideoPresenter = PublishVideoPresenter(this)

    override var tag: Tag? = null
    override var latlng: LatLng? = null
    override var category: Category? = null
    /**
     * Assigned in initListener, so onCreateView must have run before onDestroy, which uses it
     * unconditionally.
     */
    override lateinit var locationClient: LocationClient
    /**
     * Only locationListener writes lat and lng. Choosing a POI or calling disableLocation leaves
     * them unchanged, and putService stores them as text, so they stay 0.0 until a fix arrives.
     */
    override var lat: Double = 0.toDouble()
    override var lng: Double = 0.toDouble()
    /**
     * Non-null only after locationListener has received a fix; openSelectLocationUI uses it to
     * choose between opening the picker and asking for location.
     */
    override var city: String? = null
    override var location: String? = null

    /**
     * Must be assigned before loadCategoriesComplete runs, because that method adds one view per
     * category to it.
     */
    lateinit var categoryFL: QMUIFloatLayout

    lateinit var finalPublishTV: TextView

    var imageUri: Uri? = null
    /**
     * Holds the nickname from the most recent SelectAtEvents.
     */
    var at: String? = null

    /**
     * Set in initView only when the host activity implements BackHandledInterface; otherwise it
     * stays null.
     */
    var mBackHandledInterface: BackHandledInterface? = null

    var articleSearchModel: ArticleSearchModel? = null

    override
    /**
     * Keyed by activity id and kept in insertion order; onSetActivities holds at most one entry,
     * and the delete button on a row removes that entry.
     */
    val itemMap: MutableMap<Long, ArticleSearchModel> = LinkedHashMap()


    override
    var picIds: List<String> = ArrayList()

    var file: File? = null

    override lateinit var root: View

    /**
     * Created in getVideoBgPic and released in onDestroy when non-null.
     */
    var mExtractVideoInfoUtil: ExtractVideoInfoUtil? = null

    /**
     * Collects one TextView per category so a click can reset every other entry and keep a single
     * selection.
     */
    var categoryTVs: MutableList<TextView> = ArrayList()

    /**
     * Like every view lookup below, this reads root, so it must not be touched before onCreateView
     * assigns root.
     */
    private val title: TextView by lazy { root.findViewById<TextView>(R.id.tv_title) }
    private val editTitle: TextView by lazy { root.findViewById<TextView>(R.id.edit_title) }

    override val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    override val topbarCancelTV: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_back) }
    override val topbarPublishTV: TextView by lazy { root.findViewById<TextView>(R.id.push_btn) }

    override val tagTV: TextView by lazy { root.findViewById<TextView>(R.id.tag_tv) }
    override val contextET: EmojiconEditText by lazy { root.findViewById<EmojiconEditText>(R.id.content_et) }
    override val locationIconIV by lazy { root.findViewById<ImageView>(R.id.location_icon_iv) }
    override val locationTV by lazy { root.findViewById<TextView>(R.id.location_tv) }
    override val deleteLocationIV by lazy { root.findViewById<ImageView>(R.id.delete_location_iv) }

    override val selectPicIV: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.select_pic_iv) }

    override val selectTagIV by lazy { root.findViewById<LinearLayout>(R.id.select_tag_iv) }

    override val selectActivityIV by lazy { root.findViewById<LinearLayout>(R.id.select_activity_iv) }

    /**
     * The cover frame goes into an artree folder under the public Downloads directory. picName
     * takes its time in milliseconds when the fragment is constructed, so each cover this instance
     * saves reuses one file name.
     */
    val outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
    val outputEditPath = "$outputDir/artree"
    val picName = "video_artree_bg" + System.currentTimeMillis() + ".jpg";

    /**
     * Read lazily with !!, so a fragment created without arguments throws on first access rather
     * than at construction.
     */
    override val editType: String by lazy { arguments!!.getString("editType") }
    val titleName: String by lazy { arguments!!.getString("title") }

    /**
     * Bundle.getLong returns 0 when the key is absent.
     */
    override val plateid: Long by lazy { arguments!!.getLong("plateId") }
    private val tipText: String? by lazy { arguments!!.getString("tipText") }

    val activityList: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_activity_list) }

    val ll_add: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_add) }
    val rl_video: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.rl_video) }
    val rl_height_video: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.rl_height_video) }
    val iv_height_pic: ImageView by lazy { root.findViewById<CustomRoundAngleImageView>(R.id.iv_height_pic) }
    val tv_height_edit_pic: TextView by lazy { root.findViewById<TextView>(R.id.tv_height_edit_pic) }
    val iv_height_player: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_height_player) }
    val rl_width_video: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.rl_width_video) }
    val iv_width_pic: ImageView by lazy { root.findViewById<CustomRoundAngleImageView>(R.id.iv_width_pic) }
    val tv_width_edit_pic: TextView by lazy { root.findViewById<TextView>(R.id.tv_width_edit_pic) }
    val iv_width_player: ImageView by lazy { root.findViewById<ImageView>(R.id.iv_width_player) }

    val locationLayout: View by lazy { root.findViewById<LinearLayout>(R.id.location_layout) }
    val themeId: Int by lazy { PublishTopicThemeIdProvider() }
    /**
     * videoPath comes from arguments. videoPicPath is either the extracted frame or an edited
     * cover. videoTime is the extractor's length divided by 1000, and resolution is written as
     * width x height.
     */
    override var videoPath: String = ""
    override var videoPicPath: String = ""
    override var videoPicId: String = ""
    override var videoTime: Long = 0
    override var videosource: String = ""
    override var resolution: String = ""

    /**
     * Both loading dialogs are built on first access with the fragment's context.
     */
    val publishTip: QMUITipDialog by lazy {
        QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("发布中...")
                .create()
    }
    val videoCompressLoading: QMUITipDialog by lazy {
        QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("视频处理中...")
                .create()
    }


    override
    /**
     * root has to be inflated first, because initView and initListener resolve every lazy view
     * through it.
     */
    fun onCreateView(): View {
        root = inflate(activity, R.layout.fragment_publish_video_new)
        initView()
        initListener();
        return root
    }

    fun initView() {
        // The cover is extracted synchronously here, so frame decoding and the file write happen
        // during view creation.
        videoPath = arguments.getString("videoPath")
        if (activity is BackHandledInterface) {
            this.mBackHandledInterface = activity as BackHandledInterface
        }
        title.text = titleName
        if (!TextUtils.isEmpty(tipText)) {
            contextET.hint = tipText
        }
        // The picture and activity entry points are hidden on this screen; ll_add still triggers
        // the storage-check event.
        selectPicIV.visibility = View.GONE
        selectActivityIV.visibility = View.GONE
        getVideoBgPic(videoPath);
    }


    fun initListener() {
        // The client is only configured here and registered with locationListener. Nothing starts
        // until startLocating runs. A scan span of 0 asks the Baidu SDK for a single fix rather
        // than periodic updates.
        locationClient = LocationClient(Utils.getApp())
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        option.isOpenGps = true
        option.setCoorType("bd09ll") // 设置坐标类型
        option.setScanSpan(0)
        option.setIgnoreKillProcess(false)
        option.isNeedAddress = true
        option.isNeedLocationPoiList = true
        locationClient.locOption = option
        locationClient.registerLocationListener(locationListener)
        editTitle.setOnClickListener {
            // Opens the publish activity in article mode for the same plate.
            PublishActivity.start(context, "article", null, plateid)
        }

        topbarCancelTV.setOnClickListener {
            exitEdit()
        }

        contextET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The pencil icon shows only while the field is empty and is cleared as soon as
                // any text is typed.
                if (s.isNotEmpty()) {
                    contextET.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    contextET.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_input_pencil, 0, 0, 0)
                }

            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Neither entry asks for permission directly; both post a sticky storage-check event for
        // another subscriber to handle.
        selectPicIV.setOnClickListener {
            checkStoragePermission()
        }
        ll_add.setOnClickListener {
            checkStoragePermission()
        }

        for (view in listOf<View>(iv_height_player, iv_width_player)) {
            view.setOnClickListener {
                // The detail screen opens only when a path exists, with -1L passed as the id.
                if (videoPath.length > 0) {
                    PlayVideoDetailActivity.start(this.context!!, -1L, videoPath);
                }
            }
        }
        for (view in listOf<View>(tv_height_edit_pic, tv_width_edit_pic)) {
            view.setOnClickListener {
                // The edited cover comes back as a VideoCoverEvent handled by editVideoCover.
                VideoCoverEditActivity.start(context, videoPath)
            }
        }

        selectTagIV.setOnClickListener {
            openSelectTagUI()
        }
        selectActivityIV.setOnClickListener {
            startActivity(Intent(activity, ArticleSearchAct::class.java))
        }
        locationTV.setOnClickListener {
            openSelectLocationUI()
        }

        deleteLocationIV.setOnClickListener {
            disableLocation()
        }

        topbarPublishTV.setOnClickListener {
            prePublish()
        }


    }

    /**
     * Asks for nothing itself: it posts a sticky PublishTopicLocationModel. Locating starts here
     * only when a PublishTopLocatingModel later arrives.
     */
    fun checkLocationPermission() {
        EventBus.getDefault().postSticky(PublishTopicLocationModel())
    }

    /**
     * Removing the sticky event at once stops EventBus from delivering it again when onStart
     * registers this fragment a second time.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvnetReceiveStartLocation(locationModel: PublishTopLocatingModel) {
        EventBus.getDefault().removeStickyEvent(locationModel)
        startLocating()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvnetReceiveOpenPhoto(locationModel: PublishTopOpenPhotoModel) {
        EventBus.getDefault().removeStickyEvent(locationModel)
        // Clears the cover path, so putService stores an empty cover unless a later
        // VideoCoverEvent sets a new one.
        videoPicPath = ""
    }

    /**
     * Fills lat, lng, city and latlng from the fix, and shows the district as the location text.
     * The outer location field needs the qualified this because the callback parameter shadows it.
     */
    val locationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {

        override fun onReceiveLocation(location: BDLocation) {

            lat = location.latitude
            lng = location.longitude
            city = location.city
            locationTV.text = location.district
            this@PublishVideoFragmentNew.location = location.district
            deleteLocationIV.visibility = View.VISIBLE
            latlng = LatLng(location.latitude, location.longitude)
            locationIconIV.setImageResource(R.mipmap.ic_maps_yellow_small)
            locationTV.setTextColor(color(R.color.qmui_config_color_blue))

        }

    }

    /**
     * Takes one frame, saves it as the cover file and shows the preview that fits its shape. Width
     * and height are read before recycle() frees the bitmap, and Glide loads the saved file rather
     * than the bitmap. The length uses integer division, so 65432 becomes 65.
     */
    fun getVideoBgPic(path: String) {
        mExtractVideoInfoUtil = ExtractVideoInfoUtil(path);
        var videoBgBitmap = mExtractVideoInfoUtil!!.extractFrame()
        val sourecLength = mExtractVideoInfoUtil!!.videoLength.toLong() / 1000
        videoTime = sourecLength
        videoPicPath = PictureUtils.saveImageToSDForEdit(videoBgBitmap, outputEditPath, picName)
        ll_add.visibility = View.GONE
        rl_video.visibility = View.VISIBLE
        var width = videoBgBitmap.width
        val height = videoBgBitmap.height
        resolution = "" + width + "x" + height
        // Only a frame taller than it is wide uses the portrait layout; for example 1080x1920
        // does, while 1920x1080 and square frames use the landscape one.
        if (height > width) {
            rl_width_video.visibility = View.GONE
            rl_height_video.visibility = View.VISIBLE
            GlideUtils.loadUrlImage(this.context, videoPicPath, iv_height_pic)
        } else {
            rl_height_video.visibility = View.GONE
            rl_width_video.visibility = View.VISIBLE
            GlideUtils.loadUrlImage(this.context, videoPicPath, iv_width_pic)
        }
        videoBgBitmap.recycle()

    }

    /**
     * Posts a sticky request for another subscriber to handle; no permission is checked here.
     */
    fun checkStoragePermission() {
        EventBus.getDefault().postSticky(PublishTopCheckStorageModel())
    }


    @SuppressLint("NeedOnRequestPermissionsResult")
    override
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the grant result to the helper generated by PermissionsDispatcher, which calls
        // startLocating when all listed permissions are granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * With maxSdkVersion 25, the generated helper calls the method directly on devices above that
     * level instead of requesting these permissions.
     */
    @NeedsPermission(value = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE), maxSdkVersion = 25)
    override
    fun startLocating() {
        // Fixes are delivered to locationListener, registered in initListener.
        locationClient.start()
    }

    override
    /**
     * Resets the location text, icon, latlng and location name; lat, lng and city keep their last
     * values.
     */
    fun disableLocation() {
        latlng = null
        deleteLocationIV.visibility = View.GONE
        locationTV.text = "你在哪里？"
        location = ""
        locationIconIV.setImageResource(R.mipmap.ic_location_gray)
        locationTV.setTextColor(color(R.color.qmui_config_color_50_pure_black))
    }

    private fun restoreData() {
        // Assumes PrefsTrends.tagId is set whenever tagName is; otherwise the !! throws.
        if (PrefsTrends.tagName != null) {
            tag = Tag(PrefsTrends.tagId!!.toLong(), PrefsTrends.tagName!!)
        }

        if (PrefsTrends.content != null) {
            contextET.setText(PrefsTrends.content)
            // Places the cursor after the restored text.
            contextET.setSelection(PrefsTrends.content!!.length)
        }
    }

    override
    fun onResume() {
        super.onResume()
    }

    override
    fun onPause() {
        super.onPause()
    }

    override
    fun onStart() {
        super.onStart()
        // Registering here also delivers any sticky events posted while the fragment was stopped,
        // which is why every handler removes its event.
        EventBus.getDefault().register(this)
    }

    override
    fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override
    /**
     * Detaches and stops the location client and releases the frame extractor.
     */
    fun onDestroy() {
        super.onDestroy()

        locationClient.unRegisterLocationListener(locationListener)
        locationClient.stop()
        videoPicPath = ""
        if (mExtractVideoInfoUtil != null) {
            mExtractVideoInfoUtil!!.release();
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun editVideoCover(event: Events.VideoCoverEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        videoPicPath = event.path
        // Targets whichever preview getVideoBgPic left visible, judged by the portrait container's
        // visibility.
        if (rl_height_video.visibility == View.VISIBLE) {
            GlideUtils.loadUrlImage(this.context, videoPicPath, iv_height_pic)
        } else {
            GlideUtils.loadUrlImage(this.context, videoPicPath, iv_width_pic)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeSelectAtEvent(event: Events.SelectAtEvents) {
        EventBus.getDefault().removeStickyEvent(event)
        at = event.nickname
        // The whole mention, trailing space included, is coloured and inserted at the cursor; a
        // nickname "ann" gives the five-character span "@ann ".
        val spannableString = SpannableString("@" + event.nickname + " ")
        spannableString.setSpan(ForegroundColorSpan(color(R.color.qmui_config_color_link)), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        contextET.text.insert(contextET.selectionStart, spannableString)
        contextET.requestFocus()
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeSelectTagEvent(event: Events.SelectTagEvents) {
        EventBus.getDefault().removeStickyEvent(event)
        // Removes the previous "#name#" marker and puts the new one in front. With tag "art", text
        // "#art# hi" and new tag "music", the result is "#music#  hi" with two spaces.
        var text = contextET.text.toString()
        if (tag != null) {
            text = text.replace("#" + tag?.name + "#", "")
        }
        tag = event.tag

        contextET.setText("#" + event.tag.name + "# " + text)
        contextET.setSelection(contextET.text.toString().length)
        contextET.requestFocus()
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSetActivities(item: ArticleSearchModel) {
        EventBus.getDefault().removeStickyEvent(item)
        articleSearchModel = item
        if (!itemMap.isEmpty()) {
            itemMap.clear()
            itemMap[articleSearchModel!!.id] = articleSearchModel!!
        } else {
            itemMap[articleSearchModel!!.id] = articleSearchModel!!
        }
        activityList.removeAllViews()
        for (articleSearchModel in itemMap.values) {

            val view = inflate(activity, R.layout.item_publish_article_list)
            val tv_img = view.findViewById<RoundedImageView>(R.id.tv_img)
            val sale_tv = view.findViewById<TextView>(R.id.sale_tv)
            val tv_salse_num = view.findViewById<TextView>(R.id.tv_salse_num)
            val end_time = view.findViewById<TextView>(R.id.end_time)
            val delete_img = view.findViewById<ImageView>(R.id.delete_img)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, QMUIDisplayHelper.dp2px(activity, 10), 0, 0)
            view.layoutParams = layoutParams
            sale_tv.text = articleSearchModel.name
            articleSearchModel.landmark?.run {
                tv_salse_num.text = this.name
            }
            GlideUtils.loadImage(this.context, articleSearchModel.mainPicId, tv_img)
            // Shows endDay followed by the "end" suffix.
            end_time.text = articleSearchModel.endDay.toString() + "结束"
            view.setOnClickListener {
                startActivity(Intent(activity, ArticleSearchAct::class.java))
            }
            // Removing an item drops it from both the list and the selection map
            delete_img.setOnClickListener {
                activityList.removeView(view)
                itemMap.remove(articleSearchModel.id)
            }
            activityList.addView(view)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeSelectLocationEvent(event: Events.SelectLocationEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        locationTV.text = event.poiInfo.name
        location = event.poiInfo.name

        deleteLocationIV.visibility = View.VISIBLE
        latlng = LatLng(event.poiInfo.location.latitude, event.poiInfo.location.longitude)
        locationIconIV.setImageResource(R.mipmap.ic_maps_yellow_small)
        locationTV.setTextColor(color(R.color.qmui_config_color_blue))
    }

    override
    fun openSelectAtUI() {

        PublishAtFragment.start(activity as BaseFragmentActivity)
    }

    override
    fun openSelectPicUI() {
    }

    override
    fun openSelectTagUI() {
        NewPublishTagFragment.start(activity as BaseFragmentActivity, plateid)
    }

    override
    fun openSelectSortUI() {
    }

    override
    fun openSelectLocationUI() {

        // The picker needs a known city and position, so without a fix it falls back to the
        // location request event.
        if (city != null) {
            PublishLocationFragment.start(activity as BaseFragmentActivity, city!!, LatLng(lat, lng))
        } else {
            checkLocationPermission()
        }
    }

    override
    fun closeUI() {
        // Pops this fragment; exitEdit does the same without storing anything.
        popBackStack()
    }

    override
    fun exitEdit() {
        closeUI()
    }

    override
    /**
     * Adds one styled TextView per category, then wires the clicks. Every click unstyles all
     * entries before styling the chosen one and storing its Category from the view tag.
     * categoryTVs is never cleared, so a second call appends another set of views.
     */
    fun loadCategoriesComplete() {
        for (category in presenter.categories) {

            val sortTV = TextView(activity)
            sortTV.text = category.name
            sortTV.setPadding(QMUIDisplayHelper.dp2px(context, 16), QMUIDisplayHelper.dp2px(context, 4), QMUIDisplayHelper.dp2px(context, 16), QMUIDisplayHelper.dp2px(context, 4))
            sortTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            sortTV.setTag(R.id.data, category)
            unSeletectedStyle(sortTV)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            categoryTVs.add(sortTV)
            categoryFL.addView(sortTV, params)
        }
        for (tv in categoryTVs) {
            val category = tv.getTag(R.id.data) as Category
            tv.setOnClickListener {
                for (other in categoryTVs) {
                    unSeletectedStyle(other)
                }
                selectedStyle(tv)
                this.category = tv.getTag(R.id.data) as Category
            }
        }
    }


    fun selectedStyle(tv: TextView) {
        tv.setTextColor(ContextCompat.getColor(context, R.color.qmui_config_color_blue))
        tv.setBackgroundResource(R.drawable.shape_rect_yellow)
    }

    fun unSeletectedStyle(tv: TextView) {
        tv.setTextColor(ContextCompat.getColor(context, R.color.qmui_config_color_gray_4))
        tv.setBackgroundResource(R.drawable.shape_rect_gray)
    }

    override
    fun prePublish() {
        // Requires a video path, then network access. On Wi-Fi it stores at once. On other
        // networks it asks first, and only a confirm sets Prefs.isUpData to "1" before storing.
        if (videoPath.length == 0) {
            ToastUtils.showShort("请选择视频");
        } else {
            if (Androids.isConnect(Utils.getApp())) {
                if (Androids.isWifiConnected(this.context)) {
                    putService();
                } else {
                    DialogUtils.isWifiDialog(context, "流量提醒",
                            "当前非Wi-Fi环境\n可能会消耗流量，是否继续发布？", "取消", "继续发布", object : ConfirmCancelListener {
                        override fun confirm() {
                            Prefs.isUpData = "1";
                            putService();
                        }

                        override fun cancel() {
                        }
                    });

                }

            } else {
                ToastUtils.showShort("网络不可用,请检查设置")
            }

        }

    }

    /**
     * Writes the post as a local greenDAO row and then closes the screen. Content equal to tipText
     * is stored as empty, tagId is null when no tag is chosen, and the creation time uses the
     * yyyy-MM-dd HH:mm:ss pattern. The sticky PublishEvent with type "VIDEO" notifies whichever
     * subscriber handles publishing.
     */
    fun putService() {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val publishVideoBean = PublishVideoBean()
        publishVideoBean.setContent(if (contextET.text.toString() == tipText) "" else contextET.text.toString())
        publishVideoBean.setUserId(Prefs.userId.toString())
        publishVideoBean.setVideoPath(videoPath)
        publishVideoBean.setVideoPicPath(videoPicPath)
        publishVideoBean.setVideoTime(videoTime)
        publishVideoBean.setResolution(resolution)
        publishVideoBean.setPlateid(plateid.toString())
        publishVideoBean.setTagId(if (tag != null) tag?.id.toString() else null)
        publishVideoBean.setLat(lat.toString())
        publishVideoBean.setLng(lng.toString())
        publishVideoBean.setLocation(location)
        publishVideoBean.setCreateDate(simpleDateFormat.format(Date()))
        DaoUtils.daoSession().getPublishVideoBeanDao().insert(publishVideoBean)
        EventBus.getDefault().postSticky(Events.PublishEvent("VIDEO", null, null))
        popBackStack()
    }

    override
    fun showPublishTip() {
    }

    override
    /**
     * Closing the tip only clears the saved draft fields through resetData.
     */
    fun dissmissPublishTip() {
        resetData()
    }

    override
    fun openKeyboardFace() {
    }

    override
    fun setupPicsAdapter() {
    }

    /**
     * Clears the draft fields kept in PrefsTrends so restoreData has nothing to bring back.
     */
    fun resetData() {
        PrefsTrends.content = null
        PrefsTrends.tagId = null
        PrefsTrends.tagName = null
        PrefsTrends.at = null
        PrefsTrends.imamge = null
    }

}

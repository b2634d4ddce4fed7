/*
 * Drives the post-editing screen. It reads the plate, hint and edit-type arguments, wires up the
 * text box, image grid, tag, activity and location controls, and hands a validated post to
 * PublishTopicPresenter for upload and publishing. Picks made on other screens come back as sticky
 * EventBus events, and each is removed on receipt. The bus is registered only between onStart and
 * onStop. The pics list ends with a null entry that the grid draws as the add button. A draft is
 * written to PrefsTrends on exit, restored only for the same plate, and cleared once publishing
 * finishes.
 */
package com.dw.artree.ui.publish

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dw.artree.BackHandledInterface
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.PrefsTrends
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.color
import com.dw.artree.inflate
import com.dw.artree.common.GlideUtils
import com.dw.artree.exhibition.BookingExhibitionListActivity
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.Category
import com.dw.artree.model.Exhibition
import com.dw.artree.model.HomePlates
import com.dw.artree.model.Pic
import com.dw.artree.model.PublishTopCheckStorageModel
import com.dw.artree.model.PublishTopLocatingModel
import com.dw.artree.model.PublishTopOpenPhotoModel
import com.dw.artree.model.PublishTopicLocationModel
import com.dw.artree.model.Tag
import com.dw.library.ExpandableHeightGridView
import com.dw.artree.ui.community.recommend.plate.HomeRecommendPlateActivity
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.github.rockerhieu.emojicon.EmojiconEditText

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

import roundedimageview.RoundedImageView

/**发表说说*/
@RuntimePermissions
class PublishTopicFragment : BaseFragment(), PublishTopicContract.View {


    override var tag: Tag? = null
    override var latlng: LatLng? = null

    var file: File? = null
    var imageUri: Uri? = null
    override var category: Category? = null

    override var city: String? = null

    override var location: String? = null
    /**
     * Both stay 0.0 until locationListener receives a fix, and disableLocation does not reset
     * them.
     */
    override var lat: Double = 0.0 // 纬度
    override var lng: Double = 0.0 // 经度

    //增加 活动选择通道
    override var articleSearchModel: Exhibition? = null

    var mBackHandledInterface: BackHandledInterface? = null
    /**
     * The default of 1 is replaced by the plateId argument in onCreateView and by any plate chosen
     * through SelectPlatesEvent.
     */
    override var plateid: Long = 1 ///所属板块id
    /**
     * This is a comma-separated type list. initPlatesInfo and prePublish test it with contains,
     * while onCreateView compares each comma-separated token exactly.
     */
    override var editType: String = ""
    override val presenter: PublishTopicPresenter = PublishTopicPresenter(this)

    override lateinit var locationClient: LocationClient
    override lateinit var root: View


    override val topbar: QMUITopBar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }
    override val topbarCancelTV: ImageView by lazy {
        root.findViewById<ImageView>(R.id.iv_back)
    }
    override val topbarPublishTV: TextView by lazy {
        root.findViewById<TextView>(R.id.push_btn)
    }
    private val title: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_title)
    }
    private val editTitle: TextView by lazy {
        root.findViewById<TextView>(R.id.edit_title)
    }
    override val tagTV: TextView by lazy {
        root.findViewById<TextView>(R.id.tag_tv)
    }
    override val contextET: EmojiconEditText by lazy {
        root.findViewById<EmojiconEditText>(R.id.content_et)
    }
    override val picsEHGV: ExpandableHeightGridView by lazy {
        root.findViewById<ExpandableHeightGridView>(R.id.pics_ehgv)
    }
    override val locationIconIV: ImageView by lazy {
        root.findViewById<ImageView>(R.id.location_icon_iv)
    }
    override val locationTV: TextView by lazy {
        root.findViewById<TextView>(R.id.location_tv)
    }
    override val deleteLocationIV: ImageView by lazy {
        root.findViewById<ImageView>(R.id.delete_location_iv)
    }
    override val selectPicIV: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.select_pic_iv)
    }
    override val selectTagIV: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.select_tag_iv)
    }
    override val selectActivityIV: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.select_activity_iv)
    }

    /**
     * Holds the selected images followed by one trailing null entry, which the grid renders as the
     * add cell. An empty list means no images and no add cell.
     */
    override var pics: MutableList<LocalMedia?> = mutableListOf()
    override var picIds: MutableList<String> = mutableListOf()
    /**
     * Assigned only when SelectSortDialogBuilder builds its content, so loadCategoriesComplete
     * must not run before that.
     */
    lateinit var categoryFL: QMUIFloatLayout
    lateinit var finalPublishTV: TextView
    override var picList: MutableList<Pic> = mutableListOf()

    var categoryTVs: MutableList<TextView> = mutableListOf();
    /**
     * Read once from the title argument, and the !! throws if the fragment has no arguments.
     */
    val titleName: String by lazy {
        arguments!!.getString("title")
    }


    private var tipText: String? = null
    /**
     * Keyed by exhibition id. onSetActivities keeps at most one entry, and prePublish requires it
     * to be non-empty for EVALUATION and EXHIBITIONEVA types.
     */
    override val itemMap = mutableMapOf<Long, Exhibition>()

    /**
     * Applies a plate picked in SelectPlatesActivity by updating the logo, name, id, hint and edit
     * type. It then reruns initPlatesInfo so the hint and activity controls match the new plate.
     * Removing the sticky event keeps it from being replayed when onStart registers again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshCompanionsList(it: Events.SelectPlatesEvent) {
        EventBus.getDefault().removeStickyEvent(it)
        GlideUtils.loadImage(context, it.plates.logoId, iv_plates)
        plateName = it.plates.name
        tv_plates.text = plateName
        plateid = it.plates.id
        tipText = it.plates.tipText
        editType = it.plates.types
        initPlatesInfo()
    }


    private var fromType: String? = null///来自哪个页面跳转
    private var plateName: String = ""

    /**
     * Order matters here. root must be inflated before any lazy view property is touched. The
     * arguments must be read before initPlatesInfo and restoreData use plateid, tipText and
     * editType. locationClient is assigned before anything can call startLocating.
     */
    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_publish_topic);
        plateid = arguments!!.getLong("plateId");
        tipText = arguments!!.getString("tipText");
        editType = arguments!!.getString("editType");
        fromType = arguments!!.getString("from_type");
        plateName = titleName

        //需要传递进来参数
        // plateId  tipText(输入框默认文字)  editType
        if (activity is BackHandledInterface) {
            mBackHandledInterface = activity as BackHandledInterface
        }
        title.text = "图文"
        // Matching is exact per token. With editType "EVALUATION,ARTICLE" the plate row is hidden
        // and the title becomes titleName, but "EXHIBITIONEVA" alone leaves both unchanged.
        editType.split(',').forEach {
            if (it == "EVALUATION") {
                rl_plates.visibility = View.GONE
                title.text = titleName
            }
        }

        initPlatesInfo()
        editTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The label set by initPlatesInfo decides the target. "写文章" opens the article
                // editor for this plate, and any other label opens the booking exhibition list.
                if (editTitle.text == "写文章") {
                    PublishActivity.start(context!!, "article", null, plateid)
                } else {
                    BookingExhibitionListActivity.startBookingExhibitionListActivity(context!!)
                }
            }
        })

        rl_plates.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                SelectPlatesActivity.start(context!!)
            }
        })
        topbarCancelTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                exitEdit()
            }
        })

        contextET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The pencil icon shows only while the box is empty, so it acts as part of the
                // empty-state hint.
                if (s.isNotEmpty()) {
                    contextET.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    contextET.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_input_pencil, 0, 0, 0)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Image picking goes through the storage permission event; the picker opens only when
        // PublishTopOpenPhotoModel comes back.
        selectPicIV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                checkStoragePermission()
            }
        })

        selectTagIV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openSelectTagUI()
            }
        })

        // Opens the activity search screen. The chosen exhibition returns as a sticky Exhibition
        // event handled by onSetActivities.
        selectActivityIV.setOnClickListener {
            startActivity(Intent(activity!!, ArticleSearchAct::class.java))
        }

        locationTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openSelectLocationUI()
            }
        })

        deleteLocationIV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                disableLocation()
            }
        })

        topbarPublishTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openSelectSortUI()
            }
        })

        // 使用百度地图作为定位服务
        val client = LocationClient(Utils.getApp())
        val option = LocationClientOption()
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        option.setOpenGps(true) // 打开gps
        option.setCoorType("bd09ll") // 设置坐标类型
        option.setScanSpan(0)
        option.setIgnoreKillProcess(false)
        option.setIsNeedAddress(true)
        option.setIsNeedLocationPoiList(true)
        client.setLocOption(option)
        client.registerLocationListener(locationListener)
        locationClient = client

        // Fills the text box, tag and image grid from a saved draft, but only if that draft
        // belongs to this plate.
        restoreData()

        presenter.start()

        return root
    }


    /**
     * Applies the plate's hint when it is non-empty; an empty tipText leaves the previous hint in
     * place. It then sets the companion link and activity selector from editType by substring,
     * checked in the order ARTICLE, EVALUATION, EXHIBITIONEVA, and the first match wins. For
     * ARTICLE both views end up hidden.
     */
    fun initPlatesInfo() {
        if (!TextUtils.isEmpty(tipText)) {
            contextET.hint = tipText
        }
        if (editType.contains("ARTICLE")) {
            editTitle.visibility = View.VISIBLE
            editTitle.text = "写文章"
            selectActivityIV.visibility = View.GONE
            editTitle.visibility = View.GONE
        } else if (editType.contains("EVALUATION")) {
            editTitle.visibility = View.VISIBLE
            editTitle.text = "去约伴"
            selectActivityIV.visibility = View.VISIBLE
        } else if (editType.contains("EXHIBITIONEVA")) {
            editTitle.visibility = View.VISIBLE
            editTitle.text = "去约伴"
            selectActivityIV.visibility = View.VISIBLE
        } else {
            editTitle.visibility = View.GONE
            selectActivityIV.visibility = View.GONE
        }
    }


    //==========================================================================================
    //
    // platesid
    //
    //==========================================================================================
    override fun platesSuccess(list: List<HomePlates>) {
        // Finds the plate whose id equals plateid and shows its logo and name. If none match, the
        // header stays as it was.
        list.forEach {
            if (plateid == it.id) {
                GlideUtils.loadImage(context, it.logoId, iv_plates)
                tv_plates.text = it.name
            }
        }
    }

    /**定位权限*/
    fun checkLocationPermission() {
        // Only posts a sticky request. Locating starts when a PublishTopLocatingModel event
        // arrives in onEvnetReceiveStartLocation.
        EventBus.getDefault().postSticky(PublishTopicLocationModel())
    }

    /**存储权限*/
    fun checkStoragePermission() {
        // Only posts a sticky request. The picker opens when PublishTopOpenPhotoModel arrives in
        // onEvnetReceiveOpenPhoto.
        EventBus.getDefault().postSticky(PublishTopCheckStorageModel())
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvnetReceiveStartLocation(locationModel: PublishTopLocatingModel) {
        EventBus.getDefault().removeStickyEvent(locationModel)
        startLocating()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvnetReceiveOpenPhoto(locationModel: PublishTopOpenPhotoModel) {
        EventBus.getDefault().removeStickyEvent(locationModel)
        openSelectPicUI()
    }


    /**
     * Restores only when the saved plate id equals the current plateid. The saved image JSON can
     * contain the trailing null written by saveData, so nulls are dropped before exactly one
     * trailing null is appended and the grid is rebuilt. If no image string was saved, the grid is
     * left without an adapter.
     */
    private fun restoreData() {
        if (PrefsTrends.platesId != null && PrefsTrends.platesId == plateid) {//同一个板块 才有保存吧
            if (PrefsTrends.tagName != null) {
                // tagId is read with !! because saveData writes tagId and tagName from the same
                // tag, so both are set or both are null.
                tag = Tag(PrefsTrends.tagId!!, PrefsTrends.tagName!!)
            }
            if (PrefsTrends.content != null) {
                contextET.setText(PrefsTrends.content)
                // Moves the cursor to the end of the restored text.
                contextET.setSelection(PrefsTrends.content!!.length)
            }
            if (PrefsTrends.imamge != null) {
                var v = object : TypeToken<MutableList<LocalMedia>>() {}.type
                var list: MutableList<LocalMedia?> = Gson().fromJson(PrefsTrends.imamge, v)
                list.forEach {
                    if (it != null) {
                        pics.add(it)
                    }
                }
                pics.add(null) //最后添加一个 null 作为添加按钮
                setupPicsAdapter()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        showKeyBoard()
        // The presenter's upload receiver is listened to only while the screen is resumed, and
        // onPause releases it.
        presenter.uploadSBR.register(context)
    }

    override fun onPause() {
        super.onPause()
        presenter.uploadSBR.unregister(context)
    }

    override fun onStart() {
        super.onStart()
        // Registering here delivers any sticky results posted while this screen was stopped, such
        // as picks from the tag, location or activity screens.
        EventBus.getDefault().register(this)

        // Lets the host activity route back presses to this fragment.
        mBackHandledInterface?.setSelectedFragment(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the listener and stops the client that startLocating may have started.
        locationClient.unRegisterLocationListener(locationListener) // 注销掉监听
        locationClient.stop() // 结束定位服务
    }

    /*
    * 权限请求回调
    */
    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, ss: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, ss, grantResults)
        // Forwards the grant result to the two-argument PermissionsDispatcher overload so the
        // NeedsPermission method can proceed.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**开始定位*/
    @NeedsPermission(maxSdkVersion = 25, value = [Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        (Manifest.permission.READ_PHONE_STATE)])
    override fun startLocating() {
        // Starting the client requests the single fix configured in onCreateView, which is
        // delivered to locationListener.
        locationClient.start()
    }

    /**百度定位返回的信息*/
    val locationListener = object : BDAbstractLocationListener() {
        // Fills lat, lng, city and latlng from the fix, shows the district as the place name, and
        // switches the row to its active icon and colour. Once city is non-null,
        // openSelectLocationUI opens the place picker instead of locating again.
        override fun onReceiveLocation(location: BDLocation) {
            lat = location.latitude
            lng = location.longitude
            city = location.city
            locationTV.text = location.district
            this@PublishTopicFragment.location = location.district
            deleteLocationIV.visibility = View.VISIBLE
            latlng = LatLng(location.latitude, location.longitude)
            locationIconIV.setImageResource(R.mipmap.ic_maps_yellow_small)
            locationTV.setTextColor(color(R.color.qmui_config_color_blue))
        }
    }

    /**活动选择通道后添加活动*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSetActivities(item: Exhibition) {
        // Keeps only the latest picked exhibition: the map is cleared before the new id is stored,
        // so the list is rebuilt with a single row. A row's remove icon drops both the view and
        // the map entry, after which prePublish rejects EVALUATION posts until another exhibition
        // is picked.
        EventBus.getDefault().removeStickyEvent(item)
        articleSearchModel = item

        //去重处理
        if (itemMap.isNotEmpty()) {
            itemMap.clear()
            itemMap[articleSearchModel!!.id] = articleSearchModel!!
        } else {
            itemMap[articleSearchModel!!.id] = articleSearchModel!!
        }

        activityList.removeAllViews()

        itemMap.values.forEach { exhibition ->
            val itemView = inflate(activity!!, R.layout.item_publish_article_list)
            val coverIV: RoundedImageView = itemView.findViewById(R.id.img_cover)
            val titleTV: TextView = itemView.findViewById(R.id.tv_title)
            val salesNumTV: TextView = itemView.findViewById(R.id.tv_salse_num)
            val dateTV: TextView = itemView.findViewById(R.id.tv_date)
            val actionIV: ImageView = itemView.findViewById(R.id.action_iv)
            // Each row is full-width with a 10dp top gap between stacked items.
            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, QMUIDisplayHelper.dp2px(activity!!, 10), 0, 0);
            itemView.layoutParams = params
            titleTV.text = exhibition.name
            // The second line shows the landmark name only when a landmark is present.
            exhibition.landmark?.let { landmark ->
                salesNumTV.text = landmark.name
            }
            GlideUtils.loadImage(context, exhibition.mainPicId, coverIV)
            dateTV.text = "${exhibition.endDay}结束"

            itemView.setOnClickListener {
                // Tapping a row only points articleSearchModel back to that exhibition; the map is
                // untouched.
                articleSearchModel = exhibition
            }
            actionIV.setOnClickListener {
                activityList.removeView(itemView)
                itemMap.remove(exhibition.id)
            }

            activityList.addView(itemView)

        }
    }

    /**归属地*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeSelectLocationEvent(event: Events.SelectLocationEvent) {
        // Uses the place picked in the location screen as both the shown name and latlng. lat, lng
        // and city keep the values from the last GPS fix.
        locationTV.text = event.poiInfo.name
        location = event.poiInfo.name
        deleteLocationIV.visibility = View.VISIBLE
        latlng = LatLng(event.poiInfo.location.latitude, event.poiInfo.location.longitude)
        locationIconIV.setImageResource(R.mipmap.ic_maps_yellow_small)
        locationTV.setTextColor(color(R.color.qmui_config_color_blue))
        EventBus.getDefault().removeStickyEvent(event)
    }
    //==========================================================================================
    //
    // 话题相关
    //
    //==========================================================================================
    /**添加活动*/
    val activityList: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.ll_activity_list)
    }
    private val rl_plates: RelativeLayout by lazy {
        root.findViewById<RelativeLayout>(R.id.rl_plates)
    }
    private val iv_plates: ImageView by lazy {
        root.findViewById<ImageView>(R.id.iv_plates)
    }
    private val tv_plates: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_plates)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeSelectAtEvent(event: Events.SelectAtEvents) {
        // Inserts "@nickname " at the cursor, coloured as a link over its full length including
        // the trailing space. The nickname is kept in at, so saveData counts it as draft content.
        EventBus.getDefault().removeStickyEvent(event)
        at = event.nickname
        var str = SpannableString("@${event.nickname} ")
        str.setSpan(ForegroundColorSpan(color(R.color.qmui_config_color_link)),
                0, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        contextET.text.insert(contextET.selectionStart, str)
        contextET.requestFocus()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeSelectTagEvent(event: Events.SelectTagEvents) {
        // Only one tag is kept in the text: the previous "#name#" is removed and the new one is
        // prefixed. Example: text "hi #art# there" with tag art and new tag music becomes "hi
        // there", then "#music# hi  there", with the cursor at the end.
        EventBus.getDefault().removeStickyEvent(event)
        var text = contextET.text.toString()
        if (tag != null) {
            text = text.replace("#${tag?.name}#", "")
        }
        tag = event.tag

        contextET.setText("#${event.tag.name}# " + text)
        contextET.setSelection(contextET.text.toString().length)
        contextET.requestFocus()
    }


    override fun setupPicsAdapter() {
        // Rebuilds the grid over pics and recomputes maxSelect as 9 minus the images already
        // chosen, which is the size minus the trailing null. Example: three images plus the null
        // gives size 4, so maxSelect is 9 - 3 = 6. An empty list gives 9.
        picsEHGV.adapter = PublishTopicPicsAdapter()
        picsEHGV.isExpanded = true
        maxSelect = 9 - (if ((pics.size - 1) > 0) pics.size - 1 else 0)
    }
    /**
     * This is the gallery selection limit. It stays 9 until setupPicsAdapter recomputes it.
     */
    var maxSelect: Int = 9

    val themeId: Int by lazy {
        R.style.picture_default_style
    }
    val locationLayout: View by lazy {
        root.findViewById<LinearLayout>(R.id.location_layout)
    }
    /**
     * The loading dialog shown by prePublish and closed by dissmissPublishTip.
     */
    val publishTip: QMUITipDialog by lazy {
        QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("发布中...")
                .create()
    }

    /**
     * Grid adapter over pics. A null item is drawn as the add cell, which requests storage
     * permission when tapped.
     */
    inner class PublishTopicPicsAdapter : BaseAdapter() {
        val fragment = this@PublishTopicFragment

        private lateinit var cell: View

        override fun getItem(position: Int): Any? {
            return pics[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return pics.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            //convertView是现在面对用户的视图
            val layoutInflater = (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
            // A recycled view is reused only if it was built for the same position, because each
            // cell's delete listener captures that position.
            if (convertView == null || convertView.tag != position) {//进入到这个假如缓存中没有视图
                cell = layoutInflater.inflate(R.layout.item_publish_pic, null)
                cell.tag = position

                // Fits three square cells per row after 16dp of padding on each side. Example: a
                // 1080px width at density 3 gives (1080 - 96) / 3 = 328px.
                var size = (QMUIDisplayHelper.getScreenWidth(context!!) - QMUIDisplayHelper.dp2px(context!!, 16 * 2)) / 3
                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                params.width = size
                params.height = size
                cell.layoutParams = params

                val deleteIV = cell.findViewById<ImageView>(R.id.delete_iv)
                deleteIV.setOnClickListener {
                    // Removes the item at the captured position and rebuilds the adapter, which
                    // also updates maxSelect. The add cell hides its own delete icon, so the
                    // trailing null is never removed here.
                    pics.removeAt(position)
                    setupPicsAdapter()
                }

                val UIIV = cell.findViewById<ImageView>(R.id.iv_ui)
                if (pics[position] != null) {
                    GlideUtils.loadUrlImage(context, pics[position]!!.path, UIIV)
                } else {
                    deleteIV.visibility = View.GONE
                    UIIV.setImageResource(R.mipmap.ic_item_add)
                    UIIV.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    UIIV.setBackgroundResource(R.drawable.ic_item_dotted_line)
                    UIIV.setOnClickListener {
                        checkStoragePermission()
                    }

                }
            } else {//进入到这个条件里面假如此时缓存中有数据
                cell = convertView
            }

            return cell
        }


    }


    override fun openSelectPicUI() {
        // Counts the free slots: 9 for an empty list, otherwise 10 minus the size, since the size
        // includes the trailing null. Nine images plus the null give size 10 and 0 slots, so a
        // toast is shown instead of the picker.
        if ((if (pics.size == 0) 9 else 10 - pics.size) == 0) {
            ToastUtils.showShort("最多上传${9}张图片")
            return
        }
        file = null
        DialogUtils.showPhotoSelectDialog(activity!!, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                // Index 0 opens PersonalAvatarActivity, 1 opens the multi-select gallery limited
                // to maxSelect images, and 2 opens the camera. Gallery and camera both return
                // through onActivityResult with CHOOSE_REQUEST.
                when (selectIndex) {
                    0 -> ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    1 -> PictureSelector.create(this@PublishTopicFragment)
                            .openGallery(PictureMimeType.ofImage())
                            .isGif(true)
                            .theme(themeId)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .maxSelectNum(maxSelect) // 最大图片选择数量
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    2 -> PictureSelector.create(this@PublishTopicFragment)
                            .openCamera(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .theme(themeId)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    else -> {
                    }
                }
            }

            override fun cancel() {

            }
        }, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // New images go in before the trailing null. If the list was empty, they are added and
        // then a null is appended. Example: pics [a, b, null] plus [c] becomes [a, b, c, null]. An
        // empty result changes nothing.
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val imgs: MutableList<LocalMedia> = mutableListOf()
                    if (selectList!!.size > 0) { //说明 有选择图片进来 无图片不让过去
                        if (pics.size == 0) {
                            pics.addAll(selectList)
                            pics.add(null)
                        } else {
                            pics.addAll(pics.size - 1, selectList)
                        }
                        setupPicsAdapter()
                    }
                }
            }
        }
    }

    var at: String? = null

    override fun openSelectAtUI() {
        val baseFragmentActivity = activity as BaseFragmentActivity
        PublishAtFragment.start(baseFragmentActivity)
    }

    override fun openSelectTagUI() {
        val baseFragmentActivity = activity as BaseFragmentActivity
        NewPublishTagFragment.start(baseFragmentActivity, plateid)
    }

    override fun openSelectLocationUI() {
        // Without a city, the location flow is started first through the permission event. Once a
        // fix has set city, the place picker opens centred on the last lat and lng.
        if (city != null) {
            if (lat == 0.0 || lng == 0.0) {
                val baseFragmentActivity = activity as BaseFragmentActivity
                PublishLocationFragment.start(baseFragmentActivity, city!!, LatLng(lat, lng))
            } else {
                val baseFragmentActivity = activity as BaseFragmentActivity
                PublishLocationFragment.start(baseFragmentActivity, city!!, LatLng(lat, lng))
            }
        } else {
            checkLocationPermission()
        }
    }

    override fun disableLocation() {
        // Clears latlng and the shown place but keeps lat, lng and city from the last fix.
        latlng = null
        deleteLocationIV.visibility = View.GONE
        locationTV.text = "你在哪里？"
        location = ""
        locationIconIV.setImageResource(R.mipmap.ic_location_gray)
        locationTV.setTextColor(color(R.color.qmui_config_color_50_pure_black))
    }

    override fun openSelectSortUI() {
        prePublish()
    }


    override fun closeUI() {
        // When the screen was entered from "window" and a hint is known, it reopens the plate's
        // recommend screen with the same plate arguments before leaving.
        when (fromType) {
            "window" -> {
                if (tipText != null) {
                    HomeRecommendPlateActivity.start(context!!, plateid, plateName, tipText!!, editType)
                }
            }
        }
        popBackStack()
    }

    override fun exitEdit() {
        saveData()
        popBackStack()
    }

    fun saveData() {
        // Needs the fragment view to still exist, so this must run before the view is destroyed.
        var special_description = view!!.findViewById<EmojiconEditText>(R.id.content_et)
        // If the text, tag, at and image list are all empty, it returns and leaves any earlier
        // draft as it was. Otherwise it overwrites the draft under the current plate id. The image
        // list is stored as JSON including its trailing null, which restoreData drops.
        if (special_description.text.toString().isNullOrEmpty() && tag == null && at.isNullOrEmpty() && pics.size <= 0) {
            return
        }
        PrefsTrends.content = view!!.findViewById<EmojiconEditText>(R.id.content_et).text.toString()
        PrefsTrends.tagId = tag?.id
        PrefsTrends.tagName = tag?.name
        PrefsTrends.at = at
        PrefsTrends.platesId = plateid
        if (pics.size > 0) {
            var str = Gson().toJson(pics)
            PrefsTrends.imamge = str
        } else {
            PrefsTrends.imamge = null
        }

    }

    fun resetData() {
        // Clears every draft field. dissmissPublishTip calls it once publishing is done.
        PrefsTrends.content = null
        PrefsTrends.tagId = null
        PrefsTrends.platesId = null
        PrefsTrends.tagName = null
        PrefsTrends.at = null
        PrefsTrends.imamge = null
    }

    override fun loadCategoriesComplete() {
        // Appends one chip per category to categoryFL and stores the chip's Category under
        // R.id.data. Tapping a chip resets all chips in categoryTVs to unselected and then marks
        // that one, which gives single selection and sets category.
        presenter.categories.forEach {
            var category = TextView(activity!!);
            category.text = it.name;
            category.setPadding(QMUIDisplayHelper.dp2px(context!!, 16), QMUIDisplayHelper.dp2px(context!!, 4),
                    QMUIDisplayHelper.dp2px(context!!, 16), QMUIDisplayHelper.dp2px(context!!, 4));
            category.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            category.setTag(R.id.data, it)
            unSeletectedStyle(category)
            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            categoryTVs.add(category);
            categoryFL.addView(category, lp);
        }
        categoryTVs.forEach {
            var category = it.getTag(R.id.data) as Category
            val textView = it
            it.setOnClickListener {
                categoryTVs.forEach { tv -> unSeletectedStyle(tv) }
                selectedStyle(textView)
                this@PublishTopicFragment.category = textView.getTag(R.id.data) as Category
            }
        }
    }

    inner class SelectSortDialogBuilder(context: Context) : QMUIDialog.AutoResizeDialogBuilder(context) {
        val fragment = this@PublishTopicFragment

        override fun onBuildContent(dialog: QMUIDialog?, parent: ScrollView?): View {
            val layout = inflate(this@PublishTopicFragment.context!!, R.layout.dialog_publish_select_category)
            categoryFL = layout.findViewById(R.id.category_fl)
            finalPublishTV = layout.findViewById(R.id.final_publish_tv)
            finalPublishTV.setOnClickListener {
                prePublish()
            }
            // Uses cached categories when present and builds the chips right away; otherwise it
            // asks the presenter to load them.
            if (presenter.categories.isEmpty()) {
                presenter.loadCategories()
            } else {
                loadCategoriesComplete()
            }

            return layout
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
     * Rejects a post that has neither text nor a real image; the trailing null alone does not
     * count. EVALUATION and EXHIBITIONEVA types also need a picked exhibition. Otherwise the
     * progress dialog is shown and, if any non-null image exists, upload starts at index 0;
     * without images the post is published directly.
     */
    override fun prePublish() {

        if (editType.contains("EVALUATION") || editType.contains("EXHIBITIONEVA")) {
            if (contextET.text.length == 0 && pics.filterNotNull().isEmpty()) {
                ToastUtils.showShort("内容或图片不能为空")
                return
            } else if (itemMap.isEmpty()) {
                ToastUtils.showShort("请添加活动")
                return
            } else {
                showPublishTip()
                if (pics.any { it != null }) {
                    presenter.uploadPics(0)
                } else {
                    presenter.publish()
                }
            }
        } else {
            if (contextET.text.length == 0 && pics.filterNotNull().isEmpty()) {
                ToastUtils.showShort("内容或图片不能为空")
                return
            } else {
                showPublishTip()
                if (pics.any { it != null }) {
                    presenter.uploadPics(0)
                } else {
                    presenter.publish()
                }
            }
        }
    }

    override fun showPublishTip() {
        publishTip.show()
    }

    override fun dissmissPublishTip() {
        // Also wipes the saved draft, so the next visit starts empty.
        resetData()
        publishTip.dismiss()
    }

    override fun openKeyboardFace() {
    }

}

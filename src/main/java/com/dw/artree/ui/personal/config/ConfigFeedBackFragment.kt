/*
 * Runs a feedback form where the user picks a category from a picker, types content and may attach
 * up to six images before submitting through the presenter. The submit button is enabled only
 * while the trimmed content is non-empty and a category is chosen, and both the text watcher and
 * the picker callback re-check this. selectPicList holds the chosen images followed by one
 * trailing null that the grid draws as the add cell, and each change rebuilds the grid adapter and
 * recomputes maxSelect. Picking images runs through a permission check, a source dialog, then
 * PictureSelector, whose result returns in onActivityResult. The presenter's upload receiver is
 * registered only between onResume and onPause.
 */
package com.dw.artree.ui.personal.config

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.library.ExpandableHeightGridView
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

import java.io.File

class ConfigFeedBackFragment :BaseFragment(), FeedBackContract.View{

    /**
     * Built with this view at construction time, and started at the end of onCreateView.
     */
    override val presenter: FeedBackContract.Presenter = FeedBackPresenter(this)
    /**
     * Assigned in onCreateView, and every lazy view lookup below reads it, so none of them may be
     * touched before the layout is inflated.
     */
    override lateinit var root: View
    private val topbar: QMUITopBar by lazy{
        root.findViewById<QMUITopBar>(R.id.topbar)
    }
    val feedbackTypeTV: TextView by lazy{
        root.findViewById<TextView>(R.id.tv_feedback_type)
    }

    override val contentET: EditText by lazy{
        root.findViewById<EditText>(R.id.et_content)
    }

    override val contactET: EditText by lazy{
        root.findViewById<EditText>(R.id.et_contact)
    }
    private val wordNumTV: TextView by lazy{
        root.findViewById<TextView>(R.id.tv_word_num)
    }
    private val picsEHGV: ExpandableHeightGridView by lazy{
        root.findViewById<ExpandableHeightGridView>(R.id.pics_ehgv)
    }

    private var file: File? = null

    private val feedbackTypeLayout: RelativeLayout by lazy{
        root.findViewById<RelativeLayout>(R.id.feedback_type_layout)
    }

    val submitTV: TextView by lazy{
        root.findViewById<TextView>(R.id.tv_submit)
    }

    private val picIV: ImageView by lazy{
        root.findViewById<ImageView>(R.id.pic_iv)
    }


    private var imageUri: Uri? = null

    /**
     * Index of the last chosen category, passed to setSelectOptions so the picker reopens on the
     * previous choice.
     */
    var position: Int = 0


    /**
     * Filled from presenter.feedBackClassify in loadViewSuccess, and its indexes match the
     * options1 index the picker reports.
     */
    val options1Items: MutableList<String> = arrayListOf()


    override var picIds: MutableList<String> = arrayListOf()

    // 末尾的 null 表示"添加图片"按钮
    override var selectPicList: MutableList<LocalMedia?> = arrayListOf()

    /**
     * Stays empty until a category is picked, and while it is empty the submit button stays
     * disabled.
     */
    override var selectClassify: String = ""


    val  themeId: Int by lazy {  R.style.picture_white_style }

    /**
     * Largest number of images the gallery may return next, recomputed in setupPicsAdapter; for
     * example, three images plus the null cell give size 4, so 6 - (4 - 1) = 3.
     */
    var maxSelect = 6

    private val publishTip: QMUITipDialog by lazy {
        QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("提交中...").create()
    }

    override fun onCreateView(): View {
        // Makes the window resize when the keyboard opens, so the form fields are not covered.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        root = inflate(activity!!, R.layout.fragment_feed_back_layout)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("意见反馈")
        contentET.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length, for example "12/100".
                wordNumTV.text = "${s?.length}/100"
                // Trimming means content made only of spaces keeps the button disabled; the same
                // rule is repeated in the picker callback, so the order of filling the two fields
                // does not matter.
                if (!TextUtils.isEmpty(s?.trim()) && !TextUtils.isEmpty(selectClassify)){
                    submitTV.isEnabled = true
                    submitTV.setTextColor(Color.parseColor("#363636"))
                    submitTV.setBackgroundResource(R.drawable.shape_btn_feed_back_5dp)
                }else{
                    submitTV.isEnabled = false
                    submitTV.setTextColor(Color.parseColor("#FFFFFF"))
                    submitTV.setBackgroundResource(R.drawable.shape_btn_feed_back_gray_5dp)
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                    after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int){

            }
        })
        picIV.setOnClickListener{
            checkStoragePermission()
        }

        // The loading tip is shown before either call. When selectPicList is not empty, uploading
        // starts at index 0 of that list, which still ends with the null add cell; otherwise the
        // form is published without pictures.
        submitTV.setOnClickListener {
            showPublishTip()
            if (selectPicList.isNotEmpty()){
                presenter.uploadPics(0)
            }else{
                presenter.publish()
            }
        }
        presenter.start()

        return root
    }



    override fun onResume() {
        super.onResume()
        // Paired with the unregister call in onPause, so the receiver is active only while the
        // fragment is resumed.
        presenter.getUploadSBR().register(context)
    }


    override fun onPause() {
        super.onPause()
        presenter.getUploadSBR().unregister(context)
    }


    override fun loadViewSuccess() {
        // Each call appends to options1Items without clearing it first.
        presenter.feedBackClassify.forEach {
            options1Items.add(it.name)
        }


        // With no categories, the type row gets no click listener, so selectClassify stays empty
        // and submit cannot be enabled.
        if (options1Items.isNotEmpty()){
            feedbackTypeLayout.setOnClickListener {
                val pvOptions = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        //返回的分别是三个级别的选中位置
                        position = options1
                        // options1 is the row index in options1Items, because that list is what
                        // setPicker receives below.
                        selectClassify = options1Items[options1]
                        feedbackTypeTV.text = selectClassify


                        if (!TextUtils.isEmpty(selectClassify) && !TextUtils.isEmpty(contentET.text.trim())) {
                            submitTV.isEnabled = true
                            submitTV.setTextColor(Color.parseColor("#363636"))
                            submitTV.setBackgroundResource(R.drawable.shape_btn_feed_back_5dp)
                        } else {
                            submitTV.isEnabled = false
                            submitTV.setTextColor(Color.parseColor("#FFFFFF"))
                            submitTV.setBackgroundResource(R.drawable.shape_btn_feed_back_gray_5dp)
                        }
                    }
                })
                        .setTitleText("反馈类型")

                        .setTitleSize(14)
                        .setContentTextSize(14)
                        .setSelectOptions(position)
                        .setDividerColor(Color.parseColor("#F1F3F3"))
                        .setBgColor(Color.WHITE)
                        .setTitleBgColor(Color.WHITE)
                        .setCancelColor(Color.parseColor("#757575"))
                        .setSubmitColor(Color.parseColor("#FE2E55"))
                        .setSubCalSize(14)
                        .setLineSpacingMultiplier(2.0f)
                        .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                        .isCenterLabel(false)
                        .setBackgroundId(0x66000000) //设置外部遮罩颜色
                        .isRestoreItem(true)
                        .build<String>()
                // A new picker is built on every click, so setSelectOptions always gets the
                // current position.
                pvOptions.setPicker(options1Items)

                pvOptions.show()
            }
        }
    }

    internal fun checkStoragePermission() {
        // The storage permission check is carried out by checkLocationPermission.
        checkLocationPermission()
    }

    internal fun setupPicsAdapter(){
        // The grid is refreshed by installing a fresh adapter instead of notifying the old one,
        // and expanded so that it shows every row at full height.
        picsEHGV.adapter =  FeedBackPicsAdapter()
        picsEHGV.setExpanded(true)
        // An empty list allows the full 6; otherwise the trailing null cell is left out of the
        // count.
        maxSelect = if (selectPicList.isEmpty()) 6 else 6 - (selectPicList.size - 1)
    }

    /**
     * Draws one cell for each entry of selectPicList: a thumbnail with a delete button for an
     * image, or the add button for the trailing null.
     */
    inner class FeedBackPicsAdapter: BaseAdapter(){

        /**
         * Holds the most recently returned view, shared across all positions.
         */
        private var cell: View? = null
        override fun getItem(position: Int): Any? {
            return selectPicList[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
           return selectPicList.size
        }

        /**
         * Listeners capture the position that was current when the cell was inflated, and a
         * recycled convertView is returned as it is. Because every list change installs a new
         * adapter, the positions stay matched to the current list.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater // 初始化LayoutInflater管理器。
            if (convertView == null){
                cell = layoutInflater.inflate(R.layout.item_feed_back_pic, null)
                cell?.let { cell->
                    val deleteIV: ImageView = cell.findViewById<ImageView>(R.id.delete_iv)
                    deleteIV.setOnClickListener{
                        var selectPicListA = selectPicList
                        // Removes the tapped image by its position in the list.
                        selectPicListA.removeAt(position)
                        // When only the null add cell is left, it is removed too, so the list
                        // becomes empty and the next selection starts fresh with 6 slots and a new
                        // trailing null.
                        if (selectPicListA.size == 1){
                            selectPicListA.remove(null)
                        }

                        setupPicsAdapter()
                    }


                    val descTV: ImageView = cell.findViewById<ImageView>(R.id.retail_desc_iv)
                    if (selectPicList[position] != null){
                        val path: String? = selectPicList[position]!!.path
                        GlideUtils.loadUrlTransImage(context, path, descTV, 5)
                    }else{
                        deleteIV.visibility = View.GONE

                        // Size 7 means six images plus the null cell, so the add button is hidden
                        // at the limit.
                        if (selectPicList.size == 7){
                            descTV.visibility = View.GONE
                        }else{
                            descTV.visibility = View.VISIBLE

                            descTV.setImageResource(R.mipmap.ic_feed_add)
                            descTV.setScaleType(ImageView.ScaleType.CENTER_INSIDE)

                            descTV.setOnClickListener{
                                checkStoragePermission()
                            }
                        }
                    }

                }

            }else{
                cell = convertView
            }

            return cell!!
        }

    }



    /**
     * Request code checked again in onRequestPermissionsResult.
     */
    var READ_FIND_LOCATION_REQUEST = 88

    /**
     * Asks for both write and read storage permissions, but only the write permission decides
     * whether the picker opens.
     */
    fun checkLocationPermission() {
        // The picture picker opens at once when storage permission is already granted, otherwise
        // from onRequestPermissionsResult after the grant.
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE), READ_FIND_LOCATION_REQUEST)
        }else{
            openSelectPicUI()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The picker reopens only once the write permission is actually granted; a denial leaves
        // the screen unchanged.
        if (requestCode == READ_FIND_LOCATION_REQUEST &&
                ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openSelectPicUI()
        }
    }

    fun openSelectPicUI(){
        // Counts the free slots, leaving out the trailing null: for example, three images plus
        // null give 7 - 4 = 3, and a full list of size 7 gives 0, which shows the limit toast.
        val remaining = if (selectPicList.size == 0){
            6
        }else{
            7 - selectPicList.size
        }
        if (remaining == 0){
            ToastUtils.showShort("最多上传6张图片")
            return
        }
        file = null
        // Dialog index 0 starts the avatar activity without a request code, so onActivityResult
        // gets no result from it. Index 1 opens the gallery and index 2 the camera, and both of
        // these report back under CHOOSE_REQUEST.
        DialogUtils.showPhotoSelectDialog(activity!!,
            object : BtnCallbackListener {
                override fun confirm(selectIndex: Int) {
                    when (selectIndex) {
                        0 -> {
                            ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                        }
                        1 -> {
                            PictureSelector.create(this@ConfigFeedBackFragment)
                                .openGallery(PictureMimeType.ofImage())// 仅图片
                                .theme(themeId)//主题样式设置 具体参考 values/styles
                                .selectionMode(PictureConfig.MULTIPLE)// 多选
                                .maxSelectNum(maxSelect)// 图片选择最大数
                                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
                        }
                        2 -> {
                            PictureSelector.create(this@ConfigFeedBackFragment)
                                .openCamera(PictureMimeType.ofImage())
                                .theme(themeId)//主题样式设置 具体参考 values/styles
                                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
                        }
                    }
                }

                override fun cancel() {

                }
            }, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other result codes are ignored.
        if (resultCode == RESULT_OK ) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> { // 图片选择
                    val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    var selectPicListA: MutableList<LocalMedia> = mutableListOf()

                    if (0 < selectList.size){
                        // The first batch is followed by the null add cell. Later batches are
                        // inserted just before that cell, so it stays last; for example, [a, b,
                        // null] plus [c] inserts at index 2, giving [a, b, c, null].
                        if (selectPicList.size == 0){
                            selectPicList.addAll(selectList)
                            // 添加时就加上加按钮
                            selectPicList.add(null)
                        }else{
                            selectPicList.addAll( selectPicList.size - 1,selectList)
                        }

                        // Rebuilding the adapter also recomputes maxSelect for the next gallery
                        // pick.
                        setupPicsAdapter()
                    }
                }
            }
        }
    }

    private fun showPublishTip() {
        publishTip.show()
    }

    /**
     * Closes the loading tip and also leaves the screen.
     */
    override fun dissmissPublishTip(){
        publishTip.dismiss()
        popBackStack()
    }
}

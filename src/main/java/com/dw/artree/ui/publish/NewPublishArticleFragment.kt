/*
 * Runs an article-editing screen: the top bar offers cancel, publish and barcode actions, cover
 * and inline-picture picks go to the presenter, the body appears as a plain-text preview, and
 * linked exhibitions appear as removable rows. The fragment registers with EventBus for the life
 * of its view. Two sticky events feed it: EditArticleEvent carries body content back from the
 * content editor, and Exhibition carries a pick from the search screen. setDraftData copies
 * presenter.draft into the cover, title, body preview and exhibition rows; draft HTML is flattened
 * by parse and loopNode into Data pieces. itemMap keys exhibitions by id, so picking the same one
 * twice keeps a single row.
 */
package com.dw.artree.ui.publish

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.Domains
import com.dw.artree.color
import com.dw.artree.inflate
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.Exhibition
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

import roundedimageview.RoundedImageView

class NewPublishArticleFragment : BaseFragment(), NewPublishArticleContract.View {


    /**
     * Read lazily from the "plateId" argument, so arguments must be set before first access or the
     * !! throws.
     */
    override val plateid: Long by lazy {
        arguments!!.getLong("plateId")
    }
    /*文章选中的活动*/
    override val itemMap = mutableMapOf<Long, Exhibition>()
    /*用于保存选中的活动信息*/
    var articleSearchModel: Exhibition? = null
    /*相册主题*/
    val themeId: Int by lazy { R.style.picture_white_style }
    /*只能选择一张图片去上传封面*/
    var localMedia: LocalMedia? = null
    /**
     * 图片上传提示popup
     */
    override val uploadPicTip by lazy {
        // Built on first use from activity, so the first access must happen while the fragment is
        // attached.
        QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("图片上传中...")
                .create()
    }

    /**
     * Flattened draft body in document order; each piece is text (type 1) or an image src (type
     * 2).
     */
    private val datas = ArrayList<Data>()

    /**
     * A value of "window" makes publishSuccess also post tab-switch events.
     */
    var fromType: String? = null

    var file: File? = null

    override val presenter = NewPublishArticlePresenter(this)

    /**
     * Assigned in onCreateView; every lazy view lookup below reads it, so none may be touched
     * before the view is created.
     */
    override lateinit var root: View

    /**
     * Latest body content; null means the body was never filled, which exitEdit counts as empty
     * input. Its content is handed back to the editor on reopen.
     */
    override var aricleContentEvent: Events.EditArticleEvent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered until onDestroy: the upload starts on return from the picker and may finish
        // while the screen is paused.
        presenter.uploadSBR.register(context)
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onCreateView(): View {
        root = inflate(activity, R.layout.new_fragment_publish_article_layout)
        // Registration is paired with unregister in onDestroyView; sticky events posted while the
        // view was gone are delivered here on registering.
        EventBus.getDefault().register(this)

        // Read once per view creation and consulted only in publishSuccess.
        fromType = arguments!!.getString("from_type")
        topbar.apply {
            setTitle("编辑文章")
            addLeftTextButton("取消", R.id.left).apply {
                setTextColor(color(R.color.qmui_config_color_gray_4))
                setOnClickListener { exitEdit() }
            }
            addRightTextButton("发布", R.id.right).apply {
                setOnClickListener {
                    presenter.publish()
                }
            }
            addRightImageButton(R.mipmap.ic_article_pc, R.id.right_icon).setOnClickListener {
                openScanBarcodeUI()
            }
        }
        // Type 1 replaces the cover and type 2 inserts a picture; openTakeCoverUI stores it in
        // presenter.takeType, which onActivityResult reads back after the picker returns.
        coverIV.setOnClickListener { openTakeCoverUI(1) }
        coverTipTV.setOnClickListener { openTakeCoverUI(1) }
        insertPicIV.setOnClickListener { openTakeCoverUI(2) }
        // Reopens the editor with the previous content so edits continue; with no content yet it
        // starts empty.
        tvContent.setOnClickListener {
            if (aricleContentEvent == null) {
                EditArticleCotentAct.startEditArticleAct(activity, null)
            } else {
                EditArticleCotentAct.startEditArticleAct(activity, aricleContentEvent?.content)
            }
        }
        tv_edit.setOnClickListener {
            if (aricleContentEvent == null) {
                EditArticleCotentAct.startEditArticleAct(activity, null)
            } else {
                EditArticleCotentAct.startEditArticleAct(activity, aricleContentEvent?.content)
            }
        }

        // The search screen's pick comes back as a sticky Exhibition event handled by
        // onSetActivities, not through onActivityResult.
        add_activities.setOnClickListener {
            val intent = Intent(activity, ArticleSearchAct::class.java)
            startActivity(intent)
        }


        // Called after all listeners are set.
        presenter.loadDraft()

        return root
    }

    override fun onDestroy() {
        // Paired with register in onCreate.
        presenter.uploadSBR.unregister(context)
        super.onDestroy()
    }

    override fun restoreLastEdit() {
        TODO("not implemented")
    }

    override fun openScanBarcodeUI() {
        PublishArticleBarcodeFragment.start(activity as BaseFragmentActivity)
    }

    override fun openTakeCoverUI(type: Int) {
        presenter.takeType = type
        DialogUtils.showPhotoSelectDialog(activity, object : BtnCallbackListener {
            override fun confirm(selectIndex: Int) {
                // Index 0 opens PersonalAvatarActivity, 1 opens the gallery in single selection
                // and 2 opens the camera; 1 and 2 share CHOOSE_REQUEST, so onActivityResult treats
                // both alike. Any other index does nothing.
                when (selectIndex) {
                    0 -> ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    1 -> PictureSelector.create(this@NewPublishArticleFragment)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(themeId)
                            .selectionMode(PictureConfig.SINGLE)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    2 -> PictureSelector.create(this@NewPublishArticleFragment)
                            .openCamera(PictureMimeType.ofImage())
                            .theme(themeId)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }

            override fun cancel() {

            }
        }, false)


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful CHOOSE_REQUEST is handled; an empty selection is ignored, and from a
        // selection only the first item is used.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.size > 0) {
                localMedia = selectList[0]
                // A newly taken cover replaces any cover already uploaded, so the old id is
                // cleared before the new upload starts.
                if (presenter.takeType == 1) {
                    presenter.uploadedCoverId = null
                }
                presenter.takeSuccess(localMedia!!)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun exitEdit() {
        webContent
        // Input counts as empty only if the trimmed title is blank, there is no uploaded or taken
        // cover, no body content and no linked exhibition; then the screen closes without a
        // prompt.
        if (TextUtils.isEmpty(titleET.text.toString().trim())
                && presenter.uploadedCoverId == null
                && presenter.takedCover == null
                && aricleContentEvent == null
                && itemMap.isEmpty()) {
            // 没有任何输入
            popBackStack()
            // 内容输入后退出
        } else {
            QMUIDialog.MessageDialogBuilder(activity)
                    .setTitle("退出")
                    .setMessage("是否下次继续编辑？")
                    .addAction("否") { dialog, _ ->
                        Domains.articleDomain.saveDraft(null, "", "", null).enqueue(object : AbsCallback<Unit>() {
                            override fun onBusinessSuccess(model: Model<Unit>) {
                                Prefs.articleCover = null
                                dialog.dismiss()
                                popBackStack()
                            }
                        })
                    }
                    .addAction("是") { dialog, _ ->
                        dialog.dismiss()
                        // Saving goes through the presenter; the screen closes later in
                        // saveSuccess.
                        presenter.saveDraft()
                    }
                    .show()
        }
    }

    override fun saveSuccess() {
        popBackStack()
    }

    override fun showInvalidInput(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun publishSuccess() {
        ToastUtils.showShort("文章发布成功")

        // Broadcast so other screens can reload their lists after the new article.
        EventBus.getDefault().post(Events.RefreshEvent())

        Prefs.articleCover = null
        // Sticky posts reach the main and home tabs even if they register after this screen
        // closes; main tab 0 and home tab 3 are selected.
        if (fromType != null && fromType.orEmpty() == "window") {
            EventBus.getDefault().postSticky(Events.MainTabEvent(0))
            EventBus.getDefault().postSticky(Events.HomeTabEvent(3))
        }
        popBackStack()
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    override fun setDraftData() {
        if (presenter.draft?.coverId != null) {
            // The draft cover becomes the uploaded cover, so exitEdit treats it as existing input
            // and a new cover pick (takeType 1) clears it.
            presenter.uploadedCoverId = presenter.draft?.coverId
            GlideUtils.loadImage(context, presenter.draft?.coverId, coverIV)
            coverIV.visibility = View.VISIBLE
            coverTipTV.visibility = View.GONE
        } else {
            coverIV.visibility = View.GONE
            coverTipTV.visibility = View.VISIBLE
        }
        titleET.setText(presenter.draft?.title)
        if (presenter.draft?.content != null) {
            if (presenter.draft!!.content!!.isNotEmpty()) {
                var str = presenter.draft!!.content!!
                // Content without an "<html>" tag is wrapped into a full document, e.g.
                // "<p>hi</p>" becomes "<html><head></head><body><p>hi</p></body></html>", so its
                // nodes land under body().
                if (str.indexOf("<html>") == -1) {
                    str = "<html><head></head><body>$str</body></html>"
                }
                // Cleared first so that loading the draft again does not append a second copy of
                // its pieces.
                datas.clear()
                // Content already returned by the editor wins; the draft only fills it in when
                // none exists.
                if (aricleContentEvent == null) {
                    aricleContentEvent = Events.EditArticleEvent(null, str)
                }
                parse(str)
            }
        }
        // Draft exhibitions merge into itemMap by id; entries already present are replaced by the
        // draft's copy.
        if (presenter.draft?.exhibitions != null) {
            for (item in presenter.draft?.exhibitions!!) {
                itemMap[item.id] = item
            }
        }
        // Rows are rebuilt from scratch so the list always mirrors itemMap.
        activityList.removeAllViews()
        if (itemMap.values.isNotEmpty()) {
            for (item in itemMap.values) {
                var view = inflate(activity, R.layout.item_publish_article_list)
                val imageRoundedImageView = view.findViewById<RoundedImageView>(R.id.img_activity_pic)
                var tvActivitiesTitle: TextView = view.findViewById(R.id.tv_activities_title)
                var tvSalseNum: TextView = view.findViewById(R.id.tv_salse_num)
                var tvEndTime: TextView = view.findViewById(R.id.tv_end_time)
                var imgDelete: ImageView = view.findViewById(R.id.img_delete)
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.setMargins(0, QMUIDisplayHelper.dp2px(activity, 10), 0, 0)
                view.layoutParams = lp
                tvActivitiesTitle.text = item.name
                item.landmark?.let { tvSalseNum.text = it.name }
                GlideUtils.loadImage(context, item.mainPicId, imageRoundedImageView)
                tvEndTime.text = "${item?.endDay}结束"
                view.setOnClickListener {
                    BuyTicketDetailActivity.start(activity, item!!.id);
                }
                // Removing both the row and the map entry keeps exitEdit's emptiness check
                // consistent with what is shown.
                imgDelete.setOnClickListener {
                    activityList.removeView(view)
                    itemMap.remove(item.id)
                }
                activityList.addView(view)
            }
        }

    }

    /**
     * Starts from body's direct children, so head content never enters the preview.
     */
    private fun parse(html: String) {
        val doc: Document = Jsoup.parse(html)
        val eleArr = doc.body().childNodes()
        loopNode(eleArr)
        parseData()
    }

    /**
     * 利用递归循环所有子节点
     *
     * @param els 子节点 [List] or [Node] type
     */
    fun loopNode(els: Any) {
        // Lists recurse per element and nodes with children recurse into them; only leaves are
        // recorded. E.g. <p>a<img src="x">b</p> yields text "a", image "x", text "b". A leaf that
        // is neither text nor has src, such as <br>, adds nothing.
        if (els is List<*>) {
            for (el in els) loopNode(el as Node)
        } else {
            val node = els as Node
            if (node.childNodes().size > 0) {
                loopNode(node.childNodes())
            } else {
                when (node) {
                    is TextNode -> {
                        val txt = node.text()
                        addData(1, txt)
                    }
                    else -> if (node.hasAttr("src")) {
                        addData(2, node.attr("src"))
                    }
                }
            }
        }
    }


    private fun addData(type: Int, txt: String) {
        val data = Data()
        data.type = type
        data.txt = txt
        datas.add(data)
    }

    fun parseData() {
        // A trailing image gets an empty text piece after it, so the list always ends with text.
        if (datas.size > 0 && datas[datas.size - 1].type == 2) { //如果最后一条内容是图片,加一条空文本
            addData(1, "")
        }
        // Pieces are joined in order with each image shown as "[图片]"; e.g. text "a", image, text
        // "b" gives "a[图片]b".
        var content = ""
        var i = 0
        val l = datas.size
        while (i < l) {
            val data: Data = datas[i]
            if (data.type == 2) {
                content += "[图片]"
            } else {
                content += data.txt!!
            }
            i++
        }
        tvContent.text = content

    }

    /**
     * 选择活动之后
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSetActivities(item: Exhibition) {
        // Removing the sticky event stops it from being delivered again when the view
        // re-registers.
        EventBus.getDefault().removeStickyEvent(item)
        articleSearchModel = item
        itemMap[item.id] = item
        // Rows are rebuilt from the whole map, so a repeat pick replaces its entry instead of
        // adding a duplicate row.
        activityList.removeAllViews()
        for (item in itemMap.values) {
            var view = inflate(activity, R.layout.item_publish_article_list)
            val imageRoundedImageView = view.findViewById<RoundedImageView>(R.id.img_activity_pic)
            var tvActivitiesTitle: TextView = view.findViewById(R.id.tv_activities_title)
            var tvSalseNum: TextView = view.findViewById(R.id.tv_salse_num)
            var tvEndTime: TextView = view.findViewById(R.id.tv_end_time)
            var imgDelete: ImageView = view.findViewById(R.id.img_delete)
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(0, QMUIDisplayHelper.dp2px(activity, 10), 0, 0)
            view.layoutParams = lp
            tvActivitiesTitle.text = item.name
            item.landmark?.let { tvSalseNum.text = it.name }
            GlideUtils.loadImage(context, item.mainPicId, imageRoundedImageView)
            tvEndTime.text = "${item?.endDay}结束"
            view.setOnClickListener {
                BuyTicketDetailActivity.start(activity, item!!.id)
            }
            imgDelete.setOnClickListener {
                activityList.removeView(view)
                itemMap.remove(item.id)
            }
            activityList.addView(view)
        }


    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventArticleContent(event: Events.EditArticleEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        // Replaces any body loaded from the draft; later draft loads keep this one because
        // setDraftData only fills a null value.
        aricleContentEvent = event
        var content = ""
        // An item with an imagePath shows as "[图片]" even if it also has text; items with neither
        // are skipped, and null data leaves the preview empty.
        event.data?.forEach { item ->
            if (!TextUtils.isEmpty(item.imagePath)) {
                content += "[图片]"
            } else if (!TextUtils.isEmpty(item.inputStr)) {
                content += item.inputStr
            }
        }
        tvContent.text = content
    }

    override val coverIV by lazy { root.findViewById<ImageView>(R.id.cover_iv) }
    override val titleET by lazy { root.findViewById<EditText>(R.id.title_et) }
    val add_activities: TextView by lazy { root.findViewById<QMUIRoundButton>(R.id.add_activities) }
    override val coverTipTV by lazy { root.findViewById<TextView>(R.id.cover_tip_tv) }
    override val topbar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    override val insertPicIV by lazy { root.findViewById<ImageView>(R.id.publish_iv) }
    val imgClear by lazy { root.findViewById<ImageView>(R.id.img_clear) }

    override val tvContent by lazy { root.findViewById<TextView>(R.id.tv_content) }

    val img_cover by lazy { root.findViewById<RoundedImageView>(R.id.img_cover) }
    val tv_edit by lazy { root.findViewById<TextView>(R.id.tv_edit) }

    val activityList: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_activity_list) }

    /**
     * Always empty here.
     */
    override val webContent: String get() = ""

    override fun onDestroyView() {
        // Paired with register in onCreateView, so each new view registers once without a double
        // registration.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * One flattened body piece: type 1 holds text in txt, type 2 holds an image src in txt, and 0
     * is the unset default.
     */
    inner class Data {
        var txt: String? = null
        var type = 0
    }
}

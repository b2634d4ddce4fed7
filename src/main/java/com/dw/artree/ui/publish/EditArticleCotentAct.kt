/*
 * Edits an article body as an ordered list of text and image blocks inside a NewRichTextEditor. On
 * start, HTML passed in the intent is flattened with Jsoup into Data entries, and those entries
 * are rebuilt as editor blocks. Pictures picked from the gallery or camera return through
 * onActivityResult and are handed to the presenter for upload, while the loading tip is shown.
 * Pressing "完成" turns the blocks back into HTML and posts it as a sticky EditArticleEvent before
 * finishing. The presenter's upload receiver is registered from onCreate until onDestroy.
 */
package com.dw.artree.ui.publish

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.dw.artree.ui.richview.NewRichTextEditor
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.jsoup.Jsoup
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

class EditArticleCotentAct : BaseFragmentActivity(), EditArticleContract.View {
    override lateinit var root: View
    override var mContext: Context? = null

    override val richTextEditor: NewRichTextEditor by lazy { rootView.findViewById<NewRichTextEditor>(R.id.content_wv) }
    override val insertPicIV: ImageView by lazy { rootView.findViewById<View>(R.id.publish_iv) as ImageView }
    override val presenter: EditArticleContract.Presenter = EditArticlePresenter(this)

    /**
     * Filled in document order by loopNode and read by parseData. It is never cleared, so a second
     * parse would add the new blocks after the old ones.
     */
    private val datas = ArrayList<Data>()
    /**
     * Kept index-aligned with presenter.tempPicsIds. The editor's remove listener deletes the
     * same index from both lists.
     */
    override var selectPicList: MutableList<LocalMedia> = ArrayList()
    override val uploadPicTip: QMUITipDialog by lazy { QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("图片上传中...")
            .create() }

    /**
     * Passed to the gallery selector as the most images one pick may return.
     */
    var maxSelect = 100

    val themeId: Int by lazy { R.style.picture_white_style }

    private var contentHtml: String? = null

    private var firstEditData: List<NewRichTextEditor.EditData>? = null

    companion object {
        const val content = "content"
        /**
         * Puts the HTML under the key "content", which onCreate reads back from the intent.
         */
        fun startEditArticleAct(context: Context, cotents: String?) {
            val intent = Intent(context, EditArticleCotentAct::class.java)
            intent.putExtra(content, cotents)
            context.startActivity(intent)
        }
    }

    private var file : File? = null
    public fun getFile(): File? {
        return file
    }
    public fun setFile(file: File?) {
        this.file = file
    }

    fun getFirstEditData(): List<NewRichTextEditor.EditData>? {
        return firstEditData
    }

    fun setFirstEditData(firstEditData: List<NewRichTextEditor.EditData>?) {
        this.firstEditData = firstEditData
    }

    fun getContentHtml(): String? {
        return contentHtml
    }

    fun setContentHtml(contentHtml: String?) {
        this.contentHtml = contentHtml
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered until onDestroy: the upload starts on return from the picker and may finish
        // while the screen is paused.
        presenter.uploadSBR.register(this)
        addRootGroupView(R.layout.activity_edit_article_layout)

        mContext = this

        val topBar = findViewById<QMUITopBar>(R.id.topbar)
        topBar.setTitle("编辑文章")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // getWebContent must run first, because it is what sets firstEditData, which the checks
        // below read.
        topBar.addRightTextButton("完成", R.id.right).setOnClickListener {
            val html = webContent
            // An empty body still posts an event, with both fields null, so a subscriber can treat
            // the content as cleared.
            if (html.isEmpty()) {
                EventBus.getDefault().postSticky(Events.EditArticleEvent(null, null))
            } else {
                // Any block with neither text nor an image path shows a toast and returns before
                // finish(), so the user stays in the editor. Otherwise a sticky event with the
                // blocks and the HTML is posted, and subscribers that register later still receive
                // the latest one.
                firstEditData?.forEach {
                    run {
                        if (TextUtils.isEmpty(it.imagePath) && TextUtils.isEmpty(it.inputStr)) {
                            ToastUtils.showShort("请编辑文章正文!")
                            return@setOnClickListener
                        }
                        EventBus.getDefault().postSticky(Events.EditArticleEvent(getFirstEditData()!!, html))
                    }
                }
            }
            finish()
        }

        insertPicIV.setOnClickListener {
            openTakeCoverUI(2)
        }

        contentHtml = intent.getStringExtra(content)
        contentHtml?.let {
            // The editor is cleared first so the parsed blocks replace its starting layout instead
            // of being appended to it.
            richTextEditor.clearAllLayout()
            parse(it)
        }

        richTextEditor.setRemoveListener(object : NewRichTextEditor.onRemoveListenre {
            override fun onRemove(viewId: Int) {
                // viewId is used as a position in both picture lists, and removal happens only
                // when both lists are non-empty.
                if (!selectPicList.isEmpty() && !presenter.tempPicsIds.isEmpty()) {
                    selectPicList.removeAt(viewId)
                    presenter.tempPicsIds.removeAt(viewId)
                }
            }
        })
    }

    override fun openTakeCoverUI(type : Int) {
        // Choice 0 opens PersonalAvatarActivity, choice 1 opens a multi-select gallery limited to
        // maxSelect, and choice 2 opens the camera. The gallery and the camera both use request
        // code 188, which onActivityResult checks.
        DialogUtils.showPhotoSelectDialog(this, object : BtnCallbackListener {
            override fun confirm(index: Int) {
                when (index) {
                    0 -> ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                    1 ->
                        PictureSelector.create(this@EditArticleCotentAct)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(themeId)
                                .selectionMode(2).maxSelectNum(maxSelect) // 最大图片选择数量 int
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    2 ->
                        PictureSelector.create(this@EditArticleCotentAct)
                                .openCamera(PictureMimeType.ofImage())
                                .theme(themeId)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }

            override fun cancel() {}
        }, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 188 is handled. The new picks are appended to
        // selectPicList, but only this batch, selectList, is uploaded.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            val uploadImgs = ArrayList<LocalMedia>()
            if (selectList.size > 0) {
                selectPicList.addAll(selectList)
                if (!selectPicList.isEmpty()) {
                    uploadPicTip.show()
                    presenter.uploadPic(selectList)
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun insertPicToWebview(picId: String) {
        val wv = findViewById<NewRichTextEditor>(R.id.content_wv)
        wv.insertImage(null, picId)

    }

    override fun showInvalidInput(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * Returns "" when no block has text or an image. Otherwise each block becomes
     * HTML, for example blocks ["Hi", image "/a.jpg", ""] become <p>Hi</p><img width="100%"
     * src="/a.jpg"/><p> </p>, and the result is wrapped in a page with fixed body and
     * paragraph styles.
     */
    override val webContent: String get() {
        val wv = findViewById<NewRichTextEditor>(R.id.content_wv)
        val editData = wv.buildEditData()
        if (editData.all { it.inputStr.isNullOrEmpty() && it.imagePath.isNullOrEmpty() }) {
            return ""
        }
        val txtBuild = StringBuilder()
        if (editData.size > 0) {
            firstEditData = editData
            editData.forEach {
                when {
                    it.inputStr != null -> {
                        // An empty text block is written as a single space so the paragraph is
                        // kept. This changes the same EditData objects that firstEditData refers
                        // to.
                        if (TextUtils.isEmpty(it.inputStr)) {
                            it.inputStr = " "
                        }
                        txtBuild.append("<p>").append(TextUtils.htmlEncode(it.inputStr.orEmpty())).append("</p>")
                    }
                    it.imagePath != null -> {
                        txtBuild.append("<img width=\"100%\" src=\"")
                                .append(it.imagePath).append("\"/>")
                    }
                    else -> {
                    }
                }
            }
        }

        return "<html><header><style type=\"text/css\"> " + "body {margin:0px;padding:0px;}" +
                "p {font-family: PingFang-SC-Regular;font-size: 16px;color: #333333;" +
                "letter-spacing: 0.2px;line-height: 28px;}" + "</style></header><body>" +
                txtBuild.toString() + "</body></html>"
    }

    inner class Data {
        var type = 0 // 1文本 2图片
        var txt: String? = null
    }

    private fun parse(html: String) {
        // Only the children of the parsed body are walked, so anything in the head is ignored.
        val body = Jsoup.parse(html).body()
        val nodes = body.childNodes()
        loopNode(nodes)
        parseData()
    }

    /**
     * Takes either a node list or a single node. Lists and nodes with children are walked
     * recursively, and only leaves produce data: a TextNode becomes a text block and a leaf with a
     * src attribute becomes an image block. For example, <p>Hi<img src="a.jpg"></p> gives [1:"Hi",
     * 2:"a.jpg"]. Inline formatting around a leaf is not kept.
     */
    fun loopNode(els: Any) {
        if (els is List<*>) {
            for (el in els as List<Node?>) {
                loopNode(el!!)
            }
        } else {
            val el = els as Node
            if (el.childNodes().size > 0) {
                val nodes = el.childNodes()
                loopNode(nodes)
            } else {
                if (el is TextNode) {
                    val text = el.text()
                    addData(1, text)
                } else if (el.hasAttr("src")) {
                    val imgUrl = el.attr("src")
                    addData(2, imgUrl)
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
        // When the last entry is an image, an empty text entry is added so the editor ends with an
        // input field. For example, [text, image] becomes [text, image, ""].
        if (datas.size > 0) {
            if (datas[datas.size - 1].type == 2) {
                addData(1, "")
            }
        }
        // Blocks are added to the editor in list order, so the editor keeps the document's order.
        for (i in datas.indices) {
            val data = datas[i]
            if (data.type == 2) {
                richTextEditor.addImageViewAtIndex(data.txt)
            } else {
                if (TextUtils.isEmpty(data.txt)) {
                    richTextEditor.addEditTextAtIndex("")
                } else {
                    richTextEditor.addEditTextAtIndex(data.txt)
                }

            }
        }
    }

    override fun onDestroy() {
        presenter.uploadSBR.unregister(this)
        super.onDestroy()
    }
}

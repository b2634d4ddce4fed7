/*
 * Lets the user edit an exhibition's introduction in a RichTextEditor and returns the result as
 * HTML. The incoming HTML description is flattened by jsoup into an ordered list of text and image
 * entries, which are then placed into the editor by index. Picking a gallery or camera image
 * starts a multipart upload. Its broadcast receiver, live from onCreate to onDestroy, inserts the
 * server's picture URL into the editor. On finish, the editor content is rebuilt into an HTML
 * page; when it contains no file-based image sources, the page is posted as a sticky EventBus
 * event and the fragment pops itself.
 */
package com.dw.artree.ui.found.exhibitionedit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.HttpConstant
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.DomainHolder
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.Pic
import com.dw.artree.picUrl
import com.dw.artree.ui.personal.PersonalAvatarActivity
import com.dw.artree.ui.richview.RichTextEditor
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import flexjson.JSONDeserializer
import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver
import org.greenrobot.eventbus.EventBus
import org.jsoup.Jsoup
import org.jsoup.nodes.Entities
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import java.io.File
import java.util.regex.Pattern

/**
 * Reached through start(), which passes the current description in the fragment arguments.
 */
class ExhibitionEditIntroFragment : BaseFragment() {
    lateinit var root: View
    val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    val descriptionET by lazy { root.findViewById<RichTextEditor>(R.id.description_et) }
    val selectPicIV by lazy { root.findViewById<ImageView>(R.id.select_pic_iv) }
    /**
     * Filled by onFinish with each src in the built HTML that starts with file; being a field, it
     * keeps earlier matches across taps.
     */
    val picUris = mutableListOf<Uri>()
    var file: File? = null

    companion object {
        const val ARG_DESCRIPTION = "description"

        /**
         * Packs the description into a Bundle under ARG_DESCRIPTION and pushes the fragment onto
         * the host activity's fragment stack; arg_description reads it back.
         */
        fun start(context: BaseFragmentActivity, description: String) {
            val fragment = ExhibitionEditIntroFragment()
            val bundle = Bundle()
            bundle.putString(ARG_DESCRIPTION, description)
            fragment.arguments = bundle
            context.startFragment(fragment)
        }
    }

    /**
     * The !! throws if the fragment was created without arguments, so the fragment must be created
     * through start.
     */
    val arg_description: String get() = arguments!!.getString(ARG_DESCRIPTION)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered until onDestroy: the upload starts on return from the picker and may finish
        // while the screen is paused.
        uploadSBR.register(context)
    }

    override fun onCreateView(): View {
        // The layout is inflated before initTopbar and initContent because the lazy view
        // properties look up their views in root on first use.
        root = activity.inflate(R.layout.fragment_exhibition_intro_layout)
        initTopbar()
        initContent()
        return root
    }

    override fun onDestroy() {
        uploadSBR.unregister(context)
        super.onDestroy()
    }

    private fun initTopbar() {
        topbar.run {
            addLeftBackImageButton().setOnClickListener { popBackStack() }
            // The 完成 button runs onFinish; the back button leaves without posting anything.
            addRightTextButton("完成", R.id.right).setOnClickListener { onFinish() }
            setTitle("编辑介绍")
        }
    }

    private fun initContent() {
        selectPicIV.setOnClickListener { onSelectPic() }
        // Fills the editor from the description passed in by start.
        parse(arg_description)
    }

    private fun onSelectPic() {
        DialogUtils.showPhotoSelectDialog(
                activity!!,
                object : BtnCallbackListener {
                    // Index 0 opens PersonalAvatarActivity, 1 opens the gallery in
                    // single-selection mode, and 2 opens the camera; both pickers report back to
                    // onActivityResult under CHOOSE_REQUEST. Any other index does nothing.
                    override fun confirm(selectIndex: Int) = when (selectIndex) {
                        0 -> {
                            ActivityUtils.startActivity(PersonalAvatarActivity::class.java)
                        }
                        1 -> {
                            PictureSelector.create(this@ExhibitionEditIntroFragment)
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(themeId)
                                    .selectionMode(PictureConfig.SINGLE)
                                    .forResult(PictureConfig.CHOOSE_REQUEST)
                        }

                        2 -> {
                            PictureSelector.create(this@ExhibitionEditIntroFragment)
                                    .openCamera(PictureMimeType.ofImage())
                                    .theme(themeId)
                                    .forResult(PictureConfig.CHOOSE_REQUEST)
                        }

                        else -> {
                        }
                    }

                    override fun cancel() {

                    }
                },
                false)
    }

    val themeId: Int by lazy {
        return@lazy R.style.picture_white_style
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Only a successful CHOOSE_REQUEST is handled, and only the first picked item is kept in
        // localMedia, which uploadPic reads.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.size > 0) {
                localMedia = selectList[0]
                uploadPic()
            }
        }
    }

    var localMedia: LocalMedia? = null

    private fun onFinish() {
        val content = getWebContent()
        // getWebContent always wraps the body in a fixed html and style shell, so this check looks
        // at the parsed body for text or images.
        if (Jsoup.parse(content).body().let { it.text().isEmpty() && it.select("img").isEmpty() }) {
            ToastUtils.showShort("内容不能为空")
            return
        }

        val regex = "src=\"(file.*?)\">"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(content)
        while (matcher.find()) {
            val uri = Uri.parse(matcher.group(1))
            picUris.add(uri)
        }
        // If any matched, an upload starts instead of leaving. Otherwise the HTML is posted as
        // sticky, so a subscriber that registers later still receives it, and then the fragment
        // pops.
        if (picUris.isNotEmpty()) {
            uploadPic()
        } else {
            EventBus.getDefault().postSticky(Events.EditExhibitionSelectDescriptionEvent(content))
            popBackStack()
        }
    }

    /**
     * Registered from onCreate until onDestroy, so uploads that finish while the fragment is
     * paused are still inserted into the editor.
     */
    val uploadSBR: UploadServiceBroadcastReceiver = object : UploadServiceBroadcastReceiver() {

        override fun onCompleted(context: Context?, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
            val resp = serverResponse.bodyAsString
            // flexjson is told that the root is a Model and the data field is a Pic, so model.data
            // comes back typed and its id can be read.
            val model: Model<Pic> = JSONDeserializer<Model<Pic>>()
                    .use(null, Model::class.java)
                    .use("data", Pic::class.java)
                    .deserialize(resp)
            // A reply without a picture id closes the dialog and shows a message instead.
            val picId = model.data?.id
            if (picId == null) {
                uploadPicDialog.dismiss()
                ToastUtils.showShort("图片上传失败")
                return
            }

            // picUrl turns the server id into the address handed to insertImage; the dialog shown
            // by uploadPic is closed first.
            val url = picUrl(picId)
            val uploadId = uploadInfo.uploadId

            uploadPicDialog.dismiss()
            descriptionET.insertImage(null, url)
        }

        override fun onError(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
            uploadPicDialog.dismiss()
            ToastUtils.showShort("图片上传失败")
        }
    }

    val uploadDialog: QMUITipDialog by lazy {
        QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("保存中...")
                .create()
    }

    val uploadPicDialog: QMUITipDialog by lazy {
        QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("上传图片中...")
                .create()
    }

    /**
     * The loading dialog is shown here and closed only by uploadSBR's callbacks. Headers from
     * DomainHolder.getSign are added as name/value pairs, and the file is sent under the multipart
     * field Filedata.
     */
    private fun uploadPic() {
        uploadPicDialog.show()
        val url = HttpConstant.BASE_URL + "v1/attach/img/upload"
        // the selected media's string form doubles as the upload id
        val path = localMedia.toString()
        val req = MultipartUploadRequest(context, path, url)
        val header = DomainHolder.getSign()
        header.forEach {
            req.addHeader(it.first, it.second)
        }

        req.addFileToUpload(localMedia?.path, "Filedata")
                .startUpload()
    }

    /**
     * Turns editor items into HTML in order: a text item becomes an escaped p paragraph, and an
     * image item becomes a full-width img tag followed by a closing p. For items text hi then
     * image /a.jpg, the body is <p>hi</p><img width="100%" src="/a.jpg"/></p>. Items with neither
     * field are skipped.
     */
    fun getWebContent(): String {
        val data = descriptionET.buildEditData()

        val webTextString = StringBuilder()
        if (data.size > 0) {
            for (item in data) {
                if (item.inputStr != null) {
                    webTextString.append("<p>")
                    webTextString.append(Entities.escape(item.inputStr))
                    webTextString.append("</p>")
                } else if (item.imagePath != null) {
                    webTextString.append("<img width=\"100%\" src=\"")
                    webTextString.append(item.imagePath)
                    webTextString.append("\"/></p>")
                }
            }
        }

        return "<html><header><style type=\"text/css\"> body {margin:0px;padding:0px;}" +
                "p {" +
                "font-family: PingFang-SC-Regular;" +
                "font-size: 16px;" +
                "color: #333333;" +
                "letter-spacing: 0.2px;" +
                "line-height: 28px;" +
                "}" +
                "</style></header>" +
                "<body>" +
                webTextString +
                "</body></html>"
    }

    /**
     * Only the body's children are walked, so anything in the head is ignored; parseData runs only
     * after the walk has collected every entry.
     */
    private fun parse(html: String) {
        val body = Jsoup.parse(html).body()
        val nodes = body.childNodes()
        loopNode(nodes)
        parseData()
    }

    /**
     * Ordered entries collected by loopNode; an entry's position in this list becomes its
     * insertion index in the editor.
     */
    private val datas = arrayListOf<Data>()
    /**
     * Depth-first walk that accepts either a node list or a single node. For a body child <p>a<img
     * src="x"></p>, the p is descended into, and its leaves add text a and then image x.
     */
    fun loopNode(els: Any) {
        when (els) {
            is List<*> -> {
                els as List<Node>
                for (node in els) {
                    loopNode(node)
                }
            }
            else -> {
                els as Node
                // Elements with children are only descended into; text and src come from leaves
                // alone, so a leaf element with neither, such as br, adds nothing.
                if (els.childNodes().size > 0) {
                    val childNodes = els.childNodes()
                    loopNode(childNodes)
                } else {
                    if (els is TextNode) {
                        // add data -> type text nodeValue
                        val nodeValue = els.text()
                        addData(1, nodeValue)
                    } else if (els.hasAttr("src")) {
                        // add data -> type image src
                        val src = els.attr("src")
                        addData(2, src)
                    }
                }
            }
        }
    }

    private fun addData(type: Int, txt: String?) {
        val data = Data().also {
            it.type = type
            it.txt = txt
        }
        datas.add(data)
    }

    /**
     * A trailing image gets an empty text entry after it, so the editor ends with a text field.
     * For example, entries text a and image x become text a, image x, and empty text, added at
     * indices 0, 1 and 2.
     */
    fun parseData() {
        if (datas.size > 0) {
            if (datas[datas.size - 1].type == 2) {
                addData(1, "")
            }
        }
        for (count in datas.indices) {
            val data = datas[count]
            if (data.type == 2) {
                descriptionET.addImageViewAtIndex(count, data.txt)
            } else {
                descriptionET.addEditTextAtIndex(count, data.txt)
            }
        }
    }

    /**
     * A type of 1 marks text and 2 marks an image source held in txt; 0 is the unset default.
     */
    inner class Data {
        var type = 0
        var txt: String? = null
    }

}

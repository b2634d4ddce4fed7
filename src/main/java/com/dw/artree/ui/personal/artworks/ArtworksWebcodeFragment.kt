/*
 * Lets a user upload artworks through a web page: it shows a URL to copy and scans a QR code from
 * that page. start stores the collection id in the companion object and opens the fragment. The
 * scan button goes through the camera permission check in the dispatcher extensions, which
 * launches CaptureActivity. onActivityResult takes the text after '#' in the scanned code as a
 * session id. It sends that id with the collection id as JSON to webPublisherArticles under type
 * "ARTWORK" and finishes the activity on success.
 */
package com.dw.artree.ui.personal.artworks

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.ClipboardManager
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.qmuiteam.qmui.widget.QMUITopBar
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class ArtworksWebcodeFragment : BaseFragment() {

    lateinit var root: View
    /**
     * Lazy lookups read root, so they work only after onCreateView has assigned it.
     */
    val topbar: QMUITopBar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }

    val scanTV: TextView by lazy {
        root.findViewById<TextView>(R.id.scan_tv)
    }

    val urlTV: TextView by lazy {
        root.findViewById<TextView>(R.id.url_tv)
    }

    companion object {
        const val REQUEST_CODE_BAR = 111

        /**
         * Shared by all instances; onActivityResult dereferences it with !!, so start must set it
         * before a scan returns.
         */
        var collectionId: Long? = null

        fun start(context: BaseFragmentActivity, collectionId: Long) {
            ArtworksWebcodeFragment.collectionId = collectionId

            context.startFragment(ArtworksWebcodeFragment())
        }
    }

    override fun onCreateView(): View {

        root = activity!!.inflate(R.layout.fragment_art_webcode)


        topbar.apply {

            setTitle("网页版上传作品")

            addLeftBackImageButton().setOnClickListener {
                popBackStack()
            }
        }

        scanTV.setOnClickListener {
            scanWithPermissionCheck()
        }

        urlTV.setText("http://webupload.example/")
        urlTV.setOnClickListener {

            (activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text = urlTV.text
            ToastUtils.showShort("URL复制成功")
        }

        return root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Hands the codes to the dispatcher extension, which calls scan when the camera request
        // was granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun scan() {
        val intent = Intent(activity, CaptureActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_BAR)
    }

    /**
     * Builds the JSON by string concatenation, e.g. cardId 42 gives {"collectionId" : 42}.
     */
    fun getJson(cardId: Long): String {
        return "{\"collectionId\" : " + cardId + "}"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        Log.d("========", requestCode.toString() + " | " + resultCode)

        // Only results for the scan request are handled; a missing intent or missing extras ends
        // here silently.
        if (requestCode == REQUEST_CODE_BAR && data != null) {
            val bundle = data.extras ?: return
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                val result = bundle.getString(CodeUtils.RESULT_STRING)
                // the scanned code carries the web session id after '#'
                if (result.indexOf("#") > -1) {

                    // E.g. a scanned "page#abc123" yields sessionId "abc123"; codes without '#'
                    // are ignored.
                    val sessionId = result.substring(result.indexOf("#") + 1)

                    val json = getJson(collectionId!!)

                    Domains.securityDomain.webPublisherArticles(sessionId, "ARTWORK", json)
                        .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            activity!!.finish()
                        }
                    })
                }
            } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                Toast.makeText(activity, "解析二维码失败", Toast.LENGTH_LONG).show()
            }
        }
    }
}

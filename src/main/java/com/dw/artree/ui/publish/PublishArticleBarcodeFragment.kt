/*
 * Shows the web-editor address for copying and a button that scans a QR code to log that editor in
 * for article publishing. The button goes through the camera-permission check, which calls scan to
 * open the capture activity for a result. onActivityResult takes the text after the first '#' as
 * an id, sends it to webPublisherArticles with type ARTICLE, and finishes the host activity on
 * business success. The view properties are lazy lookups on root, valid only after onCreateView
 * inflates it.
 */
package com.dw.artree.ui.publish

import android.Manifest
import android.annotation.SuppressLint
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
class PublishArticleBarcodeFragment : BaseFragment() {

    companion object {
        const val REQUEST_CODE_BAR = 111
        fun start(context: BaseFragmentActivity) {
            context.startFragment(PublishArticleBarcodeFragment())
        }
    }

    override fun onCreateView(): View {
        root = inflate(activity, R.layout.fragment_publish_barcode)
        topbar.setTitle("网页版编辑文章")
        topbar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
        // Routed through the permission check so the camera is requested first when not yet
        // granted.
        scanTV.setOnClickListener {
            scanWithPermissionCheck()
        }

        urlTV.text = "http://web.publisher.example/"
        urlTV.setOnClickListener {
            // The text-package clipboard manager's text setter copies the shown address as plain
            // text.
            val cmb = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager;
            cmb.text = urlTV.text
            ToastUtils.showShort("URL复制成功")
        }

        return root
    }

    lateinit var root: View

    val topbar: QMUITopBar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }


    val scanTV: TextView by lazy {
        root.findViewById<TextView>(R.id.scan_tv)
    }

    val urlTV: TextView by lazy {
        root.findViewById<TextView>(R.id.url_tv)
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The two-argument call resolves to the dispatcher extension, not back to this override,
        // and runs scan once the camera request succeeds.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun scan() {
        val intent = Intent(activity, CaptureActivity::class.java)
        this.startActivityForResult(intent, REQUEST_CODE_BAR)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("========", requestCode.toString() + " | " + resultCode)
        //处理扫描结果
        if (requestCode == REQUEST_CODE_BAR) {
            if (null != data) {
                // A result without extras is dropped; resultCode is never checked, only the
                // decoded result type inside the extras.
                val bundle = data.extras ?: return
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    val result = bundle.getString(CodeUtils.RESULT_STRING)
                    // the id follows the '#'
                    if (result.indexOf("#") > -1) {
                        val id = result.substring(result.indexOf("#") + 1)
                        Domains.securityDomain.webPublisherArticles(id, "ARTICLE").enqueue(object : AbsCallback<Unit>() {
                            override fun onBusinessSuccess(model: Model<Unit>) {
                                Toast.makeText(activity, "登录成功", Toast.LENGTH_LONG).show()
                                // Closes the whole host activity, not just this fragment.
                                activity.finish()
                            }
                        })
                    }
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    Toast.makeText(activity, "解析二维码失败", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}

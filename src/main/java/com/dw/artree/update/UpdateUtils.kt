package com.dw.artree.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.support.v4.content.FileProvider
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dw.artree.DialogUtils
import com.dw.artree.Prefs
import com.dw.artree.model.Version
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * The app update: compares the server's version with the installed one, shows the update dialog
 * (a forced update can't be dismissed), downloads the package and hands it to the installer.
 */
object UpdateUtils {

    interface UpdateBtnCallbackListenrer {
        fun update()
        fun upgrade()
        fun cancel()
    }

    /** Where the downloaded package waits to be installed. */
    val apkFile: File
        get() = File(Utils.getApp().getExternalFilesDir(null) ?: Utils.getApp().filesDir, "update.apk")

    fun compareVersionShowDialog(context: Context, version: Version) {
        if (!version.needUpdate || compareVersions(version.version, installedVersion(context)) <= 0) return
        DialogUtils.UpdateVersionDialogBuilder(context, version.description, version.version, version.force,
                object : UpdateBtnCallbackListenrer {
                    override fun update() = download(context, version)
                    override fun upgrade() = download(context, version)
                    override fun cancel() {}
                }).create().show()
    }

    /** The installed version name, or null when the package has none. */
    fun installedVersion(context: Context): String? =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName

    /** Compares dotted version numbers ("5.2.0" > "5.1.13"); null counts as the lowest. */
    fun compareVersions(a: String?, b: String?): Int {
        val x = (a ?: "").split('.').map { it.toIntOrNull() ?: 0 }
        val y = (b ?: "").split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    /** Downloads the package in the background, then installs it (or first asks for the install permission). */
    fun download(context: Context, version: Version) {
        ToastUtils.showShort("正在下载新版本")
        Thread {
            val ok = try {
                OkHttpClient().newCall(Request.Builder().url(version.download).build()).execute().use { response ->
                    response.isSuccessful && response.body() != null &&
                            apkFile.outputStream().use { response.body()!!.byteStream().copyTo(it) } > 0
                }
            } catch (e: Exception) {
                false
            }
            Handler(Looper.getMainLooper()).post {
                if (!ok) {
                    ToastUtils.showShort("下载失败")
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.packageManager.canRequestPackageInstalls()) {
                    // MainActivity.onResume installs it once the permission is given
                    Prefs.isInstall = false
                    context.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + context.packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } else {
                    installApk()
                }
            }
        }.start()
    }

    /** Opens the installer on the downloaded package, if there is one. */
    fun installApk() {
        val file = apkFile
        if (!file.exists()) return
        val app = Utils.getApp()
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            FileProvider.getUriForFile(app, app.packageName + ".fileprovider", file) else Uri.fromFile(file)
        app.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}

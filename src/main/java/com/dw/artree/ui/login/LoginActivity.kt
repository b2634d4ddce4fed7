/*
 * Hosts the login fragment and asks for storage access when the screen opens. onCreate adds
 * NewLoginFragment into the R.id.login container and then runs checkStoragePermission, whose
 * answer comes back through onRequestPermissionsResult under request code 10. requestPermission
 * carries the PermissionsDispatcher annotation for five permissions and is reached through the
 * extension functions in LoginActivityPermissionsDispatcher.
 */
package com.dw.artree.ui.login

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.widget.Toast

import com.dw.artree.addFirstFragment
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class LoginActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Only on first creation; after recreation the saved state is non-null and the framework
        // restores the fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            addFirstFragment(this, getContextViewId(), NewLoginFragment())
        }
        checkStoragePermission()
    }
    override fun getContextViewId():Int{
        return R.id.login
    }

    private val PERMISSION_STARTLOCATING = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,//GPS位置权限
            Manifest.permission.ACCESS_COARSE_LOCATION, //网络定位权限
            Manifest.permission.READ_EXTERNAL_STORAGE,//磁盘权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//磁盘权限
            Manifest.permission.READ_PHONE_STATE//获取手机设备权限
    )

    /**
     * maxSdkVersion = 25 makes the dispatcher call requestPermission directly on API 26 and above
     * without asking.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            maxSdkVersion = 25)
    fun requestPermission() {
        PermissionUtils.hasSelfPermissions(this, *PERMISSION_STARTLOCATING)
    }

    /**
     * Request code that ties the storage request to the branch in onRequestPermissionsResult; it
     * differs from the dispatcher's code 5.
     */
    var READ_CONTACTS_REQUEST: Int = 10
    /**
     * Does nothing when read access to storage is already granted; otherwise asks for write and
     * read storage in one system dialog, whose answer arrives later in onRequestPermissionsResult.
     */
    fun checkStoragePermission(){
        // 检查是否已有读取存储的权限
        val result = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        // 如果没有权限
        if (result != PackageManager.PERMISSION_GRANTED) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // 如果之前已经请求权限且被拒绝，这给用户一个解释
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this,
                        "需要读取联系人和调用摄像头才能正常工作", Toast.LENGTH_SHORT)
                        .show()
            }
            // 一次请求多个权限
            ActivityCompat.requestPermissions(this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE),
                    READ_CONTACTS_REQUEST)
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults follows the order of the requested array, so index 0 is the write
        // permission and index 1 the read permission; other request codes go to the base handler.
        if (requestCode == READ_CONTACTS_REQUEST) {
            // 存储权限请求的结果
            if (grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "写入文件权限成功", Toast.LENGTH_SHORT).show()
            } else if ((grantResults.size != 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    && grantResults.size == 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "读取文件权限权限成功", Toast.LENGTH_SHORT).show()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}

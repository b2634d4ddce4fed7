/*
 * Connects LoginActivity.requestPermission to runtime checks for its five permissions.
 * requestPermissionWithPermissionCheck calls it at once on API 26 and above or when all five are
 * held, and otherwise asks the system with code 5. The result handler calls it only when every
 * requested permission was granted.
 */
package com.dw.artree.ui.login

import android.os.Build
import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private val REQUEST_REQUESTPERMISSION = 5

private val PERMISSION_REQUESTPERMISSION = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

fun LoginActivity.requestPermissionWithPermissionCheck() {
    if (Build.VERSION.SDK_INT > 25) {
        requestPermission()
    } else if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTPERMISSION)) {
        requestPermission()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTPERMISSION, REQUEST_REQUESTPERMISSION)
    }

}

fun LoginActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTPERMISSION -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            requestPermission()
        }
    }
}

/*
 * Makes MainActivity's checkIsRequstPermission depend on the fine and coarse location permissions.
 * The check function either runs it at once or asks the system for them. The result handler runs
 * it only when every requested permission was granted.
 */
package com.dw.artree.ui.main

import android.os.Build
import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_CHECKISREQUSTPERMISSION = 6

private val PERMISSION_CHECKISREQUSTPERMISSION =
    arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

fun MainActivity.checkIsRequstPermissionWithPermissionCheck() {
    // Above SDK level 40 the permission lookup is skipped and the check runs directly.
    if (Build.VERSION.SDK_INT>40) {
        checkIsRequstPermission()
    } else {
        if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKISREQUSTPERMISSION)) {
            checkIsRequstPermission()
        } else {
            ActivityCompat.requestPermissions(this,
                                              PERMISSION_CHECKISREQUSTPERMISSION, REQUEST_CHECKISREQUSTPERMISSION)
        }
    }
}

fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CHECKISREQUSTPERMISSION -> {
            // Denial of either permission leaves checkIsRequstPermission uncalled.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkIsRequstPermission()
            }
        }
    }
}

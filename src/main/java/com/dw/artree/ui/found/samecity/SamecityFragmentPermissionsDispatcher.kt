/*
 * Runs SamecityFragment.checkIsRequstPermission only after fine and coarse location access is
 * settled: it calls through at once when the permissions are held, and otherwise asks for them
 * with code 18. The fragment's permission callback must forward here so that a grant finishes the
 * call.
 */
package com.dw.artree.ui.found.samecity

import android.os.Build
import permissions.dispatcher.PermissionUtils

private const val REQUEST_CHECKISREQUSTPERMISSION = 18

private val PERMISSION_CHECKISREQUSTPERMISSION = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

fun SamecityFragment.checkIsRequstPermissionWithPermissionCheck() {
    if (Build.VERSION.SDK_INT > 40) {
        checkIsRequstPermission()
    } else if (PermissionUtils.hasSelfPermissions(this.activity, *PERMISSION_CHECKISREQUSTPERMISSION)) {
        checkIsRequstPermission()
    } else {
        requestPermissions(PERMISSION_CHECKISREQUSTPERMISSION, REQUEST_CHECKISREQUSTPERMISSION)
    }
}

fun SamecityFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // Other request codes are ignored, and a denial simply drops the call without retrying.
        REQUEST_CHECKISREQUSTPERMISSION -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            checkIsRequstPermission()
        }
    }
}

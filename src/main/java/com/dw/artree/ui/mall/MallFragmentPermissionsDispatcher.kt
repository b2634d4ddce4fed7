/*
 * Gates MallFragment's checkCallPhonePermission behind CALL_PHONE. It runs directly, runs after a
 * grant check, or requests the permission with code 7. The fragment's permission callback must
 * forward its result to onRequestPermissionsResult here.
 */
package com.dw.artree.ui.mall

import android.os.Build
import permissions.dispatcher.PermissionUtils

private const val REQUEST_CHECKCALLPHONEPERMISSION = 7

private val PERMISSION_CHECKCALLPHONEPERMISSION = arrayOf("android.permission.CALL_PHONE")

fun MallFragment.checkCallPhonePermissionWithPermissionCheck() {
    // When SDK_INT exceeds 40, the check is skipped and the call runs directly.
    if (Build.VERSION.SDK_INT > 40) {
        checkCallPhonePermission() //拨打电话的权限
    } else {
        if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_CHECKCALLPHONEPERMISSION)) {
            checkCallPhonePermission()
        } else {
            requestPermissions(PERMISSION_CHECKCALLPHONEPERMISSION, REQUEST_CHECKCALLPHONEPERMISSION)
        }
    }
}


/**
 * 请求权限的回调
 */

fun MallFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // Other request codes are ignored, and a denial does nothing.
        REQUEST_CHECKCALLPHONEPERMISSION -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            checkCallPhonePermission()
        }
    }
}

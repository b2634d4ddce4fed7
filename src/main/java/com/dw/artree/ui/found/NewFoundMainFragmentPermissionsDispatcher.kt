/*
 * Runs checkIsRequstPermission only after fine and coarse location are granted. If both are
 * already held, it runs at once. Otherwise they are requested with code 12, and the result handler
 * runs it again only when every permission was granted.
 */
package com.dw.artree.ui.found

import android.Manifest
import android.os.Build

import permissions.dispatcher.PermissionUtils

private const val REQUEST_CHECKISREQUSTPERMISSION = 12
private val PERMISSION_CHECKISREQUSTPERMISSION = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

fun NewFoundMainFragment.checkIsRequstPermissionWithPermissionCheck() {
    // When SDK_INT is above 40, the permission check is skipped and the call runs directly.
    if (Build.VERSION.SDK_INT > 40) {
        checkIsRequstPermission()
    } else {
        if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_CHECKISREQUSTPERMISSION)) {
            checkIsRequstPermission()
        } else {
            this.requestPermissions(PERMISSION_CHECKISREQUSTPERMISSION, REQUEST_CHECKISREQUSTPERMISSION)
        }
    }
}

/**
 * Handles the result of the request for location permissions.
 */
fun NewFoundMainFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results for any other request code are ignored.
    when (requestCode) {
        REQUEST_CHECKISREQUSTPERMISSION -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            checkIsRequstPermission()
        }
    }
}

/*
 * Gates ModifyInfoFragment's startLocating behind a runtime request for five location, storage and
 * phone-state permissions. startLocatingWithPermissionCheck either calls startLocating at once or
 * asks for the permissions under request code 9. When handed the result,
 * onRequestPermissionsResult calls startLocating only for that code and only if the grant check
 * passes.
 */
package com.dw.artree.ui.login

import android.os.Build

import permissions.dispatcher.PermissionUtils

/**
 * The same constant tags the request and is matched in onRequestPermissionsResult, so the two must
 * stay equal.
 */
private const val REQUEST_STARTLOCATING = 9

private val PERMISSION_STARTLOCATING = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

fun ModifyInfoFragment.startLocatingWithPermissionCheck() {
    // Above API 25 locating starts without checking the permissions
    if (Build.VERSION.SDK_INT > 25) {
        startLocating()
        return
    }
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_STARTLOCATING)) {
        startLocating()
    } else {
        requestPermissions(PERMISSION_STARTLOCATING, REQUEST_STARTLOCATING)
    }
}

fun ModifyInfoFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTLOCATING -> {
            // If any permission is refused, locating is simply not started and no message is
            // shown.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startLocating()
            }
        }
        else -> {
        }
    }
}

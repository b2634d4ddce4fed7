/*
 * Gates startLocating on PublishVideoFragment behind a runtime check of location, storage and
 * phone-state permissions, and starts it again from the permission result.
 */
package com.dw.artree.ui.publish

import android.os.Build
import permissions.dispatcher.PermissionUtils

private const val REQUEST_STARTLOCATING = 16

private val PERMISSION_STARTLOCATING = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

fun PublishVideoFragment.startLocatingWithPermissionCheck() {
    // From API 26 upward the check is skipped and locating starts directly.
    if (Build.VERSION.SDK_INT > 25) {
        startLocating()
    } else
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_STARTLOCATING)) {
        startLocating()
    } else {
        requestPermissions(PERMISSION_STARTLOCATING, REQUEST_STARTLOCATING)
    }
}

/**
 * Only request code 16 is handled, and locating starts only if verifyPermissions accepts the
 * granted results; a denial leaves it unstarted.
 */
fun PublishVideoFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTLOCATING -> {
            if (PermissionUtils.verifyPermissions(*grantResults))
                startLocating()
        }
    }
}

/*
 * Puts startLocating behind a runtime permission check for location, storage and phone state.
 * Above SDK 25 it starts locating at once, with no check. Otherwise it starts if all five
 * permissions are held, or else it requests them. onRequestPermissionsResult starts locating only
 * if every one is granted.
 */
package com.dw.artree.ui.publish

import android.Manifest
import android.os.Build
import permissions.dispatcher.PermissionUtils

private val PERMISSION_STARTLOCATING = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

/**
 * Marks this request in onRequestPermissionsResult; any other request code is ignored there.
 */
private const val REQUEST_STARTLOCATING = 15

fun PublishTopicFragment.startLocatingWithPermissionCheck() {
    if (Build.VERSION.SDK_INT>25) {
        startLocating()
        return
    }
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_STARTLOCATING)) {
        startLocating()
    } else {
        requestPermissions(PERMISSION_STARTLOCATING, REQUEST_STARTLOCATING)
    }
}

fun PublishTopicFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTLOCATING -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startLocating()
            }
        }
    }
}

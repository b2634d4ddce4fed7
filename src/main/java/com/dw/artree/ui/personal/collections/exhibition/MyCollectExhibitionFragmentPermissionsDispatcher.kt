/*
 * Calls the fragment's startLocating once the listed location, storage and phone-state permissions
 * are held, and asks for them when they are missing on API 25 and below.
 */
package com.dw.artree.ui.personal.collections.exhibition

import android.Manifest
import android.os.Build
import permissions.dispatcher.PermissionUtils

fun MyCollectExhibitionFragment.startLocatingWithPermissionCheck() {
    // Above API 25 no permission request is made, and startLocating does its own check.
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

private val REQUEST_STARTLOCATING = 10
private val PERMISSION_STARTLOCATING = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

fun MyCollectExhibitionFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Only results for request code 10 are handled, and locating starts only when every requested
    // permission was granted.
    if (requestCode == REQUEST_STARTLOCATING) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            startLocating()
        }
    }
}

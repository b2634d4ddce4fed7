/*
 * Runs callphone only once the CALL_PHONE permission allows it. Callers use
 * callphoneWithPermissionCheck, and the fragment must pass its permission result to
 * onRequestPermissionsResult so that a granted request resumes the call.
 */
package com.dw.artree.ui.found.landmarkdetail

import permissions.dispatcher.PermissionUtils

private const val REQUEST_CALLPHONE = 13
private val PERMISSION_CALLPHONE = arrayOf("android.permission.CALL_PHONE")

fun NewLandmarkDetailFragment.callphoneWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_CALLPHONE)) {
        callphone()
    } else {
        requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE)
    }
}

/**
 * Request codes other than REQUEST_CALLPHONE are ignored, and callphone runs only when every entry
 * in grantResults is granted.
 */
fun NewLandmarkDetailFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CALLPHONE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                callphone()
            }
        }
    }
}

/*
 * Adds permission-checked location start-up to FoundMainFragment. startLocatingWithPermissionCheck
 * calls startLocating at once when all five listed permissions are held, and otherwise requests
 * them. The fragment must forward the grant results to onRequestPermissionsResult to finish the
 * flow.
 */
package com.dw.artree.ui.found

import android.os.Build
import permissions.dispatcher.PermissionUtils

private const val REQUEST_STARTLOCATING = 4

private val PERMISSION_STARTLOCATING = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

fun FoundMainFragment.startLocatingWithPermissionCheck() {
    // Below SDK level 23 these permissions are granted at install time, so locating starts directly.
    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
        startLocating()
    }else{
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_STARTLOCATING)) {
        startLocating()
    } else {
            // The result comes back under request code 4 to onRequestPermissionsResult below.
            requestPermissions(PERMISSION_STARTLOCATING,REQUEST_STARTLOCATING)
    }
    }
}


fun FoundMainFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTLOCATING -> {
            // Locating starts only if every requested permission was granted. A denial, or any
            // other request code, does nothing.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startLocating()
            }
            return
        }
    }
}

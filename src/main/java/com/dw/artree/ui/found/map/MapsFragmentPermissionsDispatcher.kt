/*
 * Gates the start of location tracking on runtime permissions for location, external storage and
 * phone state. The check-and-start extension either starts locating at once or asks the system for
 * the permissions. The result handler starts locating only when every requested permission comes
 * back granted. The shared request code ties these two halves together.
 */
package com.dw.artree.ui.found.map

import android.os.Build

import permissions.dispatcher.PermissionUtils

private val PERMISSION_STARTLOCATING   = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")


private const val REQUEST_STARTLOCATING = 8

fun MapsFragment.startLocatingWithPermissionCheck() {
    val version = Build.VERSION.SDK_INT
    // Below API 23 permissions are granted at install, so locating starts without any check; the
    // check and request apply from 23 up.
    if (version < 23) {
        startLocating()
        return
    }
    when {
        PermissionUtils.hasSelfPermissions(activity, *PERMISSION_STARTLOCATING) -> startLocating()
        else -> requestPermissions(PERMISSION_STARTLOCATING, REQUEST_STARTLOCATING)
    }
}

/**
 * A denied result does nothing, and any other request code is ignored.
 */
fun MapsFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTLOCATING -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startLocating()
            }
        }
    }
}

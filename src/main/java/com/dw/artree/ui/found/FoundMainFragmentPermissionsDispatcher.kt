package com.dw.artree.ui.found

import android.os.Build
import permissions.dispatcher.PermissionUtils

private const val REQUEST_STARTLOCATING = 4

private val PERMISSION_STARTLOCATING = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")

fun FoundMainFragment.startLocatingWithPermissionCheck() {
    // On SDK levels above 25 locating starts without checking or requesting these permissions.
    if (Build.VERSION.SDK_INT>25) {
        startLocating()
    }else{
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_STARTLOCATING)) {
        startLocating()
    } else {
            requestPermissions(PERMISSION_STARTLOCATING,REQUEST_STARTLOCATING)
    }
    }
}


fun FoundMainFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTLOCATING -> {
            // Locating starts only if every requested permission was granted; otherwise nothing
            // happens.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startLocating()
            }
            return
        }
    }
}

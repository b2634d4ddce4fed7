/*
 * Wraps startLocating in a runtime permission request for SDK N_MR1 and below, and sends the
 * result back to it. On newer SDKs it calls startLocating at once. REQUEST_STARTLOCATING links the
 * request to its answer.
 */
package com.dw.artree.ui.personal.collections.exhibition

import android.Manifest
import android.os.Build
import permissions.dispatcher.PermissionUtils

private val REQUEST_STARTLOCATING: Int = 2

private  val PERMISSION_STARTLOCATING = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

fun CollectExhibitionFragment.startLocatingWithPermissionCheck() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
        if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_STARTLOCATING)) {
            startLocating()
        } else {
            // Returns at once; the answer comes through the fragment's onRequestPermissionsResult.
            requestPermissions(PERMISSION_STARTLOCATING, REQUEST_STARTLOCATING)

        }
    } else {
        startLocating()
    }
}

fun CollectExhibitionFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTLOCATING -> {
            // Locating starts only if every permission was granted. A denial leaves location off
            // without asking again.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startLocating()
            }
        }
    }
}

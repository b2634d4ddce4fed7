/*
 * Calls scan directly when camera permission is already held, otherwise requests it with
 * REQUEST_SCAN. The fragment forwards the permission result here, and scan runs only if the grants
 * verify.
 */
package com.dw.artree.ui.personal.artworks

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_SCAN = 1

private val PERMISSION_SCAN = arrayOf(Manifest.permission.CAMERA)

fun ArtworksWebcodeFragment.scanWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_SCAN)) {
        scan()
    } else {
        requestPermissions(PERMISSION_SCAN,
                REQUEST_SCAN)
    }
}

fun ArtworksWebcodeFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Other request codes are ignored.
    when (requestCode) {
        REQUEST_SCAN -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                scan()
            }
        }
    }
}

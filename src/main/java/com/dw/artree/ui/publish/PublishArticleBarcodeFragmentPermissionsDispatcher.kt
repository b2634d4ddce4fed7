/*
 * Gates scan on the camera permission: scanWithPermissionCheck runs it at once when granted,
 * otherwise requests it with REQUEST_SCAN, and the result handler runs scan only if every answer
 * was a grant, so a denial or an empty result does nothing.
 */
package com.dw.artree.ui.publish

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_SCAN = 14
private val PERMISSION_SCAN = arrayOf(Manifest.permission.CAMERA)

internal fun PublishArticleBarcodeFragment.scanWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_SCAN)) {
        scan()
    } else {
        requestPermissions(PERMISSION_SCAN, REQUEST_SCAN)
    }
}

internal fun PublishArticleBarcodeFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SCAN -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                scan()
            }
        }
    }
}

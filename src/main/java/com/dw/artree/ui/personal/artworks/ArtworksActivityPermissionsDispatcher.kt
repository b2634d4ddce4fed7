/*
 * Extension functions that gate the activity's checkStoragePermission behind the write and read
 * storage permissions. checkStoragePermissionWithPermissionCheck calls it directly when SDK_INT is
 * above 40 or when both permissions are held. Otherwise it requests them with code 0. The
 * two-argument onRequestPermissionsResult calls it again only when every result is granted.
 */
package com.dw.artree.ui.personal.artworks

import android.os.Build
import android.support.v4.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Differs from the activity's READ_STORAGE_REQUEST of 10, so each handler reacts only to its own
 * code.
 */
private const val REQUEST_CHECKSTORAGEPERMISSION = 0

private val PERMISSION_CHECKSTORAGEPERMISSION = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
)


fun ArtworksActivity.checkStoragePermissionWithPermissionCheck() {
    if (Build.VERSION.SDK_INT > 40){
        checkStoragePermission()
    }else{
        if ((PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKSTORAGEPERMISSION))) {
            checkStoragePermission()
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_CHECKSTORAGEPERMISSION, REQUEST_CHECKSTORAGEPERMISSION)
        }
    }

}

fun ArtworksActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CHECKSTORAGEPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkStoragePermission()
            }
        }
    }
}

/*
 * Extension functions on PublishVideoFragmentNew put startLocating behind location, storage and
 * phone-state permissions. The check either calls startLocating at once or asks the system for the
 * permissions, and the result handler calls it once every permission is granted.
 */
package com.dw.artree.ui.publish.video

import android.content.Context
import android.os.Build

import permissions.dispatcher.PermissionUtils

/**
 * Request code that ties the permission request to the matching branch in
 * onRequestPermissionsResult.
 */
private const val REQUEST_STARTLOCATING = 17

private val PERMISSION_STARTLOCATING = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION","android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_PHONE_STATE")

fun PublishVideoFragmentNew.startLocatingWithPermissionCheck (){
    // On API levels above 25 startLocating runs straight away with no check; from 25 down the
    // permissions are checked first.
    if (Build.VERSION.SDK_INT > 25){
        this.startLocating()
    }else{
        if (PermissionUtils.hasSelfPermissions(this.activity as Context, *PERMISSION_STARTLOCATING)) {
            startLocating()
        } else {
            this.requestPermissions(PERMISSION_STARTLOCATING, REQUEST_STARTLOCATING)
        }
    }
}

fun PublishVideoFragmentNew.onRequestPermissionsResult(requestCode : Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTLOCATING -> {
            // verifyPermissions passes only if every entry is granted; a single denial, or an
            // empty result, leaves startLocating uncalled.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startLocating()
            }
        }
    }
}

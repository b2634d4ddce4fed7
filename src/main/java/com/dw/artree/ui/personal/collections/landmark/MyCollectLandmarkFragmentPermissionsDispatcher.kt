/*
 * Wraps startLocating in a runtime permission request and routes the result back to it. On SDK 25
 * and below, it calls startLocating directly when all five permissions are held and otherwise
 * requests them under code 11. Above SDK 25 it calls startLocating without asking.
 */
package com.dw.artree.ui.personal.collections.landmark

import android.os.Build
import permissions.dispatcher.PermissionUtils

private const val REQUEST_STARTLOCATING = 11

private val PERMISSION_STARTLOCATING = arrayOf(
  "android.permission.ACCESS_FINE_LOCATION",
  "android.permission.ACCESS_COARSE_LOCATION",
  "android.permission.READ_EXTERNAL_STORAGE",
  "android.permission.WRITE_EXTERNAL_STORAGE",
  "android.permission.READ_PHONE_STATE")

fun MyCollectLandmarkFragment.startLocatingWithPermissionCheck() {
  // This threshold matches maxSdkVersion = 25 on startLocating's annotation.
  if (Build.VERSION.SDK_INT <= 25) {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_STARTLOCATING) ) {
      startLocating()
    } else {
      requestPermissions(PERMISSION_STARTLOCATING, REQUEST_STARTLOCATING)
    }
  }else{
    startLocating()
  }
}

fun MyCollectLandmarkFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_STARTLOCATING -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        startLocating()
      }
    }
  }
}

/*
 * Decides whether PostLocationsFragment may start location now or must first ask for permissions,
 * and resumes location after the user answers. startLocationWithCheck is called from onStart.
 * onRequestPermissionsResult must be forwarded from the fragment's own callback.
 */
package com.dw.artree.fragments;

import android.os.Build;

import permissions.dispatcher.PermissionUtils;

final class PostLocationsFragmentPermissionsDispatcher {
  private static final int REQUEST_STARTLOCATION = 2;

  private static final String[] PERMISSION_STARTLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

  private PostLocationsFragmentPermissionsDispatcher() {
  }

  static void startLocationWithCheck(PostLocationsFragment target) {
    // Above SDK 25 no check is made, which matches the maxSdkVersion of 25 on the fragment's
    // annotation.
    if (Build.VERSION.SDK_INT > 25) {
      target.startLocation();
      return;
    }
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTLOCATION)) {
      target.startLocation();
    } else {
      target.requestPermissions(PERMISSION_STARTLOCATION, REQUEST_STARTLOCATION);
    }
  }

  static void onRequestPermissionsResult(PostLocationsFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTLOCATION:
        // Starts location only if every requested permission was granted and it is not the case
        // that a target below M still lacks the permissions.
        if (!(PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTLOCATION)) && PermissionUtils.verifyPermissions(grantResults)) {
          target.startLocation();
        }
        break;
      default:
        break;
    }
  }
}

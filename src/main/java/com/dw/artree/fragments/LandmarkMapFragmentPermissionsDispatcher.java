/*
 * Gates initMap behind the five permissions listed in PERMISSION_INITMAP, mirroring the
 * @NeedsPermission annotation on LandmarkMapFragment.initMap. If any permission is missing, it
 * asks for them, and the fragment hands the answer back through onRequestPermissionsResult.
 */
package com.dw.artree.fragments;

import android.os.Build;

import permissions.dispatcher.PermissionUtils;

final class LandmarkMapFragmentPermissionsDispatcher {
    private static final int REQUEST_INITMAP = 1;

    private static final String[] PERMISSION_INITMAP = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    private LandmarkMapFragmentPermissionsDispatcher() {
    }

    static void initMapWithCheck(LandmarkMapFragment target) {
        // Matches maxSdkVersion 25, so above API 25 initMap runs without any check.
        if (Build.VERSION.SDK_INT > 25) {
            target.initMap();
            return;
        }

        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_INITMAP)) {
            target.initMap();
        } else {
            target.requestPermissions(PERMISSION_INITMAP, REQUEST_INITMAP);
        }
    }

    static void onRequestPermissionsResult(LandmarkMapFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_INITMAP:
                // For apps targeting below API 23, the actual permission state is rechecked before
                // the grant results are trusted.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_INITMAP)) {
                    return;
                }


                // initMap runs only if verifyPermissions accepts every grant result. On a denial,
                // nothing happens.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.initMap();
                }
                break;
            default:
                break;
        }
    }
}

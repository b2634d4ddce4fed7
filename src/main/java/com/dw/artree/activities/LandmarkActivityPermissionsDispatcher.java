/*
 * Wraps LandmarkActivity's callPhone in a CALL_PHONE permission check. If the permission is held,
 * callPhone runs at once. Otherwise the system request dialog is shown, and
 * onRequestPermissionsResult places the call if the permission is granted. The activity must
 * forward its permission result here for that second path to work.
 */
package com.dw.artree.activities;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LandmarkActivityPermissionsDispatcher {


    /**
     * Request code matched in onRequestPermissionsResult. Results with any other code are ignored.
     */
    private static final int REQUEST_CALLPHONE = 0;

    private static final String[] PERMISSION_CALLPHONE = new String[] {"android.permission.CALL_PHONE"};

    private LandmarkActivityPermissionsDispatcher() {
    }

    static void callPhoneWithCheck(LandmarkActivity target) {
        // On SDK levels above 25 callPhone runs only when the permission is already held.
        if (Build.VERSION.SDK_INT > 25 && PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
            target.callPhone();
        } else if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
            target.callPhone();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }
    }

    static void onRequestPermissionsResult(LandmarkActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLPHONE:
                // For apps targeting an SDK below 23, nothing happens if the permission is still
                // not held.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
                    break;
                }
                // callPhone runs only when the grant results report the permission granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callPhone();
                }
                break;
            default:
                break;
        }
    }
}

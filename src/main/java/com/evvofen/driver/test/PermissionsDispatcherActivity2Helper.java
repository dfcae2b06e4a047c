/*
 * Runs PermissionsDispatcherActivity2's onCameraAndStorageGranted only while both camera and
 * storage permissions are held. It runs at once when they are already granted. Otherwise it runs
 * after the grant result, which the activity has to pass to onRequestPermissionsResult.
 */
package com.evvofen.driver.test;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Permission dispatch for PermissionsDispatcherActivity2's @NeedsPermission onCameraAndStorageGranted
 * (written by hand in the place of a generated dispatcher).
 */
final class PermissionsDispatcherActivity2Helper {
    /**
     * The request code ties the request to its result.
     */
    private static final int REQUEST_ONCAMERAANDSTORAGEGRANTED = 1;
    private static final String[] PERMISSION_ONCAMERAANDSTORAGEGRANTED = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionsDispatcherActivity2Helper() {
    }

    static void onCameraAndStorageGrantedWithPermissionCheck(PermissionsDispatcherActivity2 target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERAANDSTORAGEGRANTED)) {
            target.onCameraAndStorageGranted();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERAANDSTORAGEGRANTED, REQUEST_ONCAMERAANDSTORAGEGRANTED);
        }
    }

    static void onRequestPermissionsResult(PermissionsDispatcherActivity2 target, int requestCode, int[] grantResults) {
        // If either permission is denied or the code differs, nothing happens.
        if (requestCode == REQUEST_ONCAMERAANDSTORAGEGRANTED && PermissionUtils.verifyPermissions(grantResults)) {
            target.onCameraAndStorageGranted();
        }
    }
}

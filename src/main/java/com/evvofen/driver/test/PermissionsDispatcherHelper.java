package com.evvofen.driver.test;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Permission dispatch for PermissionsDispatcherActivity's @NeedsPermission pickImages (written by
 * hand in the place of a generated dispatcher): picks once CAMERA and WRITE_EXTERNAL_STORAGE are
 * granted, else asks for them and picks from the grant result.
 */
public final class PermissionsDispatcherHelper {
    private static final int REQUEST_PICKIMAGES = 0;
    private static final String[] PERMISSION_PICKIMAGES = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionsDispatcherHelper() {
    }

    public static void pickImagesWithPermissionCheck(PermissionsDispatcherActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICKIMAGES)) {
            target.pickImages();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PICKIMAGES, REQUEST_PICKIMAGES);
        }
    }

    public static void onRequestPermissionsResult(PermissionsDispatcherActivity target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_PICKIMAGES && PermissionUtils.verifyPermissions(grantResults)) {
            target.pickImages();
        }
    }
}

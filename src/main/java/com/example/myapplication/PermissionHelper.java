package com.example.myapplication;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Permission dispatch for CaptureCustomActivity's @NeedsPermission startScan (written by hand in
 * the place of a generated dispatcher): runs startScan once CAMERA and WRITE_EXTERNAL_STORAGE are
 * granted, else asks for them and runs it from the grant result.
 */
public final class PermissionHelper {
    private static final int REQUEST_STARTSCAN = 0;
    private static final String[] PERMISSION_STARTSCAN = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionHelper() {
    }

    public static void checkPermissions(Activity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTSCAN)) {
            ((CaptureCustomActivity) target).startScan();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTSCAN, REQUEST_STARTSCAN);
        }
    }

    public static void onRequestPermissionsResult(Activity target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_STARTSCAN && PermissionUtils.verifyPermissions(grantResults)) {
            ((CaptureCustomActivity) target).startScan();
        }
    }
}

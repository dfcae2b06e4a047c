/*
 * Test screen where tapping the tv_test text view hands a camera and external-storage permission
 * request to PermissionsDispatcherActivity2Helper. The system's permission result comes back
 * through onRequestPermissionsResult and is passed to the same helper.
 */
package com.evvofen.driver.test;

import android.Manifest;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evvofen.commonlibrary.base.BaseActivity;
import com.evvofen.driver.R;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PermissionsDispatcherActivity2 extends BaseActivity {

    @Override
    public void initTitle() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permissions_dispatcher2;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_test)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the activity itself so the helper can check and request permissions on
                // it, instead of calling onCameraAndStorageGranted directly.
                PermissionsDispatcherActivity2Helper.onCameraAndStorageGrantedWithPermissionCheck(PermissionsDispatcherActivity2.this);
            }
        });

        ((TextView) findViewById(R.id.tv_dispatch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The super call runs first so BaseActivity's handling still sees the result. Only
        // requestCode and grantResults are forwarded; the permissions array is not.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        PermissionsDispatcherActivity2Helper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Kept non-private because PermissionsDispatcher has to call methods annotated this way from
     * outside the class.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onCameraAndStorageGranted() {

    }

    @Override
    public void getData() {

    }

    @Override
    public void initData() {

    }

}

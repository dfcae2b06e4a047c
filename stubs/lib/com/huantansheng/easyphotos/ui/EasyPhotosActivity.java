// Stand-in for EasyPhotos' EasyPhotosActivity (not served here): a screen with no views of its own that asks
// the system camera (MediaStore.ACTION_IMAGE_CAPTURE) for one photo written to a file of the app's
// (getExternalFilesDir(Pictures), shared through the given FileProvider authority), then finishes with
// RESULT_OK and a one-Photo list under EasyPhotos.RESULT_PHOTOS, or RESULT_CANCELED. It must be declared
// in the app's manifest. Own code, written from the app's callers.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_AUTHORITY = "keyOfEasyPhotosFileProviderAuthority";
    private static final String STATE_FILE = "keyOfEasyPhotosCameraFile";
    private static final String STATE_URI = "keyOfEasyPhotosCameraUri";
    private static final int REQUEST_CAMERA = 11;

    private File photoFile;
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_FILE);
            photoFile = path == null ? null : new File(path);
            photoUri = savedInstanceState.getParcelable(STATE_URI);
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), "Pictures");
        }
        dir.mkdirs();
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoUri = uriFor(photoFile, getIntent().getStringExtra(EXTRA_AUTHORITY));
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(camera, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            // No camera app, or a file Uri refused by StrictMode: nothing to take a photo with.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(STATE_FILE, photoFile.getAbsolutePath());
        }
        outState.putParcelable(STATE_URI, photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == RESULT_OK && photoFile != null && photoFile.length() > 0) {
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(new Photo(photoFile.getName(), photoUri, photoFile.getAbsolutePath()));
            Intent result = new Intent();
            result.putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos);
            setResult(RESULT_OK, result);
        } else {
            if (photoFile != null) {
                photoFile.delete();
            }
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Uri uriFor(File file, String authority) {
        if (authority != null) {
            try {
                return FileProvider.getUriForFile(this, authority, file);
            } catch (RuntimeException e) {
                // No such provider, or the file is outside its paths: hand the camera a file Uri.
            }
        }
        return Uri.fromFile(file);
    }
}

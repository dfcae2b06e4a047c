// Stand-in for Matisse's SelectionCreator (not served here): the chained settings of one selection;
// forResult(code) starts the system's content picker (Intent.ACTION_GET_CONTENT, several items when
// maxSelectable > 1) for the caller's onActivityResult. Settings that only style Matisse's own album screen
// (theme, grid size, thumbnail scale, preview, image engine) are kept but have nothing to style here.
// Own code, written from the app's callers.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse mMatisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;
    private boolean countable;
    private boolean capture;
    private boolean showPreview = true;
    private int themeId;
    private int gridExpectedSize;
    private int orientation = -1;
    private float thumbnailScale = 0.5f;
    private ImageEngine imageEngine;
    private CaptureStrategy captureStrategy;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    /** Whether the picker offers "original quality"; the system picker has no such choice. */
    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        this.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator showPreview(boolean showPreview) {
        this.showPreview = showPreview;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = mMatisse.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        List<String> types = new ArrayList<>();
        boolean imagesOnly = true;
        for (MimeType type : mimeTypes) {
            types.add(type.toString());
            imagesOnly &= type.toString().startsWith("image/");
        }
        intent.setType(imagesOnly ? "image/*" : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}

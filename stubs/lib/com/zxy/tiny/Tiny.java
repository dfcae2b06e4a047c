// Stand-in for the Tiny image compressor, com.zxy.tiny.Tiny (com.zxy.android:tiny is not served).
// A small working compressor: Tiny.getInstance().source(Uri | path).asFile()[.withOptions(opts)]
// .compress(callback) decodes the image with BitmapFactory, scales it down and writes a JPEG file
// (see core.FileCompressEngine).
package com.zxy.tiny;

import android.app.Application;
import android.net.Uri;

import com.zxy.tiny.core.CompressEngine;

public final class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    private Application application;

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        this.application = application;
    }

    /** The Application given to init, or null before init. */
    public synchronized Application getApplication() {
        return application;
    }

    public CompressEngine source(Uri uri) {
        return new CompressEngine(this, uri);
    }

    public CompressEngine source(String filePath) {
        return new CompressEngine(this, filePath);
    }

    public static class BitmapCompressOptions {
    }

    public static class FileCompressOptions extends BitmapCompressOptions {
        /** JPEG quality, 0-100. */
        public int quality = 76;
    }
}

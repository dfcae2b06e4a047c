// Stand-in for Tiny's com.zxy.tiny.core.FileCompressEngine (com.zxy.android:tiny is not served).
// compress() decodes the source (a content/file Uri or a file path) with BitmapFactory, samples and
// scales it so that its longer side is at most MAX_SIDE pixels, writes it as a JPEG of the options'
// quality into <external files dir, else files dir>/tiny/, and calls back on the main thread with
// (true, bitmap, outfile, null), or (false, null, null, error). The work runs on the calling thread;
// only the callback is posted to the main looper.
package com.zxy.tiny.core;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class FileCompressEngine {
    private static final int MAX_SIDE = 1920;
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final Tiny tiny;
    private final Object source;
    private Tiny.FileCompressOptions options;

    FileCompressEngine(Tiny tiny, Object source) {
        this.tiny = tiny;
        this.source = source;
    }

    public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
        this.options = options;
        return this;
    }

    public void compress(final FileWithBitmapCallback callback) {
        Bitmap bitmap = null;
        String outfile = null;
        Throwable error = null;
        try {
            Tiny.FileCompressOptions opts = options != null ? options : new Tiny.FileCompressOptions();
            bitmap = decode();
            File out = newOutputFile();
            OutputStream os = new FileOutputStream(out);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, opts.quality)), os)) {
                    throw new IOException("JPEG encoding failed");
                }
            } finally {
                os.close();
            }
            outfile = out.getAbsolutePath();
        } catch (Throwable t) {
            bitmap = null;
            error = t;
        }
        final boolean ok = error == null;
        final Bitmap resultBitmap = bitmap;
        final String resultFile = outfile;
        final Throwable resultError = error;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.callback(ok, resultBitmap, resultFile, resultError);
            }
        });
    }

    private Bitmap decode() throws IOException {
        if (source == null) {
            throw new IOException("no image source");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open();
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int sample = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (longer / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        in = open();
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("not a decodable image: " + source);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (Math.max(w, h) > MAX_SIDE) {
            float scale = (float) MAX_SIDE / Math.max(w, h);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                    Math.max(1, Math.round(h * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    private InputStream open() throws IOException {
        if (source instanceof Uri) {
            Uri uri = (Uri) source;
            if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                return new FileInputStream(uri.getPath());
            }
            InputStream in = requireApplication().getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            return in;
        }
        return new FileInputStream(String.valueOf(source));
    }

    private File newOutputFile() throws IOException {
        Application app = requireApplication();
        File base = app.getExternalFilesDir(null);
        if (base == null) {
            base = app.getFilesDir();
        }
        File dir = new File(base, "tiny");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, "tiny-" + System.currentTimeMillis() + "-" + COUNTER.incrementAndGet() + ".jpg");
    }

    private Application requireApplication() {
        Application app = tiny.getApplication();
        if (app == null) {
            throw new IllegalStateException("Tiny.getInstance().init(application) was not called");
        }
        return app;
    }
}

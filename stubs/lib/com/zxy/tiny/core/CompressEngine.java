// Stand-in for Tiny's com.zxy.tiny.core.CompressEngine (com.zxy.android:tiny is not served): holds the
// source chosen by Tiny.source(...).
package com.zxy.tiny.core;

import com.zxy.tiny.Tiny;

public class CompressEngine {
    final Tiny tiny;
    final Object source;

    public CompressEngine(Tiny tiny, Object source) {
        this.tiny = tiny;
        this.source = source;
    }

    public FileCompressEngine asFile() {
        return new FileCompressEngine(tiny, source);
    }
}

// Stand-in for Matisse's CaptureStrategy (not served here): where a captured photo goes (public storage or
// not) and the FileProvider authority that shares it. Own code, written from the app's callers.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}

// Stand-in for NewbieGuide (com.github.huburt-Hu:NewbieGuide, not served here): with(fragment) starts a
// Builder for guide pages shown as an overlay over the fragment's activity. Own code, written from the
// app's callers.
package com.app.hubert.guide;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public final class NewbieGuide {
    private NewbieGuide() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}

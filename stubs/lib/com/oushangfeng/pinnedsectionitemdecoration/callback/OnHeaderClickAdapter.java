// Stand-in for PinnedSectionItemDecoration's OnHeaderClickAdapter (com.oushangfeng, not served here): an
// OnHeaderClickListener to override as needed. Own code, written from the app's callers.
package com.oushangfeng.pinnedsectionitemdecoration.callback;

import android.view.View;

public abstract class OnHeaderClickAdapter implements OnHeaderClickListener {
    @Override
    public void onHeaderClick(View view, int id, int position) {
    }
}

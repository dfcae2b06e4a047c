// Stand-in for PinnedSectionItemDecoration's OnHeaderClickListener (com.oushangfeng, not served here): told
// about a tap on the pinned header (id -1) or on one of its views named by Builder.setClickIds, with the
// header's data position. Own code, written from the app's callers.
package com.oushangfeng.pinnedsectionitemdecoration.callback;

import android.view.View;

public interface OnHeaderClickListener {
    void onHeaderClick(View view, int id, int position);
}

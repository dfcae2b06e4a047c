// Stand-in for NewbieGuide's OnPageChangedListener (not served here): told the index of each guide page as
// it is shown. Own code, written from the app's callers.
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}

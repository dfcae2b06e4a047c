// Stand-in for NewbieGuide's OnGuideChangedListener (not served here): told when the guide overlay is shown
// and when it is removed. Own code, written from the app's callers.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}

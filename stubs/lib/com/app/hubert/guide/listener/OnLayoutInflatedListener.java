// Stand-in for NewbieGuide's OnLayoutInflatedListener (not served here): handed a guide page's inflated
// layout and the Controller, to fill the page and wire its buttons. Own code, written from the app's callers.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}

// Stand-in for NewbieGuide's Controller (not served here): puts a guide's overlay over the activity's
// window, moves between its pages and takes it away, telling the guide's listeners. Own code, written from
// the app's callers.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Runs one guide. show() returns early when there is no activity, no pages, or a label already
 * counted in the NewbieGuide preferences without alwaysShow. Otherwise it posts to the decor view,
 * adds a GuideLayout, raises the label's count, calls onShowed and opens page 0. The showing flag
 * gates showPage and remove.
 */
public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Builder builder;
    private ViewGroup parent;
    private GuideLayout guideLayout;
    private int current = -1;
    private boolean showing;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        final Activity activity = builder.fragment.getActivity();
        if (activity == null || builder.guidePages.isEmpty()) {
            return;
        }
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        if (!builder.alwaysShow && builder.label != null && prefs.getInt(builder.label, 0) > 0) {
            return;
        }
        parent = (ViewGroup) activity.getWindow().getDecorView();
        // After the current layout pass, so the highlighted views have their places.
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (showing || activity.isFinishing()) {
                    return;
                }
                showing = true;
                guideLayout = new GuideLayout(activity, Controller.this);
                parent.addView(guideLayout, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (builder.label != null) {
                    prefs.edit().putInt(builder.label, prefs.getInt(builder.label, 0) + 1).apply();
                }
                if (builder.onGuideChangedListener != null) {
                    builder.onGuideChangedListener.onShowed(Controller.this);
                }
                showPage(0);
            }
        });
    }

    public void showPage(int position) {
        if (!showing || position < 0 || position >= builder.guidePages.size() || position == current) {
            return;
        }
        current = position;
        guideLayout.setGuidePage(builder.guidePages.get(position));
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(position);
        }
    }

    /** The next page, or away after the last. */
    void showNextOrRemove() {
        if (current + 1 < builder.guidePages.size()) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    public void remove() {
        if (!showing) {
            return;
        }
        showing = false;
        parent.removeView(guideLayout);
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}

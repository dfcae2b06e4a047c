// Stand-in for RoundCorners' RoundImageView (com.github.KuangGang:RoundCorners, not served here): an
// ImageView for layouts; the app sets no corner radius, so it draws as a plain ImageView. Own code, written
// from the app's callers.
package com.kproduce.roundcorners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

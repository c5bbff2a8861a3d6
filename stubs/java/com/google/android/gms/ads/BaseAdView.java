// Stand-in for Google Mobile Ads' com.google.android.gms.ads.BaseAdView, which no registry serves
// here: the common base of the empty banner views.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner view that holds no ad, so destroying it releases nothing. */
public class BaseAdView extends FrameLayout {

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
    }
}

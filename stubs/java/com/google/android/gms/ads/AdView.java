// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView, which no registry serves
// here: an empty view that loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/** An AdMob banner view that stays empty. */
public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here. The SDK keeps the size and needs it before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads nothing: the view keeps no children and measures to its padding. */
    public void loadAd(AdRequest adRequest) {
    }
}

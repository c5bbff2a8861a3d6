// Stand-in for Google Mobile Ads' com.google.android.gms.ads.admanager.AdManagerAdView, which no
// registry serves here: an empty view that loads and shows no ad.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

/** An Ad Manager banner view that stays empty. */
public class AdManagerAdView extends BaseAdView {

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here. The SDK keeps the sizes and needs them before loadAd.
     */
    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads nothing: the view keeps no children and measures to its padding. */
    public void loadAd(AdManagerAdRequest adManagerAdRequest) {
    }
}

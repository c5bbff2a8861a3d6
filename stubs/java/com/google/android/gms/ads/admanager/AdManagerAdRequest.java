// Stand-in for Google Mobile Ads' com.google.android.gms.ads.admanager.AdManagerAdRequest, which
// no registry serves here.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

/** An Ad Manager request that carries nothing. */
public final class AdManagerAdRequest extends AdRequest {

    private AdManagerAdRequest() {
    }

    /** Builds an empty request. */
    public static final class Builder {

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}

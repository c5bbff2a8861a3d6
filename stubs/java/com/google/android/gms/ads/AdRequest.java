// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest, which no registry serves
// here.
package com.google.android.gms.ads;

/** An ad request that carries nothing. */
public class AdRequest {

    protected AdRequest() {
    }

    /** Builds an empty request. */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

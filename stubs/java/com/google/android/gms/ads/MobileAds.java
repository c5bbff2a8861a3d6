// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds, which no registry serves
// here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Entry point of the ads SDK; initialization has nothing to do and completes at once. */
public final class MobileAds {

    private MobileAds() {
    }

    /** Calls the listener straight away, on the calling thread. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // The SDK calls back later, once initialization has finished.
            listener.onInitializationComplete(new InitializationStatus() {
            });
        }
    }
}

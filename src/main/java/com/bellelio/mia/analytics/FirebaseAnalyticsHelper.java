/*
 * Holds one process-wide FirebaseAnalytics instance and sends events through it; logCustomEvent
 * drops events until init or the setter has stored an instance.
 */
package com.bellelio.mia.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsHelper {
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static com.google.firebase.analytics.FirebaseAnalytics getmFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public static void setmFirebaseAnalytics(FirebaseAnalytics mFirebaseAnalytics) {
        FirebaseAnalyticsHelper.mFirebaseAnalytics = mFirebaseAnalytics;
    }

    public static void init(Context context) {

        // The instance is created only once, and later init calls keep the first one.
        if (null == mFirebaseAnalytics) {
            mFirebaseAnalytics = mFirebaseAnalytics.getInstance(context);
        }
    }

    public static void logCustomEvent(String eventName, Bundle bundle) {
        if (mFirebaseAnalytics == null)
            return;
        // Each event gets PLATFORM set to ANDROID in the caller's own bundle, which is changed in
        // place before sending.
        bundle.putString("PLATFORM", "ANDROID");
        mFirebaseAnalytics.logEvent(eventName, bundle);
        return;
    }
}

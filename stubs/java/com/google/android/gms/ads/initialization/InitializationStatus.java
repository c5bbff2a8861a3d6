// Stand-in for Google Mobile Ads' com.google.android.gms.ads.initialization.InitializationStatus,
// which no registry serves here.
package com.google.android.gms.ads.initialization;

/** The outcome of ads initialization; the stand-in reports no adapters. */
public interface InitializationStatus {
}

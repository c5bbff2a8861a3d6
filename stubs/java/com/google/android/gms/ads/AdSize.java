// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize, which no registry serves
// here.
package com.google.android.gms.ads;

/** A banner size in density-independent pixels. */
public final class AdSize {

    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

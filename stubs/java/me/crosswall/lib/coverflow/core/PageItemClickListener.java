// Stand-in for me.crosswall.lib.coverflow.core.PageItemClickListener (Android-Coverflow), which no
// registry serves here.
package me.crosswall.lib.coverflow.core;

import android.view.View;

/** Told which page of a PagerContainer's ViewPager was tapped. */
public interface PageItemClickListener {

    void onItemClick(View view, int position);
}

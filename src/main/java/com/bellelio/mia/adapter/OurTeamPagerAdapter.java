/*
 * Supplies two pages, TV then RADIO, each a listing fragment built with a one-based index
 * (position + 1), so page 0 gets 1 and page 1 gets 2.
 */
package com.bellelio.mia.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bellelio.mia.fragment.OurTeamListingFragment;

public class OurTeamPagerAdapter extends FragmentStatePagerAdapter {

    Context context;

    public OurTeamPagerAdapter(Context context, FragmentManager fm) {
        super(fm);

        this.context = context;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        OurTeamListingFragment fragment = OurTeamListingFragment.newInstance(context, position + 1);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // RADIO is the default, so any position other than 0 gets the RADIO title.
        String title = "RADIO";

        if (position == 0) title = "TV";

        if (position == 1) title = "RADIO";

        return title;
    }
}

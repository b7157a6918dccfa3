/*
 * Gives the pager a new FansLiveFragment for every position, ignoring the position itself, and
 * reports Integer.MAX_VALUE pages so the pager has no practical end.
 */
package com.zalnotra.live.fans.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnotra.live.fans.fragment.FansLiveFragment;

public class FansLiveAdapter extends FragmentStatePagerAdapter {

    public FansLiveAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return FansLiveFragment.newInstance();
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}

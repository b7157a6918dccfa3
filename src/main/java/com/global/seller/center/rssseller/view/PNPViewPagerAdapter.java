/*
 * A FragmentPagerAdapter whose pages come from a list of title and fragment pairs. A position
 * indexes that list for both the fragment and the tab title. FragmentPagerAdapter reuses fragments
 * it has already added for a position, so getItem is only called for positions that have not been
 * created yet.
 */
package com.global.seller.center.rssseller.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PNPViewPagerAdapter extends FragmentPagerAdapter {

    @NonNull
    public final List<Pair<String, Fragment>> tabs = new ArrayList<>();

    public PNPViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // Any exception from super.finishUpdate is caught and printed instead of reaching the
        // ViewPager.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).second;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).first;
    }

    /**
     * Replaces all tabs. A null or empty list clears the pager, and notifyDataSetChanged runs in
     * every case.
     */
    public void setData(@Nullable List<Pair<String, Fragment>> tabList) {
        tabs.clear();
        if (tabList != null && !tabList.isEmpty()) {
            tabs.addAll(tabList);
        }
        notifyDataSetChanged();
    }
}

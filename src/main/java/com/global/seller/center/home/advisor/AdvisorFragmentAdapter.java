/*
 * Feeds a ViewPager from a shared list of advisor fragments, and takes each tab title from that
 * fragment's own getTitle.
 */
package com.global.seller.center.home.advisor;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AdvisorFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference and not copied; the host fragment passes the same list to each new adapter
     * it builds.
     */
    public List<AbsAdvisorFragment> fragments;

    public AdvisorFragmentAdapter(FragmentManager fm, List<AbsAdvisorFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null) {
            return null;
        }
        // Out-of-range positions yield null instead of throwing.
        if (position < 0 || position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Outside the list, the title falls back to the base adapter's.
        if (fragments != null && position >= 0 && position < fragments.size()) {
            return fragments.get(position).getTitle();
        } else {
            return super.getPageTitle(position);
        }
    }
}

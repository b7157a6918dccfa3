/*
 * Feeds a list of campaign content fragments to a ViewPager, one page per fragment in list order,
 * and takes each page title from the fragment's own getPageTitle. The list is held by reference,
 * so the pager sees the owner's list.
 */
package com.global.seller.center.home.campaign.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.global.seller.center.home.campaign.AbsCampaignContentFragment;

import java.util.List;

public class CampaignContentFragmentAdapter extends FragmentPagerAdapter {
    /**
     * May be null; every method then behaves as if there were no pages.
     */
    public List<AbsCampaignContentFragment> fragments;

    public CampaignContentFragmentAdapter(FragmentManager fragmentManager, List<AbsCampaignContentFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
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

        // Out-of-range positions yield null rather than throwing.
        if (position < 0 || position >= fragments.size()) {
            return null;
        }

        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (fragments == null || position < 0 || position >= fragments.size()) {
            // Falls back to the base class title for a missing list or a bad position.
            return super.getPageTitle(position);
        }

        return fragments.get(position).getPageTitle();
    }
}

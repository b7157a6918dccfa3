/*
 * Feeds a ViewPager with fragments from a public list that callers can change or replace. A null
 * list counts as empty, and any position outside the list yields null instead of throwing.
 */
package com.global.seller.center.middleware.ui.view.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.global.seller.center.middleware.ui.base.AbsBaseFragment;

import java.util.List;

public class CommonFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Public and not copied, so changing this list needs a notifyDataSetChanged on the adapter
     * before the pager sees it.
     */
    public List<AbsBaseFragment> fragments;

    public CommonFragmentAdapter(FragmentManager fm, List<AbsBaseFragment> fragments) {
        super(fm);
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
        if (position >= 0 && position < fragments.size()) {
            return fragments.get(position);
        }
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        // Pages get no titles beyond the base class default.
        return super.getPageTitle(position);
    }
}

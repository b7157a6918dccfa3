/*
 * Feeds a fixed list of order fragments to a ViewPager and acts as the IContracts presenter those
 * fragments and the list adapter report to. The constructor registers itself as presenter on each
 * FreeShippingBaseFragment. It tracks the visible fragment through setCurrentFragment. When an
 * order's active state changes, updateActiveStatus takes the order out of the visible tab and puts
 * it at the top of the tab whose type matches the new state. After a condition edit,
 * updateCurrentFragment either redraws the visible list or reloads it, and updateAllFragment makes
 * every tab fetch its data again.
 */
package com.global.seller.center.business.freeshipping.freeshipping;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.global.seller.center.business.freeshipping.freeshipping.fragment.FreeShippingBaseFragment;

import shared.infra.app.common.module.freeshipping.model.ShippingOrder;
import com.global.seller.center.middleware.log.AppLogger;

import java.util.ArrayList;

public class FreeShippingPVAdatper extends FragmentStatePagerAdapter implements IContracts {
    private final int tabCount = 3;
    private ArrayList<Fragment> fragments;
    private FreeShippingBaseFragment currentFragment;
    private static final String logTag = "FreeShippingPVAdapter";

    @SuppressLint("WrongConstant")
    public FreeShippingPVAdatper(@NonNull FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        for (Fragment fragment : fragments) {
            if (fragment instanceof FreeShippingBaseFragment) {
                ((FreeShippingBaseFragment) fragment).setPresenter(this);
            }
        }
    }

    /**
     * The type is derived from the order's state: active maps to 1 and inactive to 0. For example,
     * an order just switched on is inserted at index 0 of the first fragment whose type is 1. The
     * loop stops at the first match, and if no fragment has that type the order is added nowhere.
     * Each fragment is cast without a check, so the list is expected to hold only
     * FreeShippingBaseFragment here.
     */
    private void addOneFragment(ShippingOrder shippingOrder) {
        int type = shippingOrder.active ? 1 : 0;
        AppLogger.info("switch addOneFragment", shippingOrder.toString());

        for (Fragment fragment : fragments) {
            FreeShippingBaseFragment freeShippingBaseFragment = (FreeShippingBaseFragment) fragment;
            if (freeShippingBaseFragment.type == type) {
                freeShippingBaseFragment.dataList.add(0, shippingOrder);
                freeShippingBaseFragment.adapter.notifyItemInserted(0);
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void setCurrentFragment(Fragment fragment) {
        // Must be called before updateActiveStatus or updateCurrentFragment, which do nothing but
        // log while this is null.
        currentFragment = (FreeShippingBaseFragment) fragment;
    }

    @Override
    public void updateActiveStatus(ShippingOrder shippingOrder) {
        AppLogger.info(logTag, "switch updateActiveStatus in : order=" + shippingOrder.toString());
        if (currentFragment != null) {
            // A current fragment of type -4 keeps the order in its list. Any other type drops it,
            // so an order switched on from the type 0 tab leaves that tab and appears at the top
            // of the type 1 tab.
            if (currentFragment.type != -4 && currentFragment.dataList.contains(shippingOrder)) {
                currentFragment.dataList.remove(shippingOrder);
                currentFragment.adapter.notifyDataSetChanged();
            }
            // Runs whether or not the current fragment held the order, so the target tab always
            // receives it.
            addOneFragment(shippingOrder);
        } else {
            AppLogger.info(logTag, "switch updateActiveStatus mCurFragment=" + currentFragment);
        }
    }

    @Override
    public void updateAllFragment() {
        AppLogger.info(logTag, "updateAllFragment");
        // Only FreeShippingBaseFragment instances are asked to reload; other fragments are
        // skipped.
        for (Fragment fragment : fragments) {
            if (fragment instanceof FreeShippingBaseFragment) {
                ((FreeShippingBaseFragment) fragment).requestData();
            }
        }
    }

    @Override
    public void updateCurrentFragment(ShippingOrder shippingOrder) {
        if (currentFragment == null) {
            AppLogger.info(logTag, "update currentFragment : curFragment=" + currentFragment);
            return;
        }
        AppLogger.info(logTag, "update currentFragment : curFragment=" + currentFragment + " type=" + currentFragment.type + " contains=" + currentFragment.dataList.contains(shippingOrder));
        // If the visible list still contains the order, per ShippingOrder.equals, the edited
        // object was changed in place and a redraw is enough. Otherwise the fragment's data is
        // reset and fetched again.
        if (currentFragment != null && currentFragment.dataList.contains(shippingOrder)) {
            currentFragment.adapter.notifyDataSetChanged();
        } else {
            currentFragment.initData();
            currentFragment.requestData();
        }
    }
}

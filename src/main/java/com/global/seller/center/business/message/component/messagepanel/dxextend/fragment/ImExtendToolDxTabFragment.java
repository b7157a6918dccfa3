/*
 * Two-tab container that hosts a collectable panel and a campaign panel, both obtained from
 * getFragment, in a ViewPager with matching titles. Host calls for data, failures, messages to
 * send and progress are passed to the panel on the current page. These calls are dropped, or
 * return null, when the fragment has no context. Page movement is reported to
 * itemSelectedListener, which is also handed to both child panels when the tabs are built.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.component.messagepanel.dxextend.ExtendItemSelectedListener;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DinamicXEngineRouter;

import java.util.ArrayList;
import java.util.List;

public abstract class ImExtendToolDxTabFragment extends ImExtendToolBaseFragment {

    public DinamicXEngineRouter dxEngine;
    public CommonTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * The index matches the tab titles: 0 is collectable and 1 is campaign; getCurrentFragment
     * relies on this.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Copied into the child panels inside initTabs, so it must be set before the view is created;
     * a later set reaches only this container's page callbacks.
     */
    public ExtendItemSelectedListener itemSelectedListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_extend_tool_tab_container, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.initTabs(view);
    }

    public abstract ImExtendToolBaseFragment getFragment(String tabType);

    /**
     * Casts the ViewPager's current page to a panel; returns null only when the fragment is
     * detached.
     */
    @Nullable
    public final ImExtendToolBaseFragment getCurrentFragment() {
        if (getContext() == null) {
            return null;
        }
        return (ImExtendToolBaseFragment) fragments.get(viewPager.getCurrentItem());
    }

    public final void initTabs(View view) {
        tabLayout = view.findViewById(R.id.tab_orders_sub);
        viewPager = view.findViewById(R.id.view_pager);

        // Campaign is created first but added second, so collectable becomes the first tab.
        ImExtendToolBaseFragment campaignFragment = getFragment("campaign");
        campaignFragment.setItemSelectedListener(this.itemSelectedListener);
        ImExtendToolBaseFragment collectableFragment = getFragment("collectable");
        collectableFragment.setItemSelectedListener(this.itemSelectedListener);
        fragments.add(collectableFragment);
        fragments.add(campaignFragment);

        tabLayout.setSmoothChangePage(true);
        tabLayout.setViewPager(viewPager, new String[]{
                getResources().getString(R.string.lazada_im_function_voucher_collectable_title),
                getResources().getString(R.string.lazada_im_function_voucher_campaign_title)
        }, getActivity(), fragments);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires on every scroll callback while a page moves, not once per change, so the
                // listener can be called many times in one swipe.
                if (itemSelectedListener != null) {
                    itemSelectedListener.onSelected();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onSelected();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onDataLoaded(List<JSONObject> itemList) {
        ImExtendToolBaseFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        fragment.onDataLoaded(itemList);
    }

    @Override
    public void onDataLoadFailed(String tip) {
        ImExtendToolBaseFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        fragment.onDataLoadFailed(tip);
    }

    /**
     * Left empty, so hiding search has no effect on the container or its pages.
     */
    @Override
    public void setHideSearch(boolean hideSearch) {

    }

    @Override
    public JSONArray getSendMessage() {
        ImExtendToolBaseFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return null;
        }
        return fragment.getSendMessage();
    }

    @Override
    public void hideProgress() {
        ImExtendToolBaseFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        fragment.hideProgress();
    }

    @Override
    public void setDxEngine(DinamicXEngineRouter dxEngine) {
        // Only stored here; the child pages are not given this engine.
        this.dxEngine = dxEngine;
    }

    @Override
    public void setItemSelectedListener(ExtendItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    public void showProgress() {
        ImExtendToolBaseFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        fragment.showProgress();
    }
}

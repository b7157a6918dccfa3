/*
 * Hosts three advisor pages (dashboard, product, free shipping) in a ViewPager bound to a
 * CommonTabLayout, and opens the page named by the "baSubTab" argument. onCreateView builds the
 * page list, wires the pager and tabs, then registers a one-shot layout listener. That listener
 * runs applyArguments on the UI thread, which hands the name to selectTab. setUserVisibleHint
 * registers the listener again whenever the fragment becomes visible and its view already exists.
 */
package com.global.seller.center.home.advisor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.home.advisor.subpage.BusinessAdvisorFreeShippingFragment;
import com.global.seller.center.home.advisor.subpage.BusinessAdvisorProductFragment;
import com.global.seller.center.home.advisor.subpage.DashboardFragment;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;

import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务顾问主页，根据参数跳转到子页面
 */
public class
BusinessAdvisorMainPageFragment extends AbsAdvisorFragment {

    /**
     * Accepted "baSubTab" values; only the product and free-shipping names make selectTab switch
     * pages.
     */
    public final static String TAB_DASHBOARD = "dashboard";
    public final static String TAB_PRODUCT = "product";
    public final static String TAB_FREE_SHIPPING = "freeshipping";
    private ViewPager viewPager;
    private AdvisorFragmentAdapter adapter;
    private CommonTabLayout tabLayout;

    /**
     * Shared with the adapter; its order must match the titles set in initView and the indexes 1
     * and 2 used in selectTab.
     */
    private List<AbsAdvisorFragment> fragments;

    public BusinessAdvisorMainPageFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceIds.LayoutRes2.fragment_advisor_mainpage, container, false);
        // Must run before initView, which hands this list to the adapter; waitForLayout runs last
        // because it reads viewPager.
        initFragments();
        initView(root);
        waitForLayout();
        return root;
    }

    /**
     * Defers applyArguments to the pager's next global layout. The listener removes itself on its
     * first call, so each registration selects the tab once instead of on every later layout pass.
     */
    private void waitForLayout() {
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getViewPager(BusinessAdvisorMainPageFragment.this) != null && getViewPager(BusinessAdvisorMainPageFragment.this).getViewTreeObserver() != null) {
                    getViewPager(BusinessAdvisorMainPageFragment.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> handleArgumentsLayout(BusinessAdvisorMainPageFragment.this));
            }

        });
    }

    public static ViewPager getViewPager(BusinessAdvisorMainPageFragment advisorTabFragment) {
        return advisorTabFragment.viewPager;
    }

    public static void handleArgumentsLayout(BusinessAdvisorMainPageFragment fragment) {
        fragment.applyArguments();
    }

    /**
     * A non-empty list survives view recreation and is reused as it is, so the same three page
     * fragments go to each new adapter.
     */
    private void initFragments() {
        if(fragments == null) {
            fragments = new ArrayList<>();
        } else if (!fragments.isEmpty()) {
            return;
        }

        DashboardFragment dashboardFragment = new DashboardFragment();
        BusinessAdvisorProductFragment adFragment = new BusinessAdvisorProductFragment();
        BusinessAdvisorFreeShippingFragment cFragment = new BusinessAdvisorFreeShippingFragment();

        fragments.add(dashboardFragment);
        fragments.add(adFragment);
        fragments.add(cFragment);
    }

    private void bindTabToPager() {
        tabLayout.setViewPager(viewPager);
    }

    /**
     * An offscreen limit of 3 covers all three pages, so each page stays alive once built; the
     * pages live in the child fragment manager.
     */
    private void setupPager() {
        adapter = new AdvisorFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);

    }

    /**
     * Arguments are never cleared here, so the same page is selected again each time the listener
     * fires.
     */
    private void applyArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        String baSubTab = bundle.getString("baSubTab");

        selectTab(baSubTab);

        bundle.getString("productParam");
    }

    private void initView(View root) {
        tabLayout = root.findViewById(ResourceIds.IdRes2.advisor_top_tab);
        tabLayout.setTitles(getString(ResourceIds.StringRes2.advisor_top_bar_dashboard), getString(ResourceIds.StringRes2.advisor_top_bar_product), getString(ResourceIds.StringRes2.advisor_top_bar_free_shipping));
        viewPager = root.findViewById(ResourceIds.IdRes2.advisor_viewpager);
        setupPager();
        bindTabToPager();
    }

    /**
     * Maps a name to a page index, e.g. "freeshipping" moves the tabs and the pager to index 2; an
     * empty or null name, "dashboard" or an unknown name leaves the current page.
     */
    private void selectTab(String baSubTab) {
        if (TextUtils.isEmpty(baSubTab)) {
            return;
        }
        switch (baSubTab) {
            case TAB_PRODUCT:
                tabLayout.setCurrentTab(1);
                tabLayout.updateTabSelection(1);
                tabLayout.setSmoothChangePage(true);
                viewPager.setCurrentItem(1);
                break;
            case TAB_FREE_SHIPPING:
                tabLayout.setCurrentTab(2);
                tabLayout.updateTabSelection(2);
                tabLayout.setSmoothChangePage(true);
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    public CharSequence getTitle() {
        return "Business Advisor";
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
    }

    /**
     * The pager is null before onCreateView, which registers its own listener; after that, each
     * switch to visible applies the argument again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (viewPager == null) {
                return;
            }

            waitForLayout();
        }
    }

    @Override
    public void selectSubTab(String baSubTab) {

    }

}

/*
 * Loads the growth-center challenge list and spreads it over tabbed pages. onCreate finds the tab
 * layout and pager, installs the page listener, then loads with no parameters. The first usable
 * response builds the pages, binds them to the pager and hands the data to the first page. Later
 * loads, started by a page change or by a fragment's refreshData call, go to whichever fragment
 * was current when the load began. A cached answer, if the listener receives one, takes the same
 * path as a network answer.
 */
package com.global.seller.center.home.growthcenter.growthcenterlist;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.growthcenter.bean.GrowthListBean;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Hosts one GrowthListFragment per title in the ViewPager. The page's fragment that was current
 * when a load started receives that load's responses.
 */
public class GrowthListActivity extends AbsBaseActivity implements IGrowthListActivityView {
    public CommonTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Pages in title order, built once by renderList and then indexed by pager position.
     */
    public ArrayList<Fragment> fragments;

    /**
     * Fragment on the selected page. It stays null until the first list arrives, which is how
     * renderList knows it must build the pages.
     */
    public GrowthListFragment currentFragment;

    /**
     * Null data shows the error page and builds nothing. Pages are built only while fragments or
     * currentFragment is null, so later calls just rebind the current page. For titles [A, B], two
     * fragments are made, the first becomes current, and it receives the data.
     */
    public final void renderList(GrowthListBean data) {
        if (data == null) {
            showErrorPage();
            return;
        }
        String[] titles;

        if (fragments == null || currentFragment == null) {
            fragments = new ArrayList<>();
            titles = new String[data.titles.size()];
            for (int i = 0; i < data.titles.size(); i++) {
                titles[i] = data.titles.get(i).label;
                GrowthListFragment fragment = new GrowthListFragment();
                fragment.setActivityView(this);
                fragment.setTab(data.titles.get(i));
                fragments.add(fragment);
            }
            // Needs at least one title, because the first page becomes current.
            currentFragment = (GrowthListFragment) fragments.get(0);
            tabLayout.setViewPager(viewPager, titles, GrowthListActivity.this, fragments);
        }
        currentFragment.bindData(data);
    }


    @Override
    public void refreshData(HashMap params) {
        loadChallenges(params);
    }

    @Override
    public void loadData(HashMap params) {
    }

    /**
     * Shows progress and posts the challenges query with the given parameters, which are null on
     * the first load.
     */
    public final void loadChallenges(HashMap params) {
        showProgress();
        // The current fragment is captured in a one-element array so the listener, which can fire
        // more than once, can repoint it after building pages.
        final GrowthListFragment[] target = {currentFragment};
        NetUtil.postMtopMaybeCached("mtop.lazada.lsms.growthcenter.challenges.query", params, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                hideProgress();
                showErrorPage();
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                hideProgress();
                if (data != null) {
                    GrowthListBean listBean = JSON.parseObject(data.optString("model"), GrowthListBean.class);
                    // With no page yet, or a model that parsed to null, renderList takes over: it
                    // builds the pages, or shows the error page for null. Once pages exist, target
                    // is pointed at the new current page, so a second answer to the same request
                    // binds there instead of building again.
                    if (target[0] == null || listBean == null) {
                        renderList(listBean);
                        if (target[0] == null) {
                            target[0] = currentFragment;
                        }
                    } else {
                        target[0].bindData(listBean);
                    }
                }
            }

            @Override
            public void onCache(JSONObject data) {
                // Cached data is handled exactly like a successful network answer.
                onResponseSuccess("Cache", "cache", data);
            }
        });
    }

    @Override
    public void initData() {
        loadChallenges(null);
    }

    public final void initView() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager position indexes fragments directly; a page that is already loaded
                // keeps its data and is not fetched again.
                currentFragment = (GrowthListFragment) fragments.get(position);
                if (!currentFragment.isLoaded()) {
                    refreshData(currentFragment.buildRequestParams());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_list);
        setStatusBarTranslucent();
        tabLayout = findViewById(R.id.tab_growth);
        viewPager = findViewById(R.id.vp_news);
        initView();
        initData();
    }

    public void showErrorPage() {

    }
}

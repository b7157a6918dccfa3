/*
 * Shows quality-control items as tabs backed by a pager, one list fragment per tab type. onCreate
 * finds the views, then initData shows the loading state, asks the view model to load tabs and
 * observes the result. Each delivered list goes to onTabListChanged, which picks the error, empty
 * or content state and builds the pager for a non-empty list. The static newInstance helper starts
 * this activity from any context.
 */
package com.global.seller.center.products;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.products.qc.QCListFragment;
import com.global.seller.center.products.qc.bean.TabBean;
import com.global.seller.center.products_v2.viewmodel.QCListViewModel;
import com.google.android.material.tabs.TabLayout;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 质量管理首页
 */
public class QualityControlActivity extends AbsBaseActivity {

    public QCListViewModel viewModel;
    public MultipleStatusView statusView;
    public TabLayout tabLayout;
    public ViewPager mViewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_control);
        setStatusBarTranslucent();
        initView();
        initData();
    }

    public final void initView() {
        statusView = findViewById(R.id.multiple_status_view);
        tabLayout = findViewById(R.id.qc_tab_layout);
        mViewPager = findViewById(R.id.qc_view_pager);
    }

    public final void initData() {
        statusView.showLoading();
        // loadTabs starts before the observer is added; LiveData still hands its latest value to a
        // later observer, so a result arriving first is not lost.
        viewModel = ViewModelProviders.of(this).get(QCListViewModel.class);
        viewModel.loadTabs();
        viewModel.getTabsLiveData().observe(this, this::onTabListChanged);
    }

    private void onTabListChanged(List<TabBean> tabBeanList) {
        // Null is treated as a failed load, and an empty list as a successful load with nothing to
        // show.
        if (tabBeanList == null) {
            statusView.showError();
        } else {
            if (tabBeanList.isEmpty()) {
                statusView.showEmpty();
            } else {
                statusView.showContent();
                initViewPager(tabBeanList);
            }
        }
    }

    public final void initViewPager(List<TabBean> tabBeans) {
        // Works on a copy of the list with a brand-new adapter each time, so every delivery
        // rebuilds all pages and tabs.
        List<TabBean> items = new ArrayList<>(tabBeans);
        QCTabPagerAdapter mAdapter = new QCTabPagerAdapter(getSupportFragmentManager());
        mAdapter.setData(items);
        mViewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(mViewPager, false);
        // Hidden only for exactly one tab; zero cannot reach here because empty lists stop in
        // onTabListChanged.
        tabLayout.setVisibility(items.size() == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Starts the activity rather than returning an instance, using the caller's context with no
     * extra flags.
     */
    public static void newInstance(Context context){
        Intent intent = new Intent(context, QualityControlActivity.class);
        context.startActivity(intent);
    }

    public static class QCTabPagerAdapter extends FragmentPagerAdapter {

        public final List<TabBean> tabs = new ArrayList<>();

        public QCTabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            TabBean item = tabs.get(position);
            // Each page is created from the tab's type alone; label and count only feed the title.
            return QCListFragment.newInstance(item.type);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            TabBean tab = tabs.get(position);
            String tabName = tab.label;
            // Label "Pending" with count 3 gives "Pending(3)"; a count of zero or less shows the
            // label alone.
            return tab.count > 0 ? tabName + "(" + tab.count + ")" : tabName;
        }

        public void setData(@Nullable List<TabBean> tabBeans) {
            tabs.clear();
            if (tabBeans != null && !tabBeans.isEmpty()) {
                tabs.addAll(tabBeans);
            }
            notifyDataSetChanged();
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            try {
                // Exceptions from the base commit are printed and not rethrown.
                super.finishUpdate(container);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

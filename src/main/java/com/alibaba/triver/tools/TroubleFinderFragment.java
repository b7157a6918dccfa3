/*
 * Builds a four-tab troubleshooting panel: a ViewPager of four panel fragments linked to a
 * GarberoTabLayout. onCreateView fills pages, links the tabs to the pager, sets an adapter backed
 * by that same list, and then gives each tab a custom TextView label. A tab listener recolors and
 * resizes those labels on selection, so the order of the page list must match the order of the
 * labels.
 */
package com.alibaba.triver.tools;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.triver.content.GarberoTabLayout;
import com.alibaba.triver.tools.panels.ApiCallProcedureFragment;
import com.alibaba.triver.tools.panels.AppInfoFragment;
import com.alibaba.triver.tools.panels.AppStartProcedureFragment;
import com.alibaba.triver.tools.panels.WorkerLogFragment;
import com.alibaba.triver.utils.CommonUtils;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class TroubleFinderFragment extends Fragment {

    public GarberoTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * This list is kept across view recreation. onCreateView clears it first so a second call does
     * not append another four pages.
     */
    public ArrayList<Fragment> pages = new ArrayList<>();


    /**
     * The fragment is given an empty arguments bundle.
     */
    public static TroubleFinderFragment newInstance() {

        Bundle args = new Bundle();

        TroubleFinderFragment fragment = new TroubleFinderFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.garbero_fragment_trouble_finder2, container, false);
        tabLayout = (GarberoTabLayout) rootView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        pages.clear();
        pages.add(AppInfoFragment.r());
        pages.add(AppStartProcedureFragment.j());
        pages.add(WorkerLogFragment.b());
        pages.add(ApiCallProcedureFragment.j());

        // The tab code further down calls getTabAt(0) through getTabAt(3), so it assumes exactly
        // four tabs exist once the adapter is set. Adding or removing a page needs a matching
        // change to the label code.
        tabLayout.setupWithViewPager(viewPager,false);

        // 创建pager的适配器
        PanelPagerAdapter pagerAdapter = new PanelPagerAdapter(pages, getChildFragmentManager());
        // 加载适配器
        viewPager.setAdapter(pagerAdapter);

        // The first label starts orange to match the initial selection. It stays at 14dp until the
        // listener selects it, which sets 16dp.
        TextView one = new TextView(getActivity());
        one.setText("基础信息");
        one.setGravity(Gravity.CENTER);
        one.setTextColor(Color.parseColor("#FF7F00"));
        one.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        TextView two = new TextView(getActivity());
        two.setText("启动");
        two.setGravity(Gravity.CENTER);
        two.setTextColor(Color.WHITE);
        two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        TextView three = new TextView(getActivity());
        three.setText("运行时");
        three.setGravity(Gravity.CENTER);
        three.setTextColor(Color.WHITE);
        three.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        TextView four = new TextView(getActivity());
        four.setText("调用");
        four.setGravity(Gravity.CENTER);
        four.setTextColor(Color.WHITE);
        four.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        // The listener below casts each tab's b() result to TextView, so the labels passed to m
        // here must stay TextViews.
        tabLayout.getTabAt(0).m(one);
        tabLayout.getTabAt(1).m(two);
        tabLayout.getTabAt(2).m(three);
        tabLayout.getTabAt(3).m(four);

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF7F00"));
        tabLayout.setSelectedTabIndicatorHeight(CommonUtils.H(2));

        tabLayout.addOnTabSelectedListener(new GarberoTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(GarberoTabLayout.d_2 tab) {
                TextView view = (TextView)tab.b();

                // A selected tab turns orange at 16dp. onTabUnselected restores white at 14dp.
                view.setTextColor(Color.parseColor("#FF7F00"));
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            @Override
            public void onTabUnselected(GarberoTabLayout.d_2 tab) {
                TextView view = (TextView)tab.b();

                view.setTextColor(Color.WHITE);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            @Override
            public void onTabReselected(GarberoTabLayout.d_2 tab) {

            }
        });
        return rootView;
    }


    //内部类，继承FragmentPagerAdapter必须实现两个方法，getItem()和getCount()
    public class PanelPagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments;

        /**
         * The adapter holds the caller's list itself rather than a copy, so later changes to pages
         * reach it.
         */
        public PanelPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
            super(fm);
            this.fragments = fragments;
        }

        // 重写getCount()方法
        @Override
        public int getCount() {
            // A null or empty list reports zero pages.
            if (fragments != null && !fragments.isEmpty()) {
                return fragments.size();
            }
            return 0;
        }

        // 重写getItem()方法
        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions below getCount. Any other index would throw from
            // the list.
            return fragments.get(position);
        }
    }
}

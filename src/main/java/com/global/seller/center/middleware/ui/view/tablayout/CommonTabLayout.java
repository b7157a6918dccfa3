/*
 * Builds one equal-width TextView per title in a horizontal LinearLayout and tracks the selected
 * index in currentTab. A tab click either reports a reselect or selects the tab, turns the linked
 * ViewPager and reports a select. A page change coming from the pager itself only restyles the
 * tabs through updateTabSelection. Titles come from the pager's adapter, from an array or from
 * setTitles, and every change rebuilds all tab views.
 */
package com.global.seller.center.middleware.ui.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A scrollable row of text tabs, on its own or following a ViewPager; the selected tab is shown
 * bold in the accent colour.
 */
public class CommonTabLayout extends HorizontalScrollView {

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#1E71FF");
    private static final int NORMAL_COLOR = Color.parseColor("#595F6D");

    private final LinearLayout tabsContainer;
    private final List<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    private boolean smoothChangePage;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the container to at least the scroll view's width, so the
        // weighted tabs share that width equally.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setSmoothChangePage(boolean smoothChangePage) {
        this.smoothChangePage = smoothChangePage;
    }

    public void setViewPager(ViewPager viewPager) {
        // Missing page titles become empty strings, and with no adapter the tab row ends up empty.
        PagerAdapter adapter = viewPager.getAdapter();
        List<String> pageTitles = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            pageTitles.add(title == null ? "" : title.toString());
        }
        bindPager(viewPager, pageTitles);
    }

    public void setViewPager(ViewPager viewPager, PagerAdapter adapter) {
        // The adapter is set first because the overload called next reads the titles from the
        // pager's adapter.
        viewPager.setAdapter(adapter);
        setViewPager(viewPager);
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        // setTitles copies the titles into its own list, so later edits to the caller's array
        // leave the tabs unchanged.
        bindPager(viewPager, Arrays.asList(titles));
    }

    /**
     * The pager shows the fragments, one page for each title.
     */
    public void setViewPager(ViewPager viewPager, String[] titles, FragmentActivity activity,
                             final ArrayList<Fragment> fragments) {
        // getItem and getCount read the fragments list on each call, so it has to hold one
        // fragment per page. With this behaviour only the shown page's fragment reaches resumed,
        // and the others stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        setViewPager(viewPager, titles);
    }

    private void bindPager(ViewPager pager, List<String> pageTitles) {
        viewPager = pager;
        // The listener only restyles the tabs and does not call OnTabSelectListener, so a swipe
        // between pages reaches neither onTabSelect nor onTabReselect.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        // setTitles rebuilds the tabs around the old currentTab, so the pager's own page is
        // applied right after to match it.
        setTitles(pageTitles.toArray(new String[0]));
        updateTabSelection(pager.getCurrentItem());
    }

    public void setTitles(String... titles) {
        this.titles.clear();
        this.titles.addAll(Arrays.asList(titles));
        notifyDataSetChanged();
    }

    /**
     * New titles, starting again from the first tab.
     */
    public void setTitlesClearBefore(String... titles) {
        currentTab = 0;
        setTitles(titles);
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Horizontal padding is 12dp converted to pixels, for example 36 pixels at a density of 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // A selection past the new title count falls back to the first tab; for example,
        // currentTab 4 with three titles becomes 0.
        if (currentTab >= titles.size()) {
            currentTab = 0;
        }
        updateTabSelection(currentTab);
    }

    private void onTabClick(int position) {
        // A click on the tab that is already selected leaves the pager and the selection as they
        // are and only reports a reselect.
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        setCurrentTab(position);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Selects the tab and turns the pager, if there is one, to its page.
     */
    public void setCurrentTab(int position) {
        updateTabSelection(position);
        // The pager is turned only when it shows another page; smoothChangePage chooses an
        // animated or an instant turn.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, smoothChangePage);
        }
    }

    public void setSelectedTab(int position) {
        setCurrentTab(position);
    }

    /**
     * Marks the tab as selected without telling the listener.
     */
    public void updateTabSelection(int position) {
        // A position with no tab leaves every tab unselected while currentTab still holds that
        // position.
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            // Fake bold changes the paint and not the typeface, so invalidate forces the tab to
            // redraw with it.
            tab.getPaint().setFakeBoldText(selected);
            tab.invalidate();
        }
    }
}

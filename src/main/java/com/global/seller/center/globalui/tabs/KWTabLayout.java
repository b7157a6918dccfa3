/*
 * Extends the material TabLayout so that every tab is a subclass that carries an arbitrary source
 * object and reports clicks to registered listeners. newTab wires the click handler, and the pool
 * override makes every tab a fresh instance of that subclass. When bound to a ViewPager2 through a
 * mediator, each tab the mediator creates goes through configureTab. configureTab sets the title
 * from the adapter when that adapter implements PagerAdapter, then calls the configuration
 * listener. updateTabs repeats this for the tabs that already exist.
 */
package com.global.seller.center.globalui.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

/**
 * TabLayout whose tabs carry a data source, report clicks, can show dividers between them, and bind to a
 * ViewPager2: each tab takes its title from a {@link PagerAdapter} and is then handed to the configuration
 * listener.
 */
public class KWTabLayout extends TabLayout {

    /** A tab with the data it stands for. */
    public static class Tab extends TabLayout.Tab {
        private Object mSource;

        public void bindSource(Object source) {
            mSource = source;
        }

        public Object getSource() {
            return mSource;
        }
    }

    public interface OnTabSelectedListener extends BaseOnTabSelectedListener<Tab> {
    }

    public interface OnTabConfigurationListener {
        void onConfigureTab(@NonNull Tab tab, int position);
    }

    public interface OnTabClickListener {
        void onTabClick(Tab tab);
    }

    private final List<OnTabClickListener> mTabClickListeners = new ArrayList<>();
    private OnTabConfigurationListener mTabConfigurationListener;
    private ViewPager2 mViewPager2;
    private TabLayoutMediator mTabLayoutMediator;

    public KWTabLayout(@NonNull Context context) {
        super(context);
    }

    public KWTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KWTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The tab attributes come from defStyleAttr or the TabLayout default; defStyleRes is for the subclass's own. */
    public KWTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected TabLayout.Tab createTabFromPool() {
        // Always returns a new instance of the subclass, which is what lets newTab, the mediator
        // callback and updateTabs cast every tab to Tab.
        return new Tab();
    }

    @Override
    protected boolean releaseFromTabPool(TabLayout.Tab tab) {
        // Tabs of this layout are not pooled, so a plain TabLayout never gets one back.
        return false;
    }

    @NonNull
    @Override
    public Tab newTab() {
        final Tab tab = (Tab) super.newTab();
        // Registered on the tab's view when the tab is created, so every tab made through newTab,
        // including those the mediator makes, reports its taps.
        tab.view.setOnClickListener(v -> {
            // Iterates over a copy, so a listener may add or remove listeners during the callback
            // without breaking the loop.
            for (OnTabClickListener listener : new ArrayList<>(mTabClickListeners)) {
                listener.onTabClick(tab);
            }
        });
        return tab;
    }

    public void addOnTabClickListener(OnTabClickListener listener) {
        // A listener that is already registered is ignored, so each one is called at most once per
        // click.
        if (!mTabClickListeners.contains(listener)) {
            mTabClickListeners.add(listener);
        }
    }

    public void removeOnTabClickListener(OnTabClickListener listener) {
        mTabClickListeners.remove(listener);
    }

    /**
     * The first child of a TabLayout is the strip that holds the tab views, so the divider
     * settings apply between tabs.
     */
    public void setTabDividerDrawable(@Nullable Drawable divider) {
        ((LinearLayout) getChildAt(0)).setDividerDrawable(divider);
    }

    public void setTabShowDividers(int showDividers) {
        ((LinearLayout) getChildAt(0)).setShowDividers(showDividers);
    }

    public void setTabConfigurationListener(OnTabConfigurationListener listener) {
        mTabConfigurationListener = listener;
    }

    public void setupWithViewPager2(@Nullable ViewPager2 viewPager) {
        // Detaches any earlier mediator first, so two mediators never drive the same tabs.
        if (mTabLayoutMediator != null) {
            mTabLayoutMediator.detach();
            mTabLayoutMediator = null;
        }
        mViewPager2 = viewPager;
        if (viewPager != null) {
            // Clears any binding to a classic ViewPager, so it cannot rebuild the tabs alongside
            // the mediator.
            setupWithViewPager(null);
            // With auto refresh on, the mediator rebuilds the tabs when the adapter's data
            // changes, calling configureTab for each new tab.
            mTabLayoutMediator = new TabLayoutMediator(this, viewPager, true,
                    (tab, position) -> configureTab((Tab) tab, position));
            mTabLayoutMediator.attach();
        }
    }

    /** Applies the titles and the configuration listener again to the tabs there are. */
    public void updateTabs() {
        if (mViewPager2 == null) {
            return;
        }
        for (int i = 0, count = getTabCount(); i < count; i++) {
            TabLayout.Tab tab = getTabAt(i);
            if (tab != null) {
                configureTab((Tab) tab, i);
            }
        }
    }

    private void configureTab(Tab tab, int position) {
        // Titles come only from an adapter that implements this package's PagerAdapter; with any
        // other adapter the tab text is left for the listener to set.
        RecyclerView.Adapter<?> adapter = mViewPager2 == null ? null : mViewPager2.getAdapter();
        if (adapter instanceof PagerAdapter) {
            tab.setText(((PagerAdapter) adapter).getPageTitle(position));
        }
        if (mTabConfigurationListener != null) {
            mTabConfigurationListener.onConfigureTab(tab, position);
        }
    }
}

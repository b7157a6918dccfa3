/*
 * Tab layout that rebuilds its tabs once it is linked to a ViewPager. Each rebuilt title uses the
 * typeface FontStyle returns for style 2 and gets a width fitted to its text plus fixed spacing.
 * setupWithViewPager lets the superclass link the pager, then customizeTabs removes the tabs and
 * recreates them, reaching into the tab views by child index. setChildClickable turns taps on or
 * off for every tab view in the same strip.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.uiutils.FontStyle;
import com.shop.sellercenter.R;

public class FontTabLayout extends TabLayout {

    public FontTabLayout(Context context) {
        super(context);
    }

    public FontTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        customizeTabs(viewPager);
    }

    public void customizeTabs(@NonNull ViewPager viewPager) {
        removeAllTabs();
        // Expects the first child to be the strip that holds one view per tab, in tab order.
        ViewGroup parent = (ViewGroup) getChildAt(0);
        PagerAdapter adapter = viewPager.getAdapter();
        int tabSpacing = (int) getContext().getResources().getDimension(R.dimen.laz_ui_space);
        TextView title;
        // The pager must already have an adapter, or this call throws NullPointerException.
        int count = adapter.getCount();
        for(int i = 0; i < count; i ++){
            // The tab matching the pager's current page is selected, and once added its view sits
            // at index i of the strip.
            addTab(newTab().setText(adapter.getPageTitle(i)), i == viewPager.getCurrentItem());
            ViewGroup tabChild = (ViewGroup) parent.getChildAt(i);
            // Expects the second child of the tab view to be its title. Any other layout gives a
            // ClassCastException or a null.
            title = (AppCompatTextView) tabChild.getChildAt(1);
            title.setTypeface(FontStyle.getCurrentTypeface(title.getContext(), 2));
            // measure(0, 0) passes unspecified specs, so the title measures its natural width. For
            // example, 120 px of text with 16 px spacing gives a 136 px title.
            title.measure(0, 0);
            title.setLayoutParams(new LinearLayout.LayoutParams(title.getMeasuredWidth() + tabSpacing, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setChildClickable(boolean clickable){
        ViewGroup linearLayout = (ViewGroup) getChildAt(0);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            linearLayout.getChildAt(i).setClickable(clickable);
        }
    }
}

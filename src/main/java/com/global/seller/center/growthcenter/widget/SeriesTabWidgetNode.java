/*
 * Shows series tabs, supplied as a JSON list attribute, as a horizontally scrolling row of
 * pill-style TextViews. onSetListAttribute parses the array into tabs, onCreateView builds the row
 * when tabs is non-empty, and selectTab restyles the views so only the chosen one looks selected.
 * Clicking a tab selects it and posts a SeriesTabHolder carrying that tab on the default EventBus,
 * leaving the response to subscribers. After the row is built, a short delayed task scrolls the
 * selected tab to the strip's left edge.
 */
package com.global.seller.center.growthcenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.growth.SeriesTabHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.growthcenter.beans.SeriesTab;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * PelriTo node that shows a horizontal strip of selectable series tabs and posts a
 * SeriesTabHolder on the EventBus when one is clicked.
 */
public class SeriesTabWidgetNode extends DXWidgetNode {

    /**
     * Parsed tabs, cleared and refilled each time the list attribute is set.
     */
    public List<SeriesTab> tabs = new ArrayList<>();
    /**
     * Views are added in the same order as tabs, so one index picks both a tab and its view.
     */
    public List<TextView> tabViews = new ArrayList<>();
    /**
     * Index of the highlighted view. selectTab sets it, and so does the build loop for any tab
     * whose isSelected flag is true.
     */
    public int selectedTab = 0;
    public JSONArray tabJsonArray;
    /**
     * selectedIndex and tabHeight are filled from integer attributes in onSetIntAttribute.
     */
    public int selectedIndex;
    public int tabHeight;
    /**
     * Assigned while building the row; scrollToSelectedTab depends on it.
     */
    public HorizontalScrollView tabScrollView;

    public final View createTabsView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_series_tab, null, false);
        tabScrollView = view.findViewById(R.id.hsv_tab);
        LinearLayout tabLayout = view.findViewById(R.id.llyt_tab);
        // Paddings are converted from dp to pixels. horizontalPadding is reused as the right
        // margin between tabs.
        final int verticalPadding = DisplayUtils.dpToPxInt(5);
        final int horizontalPadding = DisplayUtils.dpToPxInt(10);
        for (int i = 0; i < tabs.size(); i++) {
            final SeriesTab tab = tabs.get(i);
            TextView textView = new TextView(context);
            tabViews.add(textView);
            textView.setText(tab.title);
            textView.setTextSize(12);
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, horizontalPadding, 0);
            textView.setLayoutParams(params);
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                    // The posted holder carries the clicked tab's data, so subscribers do not need
                    // this node.
                    SeriesTabHolder holder = new SeriesTabHolder(1);
                    holder.seriesTab = tab;
                    EventBus.getDefault().post(holder);
                }
            });
            tabLayout.addView(textView);
            // If several tabs are flagged, the last one wins. If none are, selectedTab keeps its
            // current value, which starts at 0.
            if (tab.isSelected) {
                selectedTab = i;
            }
        }
        // Applies the selected style to one tab and the unselected style to the rest before the
        // row is returned.
        selectTab(selectedTab);
        // scroll once the tabs have been laid out
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getLeft is 0 until the row has been laid out, which is why this runs from the 50
                // ms delayed task rather than directly.
                scrollToSelectedTab();
            }
        }, 50);
        return view;
    }

    /**
     * Scrolls so the selected tab's left edge meets the strip's left edge; an out-of-range
     * selectedTab scrolls nowhere. It needs tabScrollView, so it must run after createTabsView.
     */
    public final void scrollToSelectedTab() {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView textView = tabViews.get(i);
            if (i == selectedTab) {
                tabScrollView.scrollTo(textView.getLeft(), 0);
            }
        }
    }

    /**
     * Records the index and restyles every tab: blue background with white text for the chosen
     * one, white rounded background with blue text for the others. Does nothing while no views
     * exist. An out-of-range index is still stored but leaves every tab unselected.
     */
    public final void selectTab(int index) {
        if (tabViews == null || tabViews.isEmpty()) {
            return;
        }
        selectedTab = index;
        for (int i = 0; i < tabViews.size(); i++) {
            TextView textView = tabViews.get(i);
            if (i == index) {
                textView.setBackgroundResource(R.drawable.globalui_btn_bg_blue);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                textView.setBackgroundResource(R.drawable.globalui_corner_bg_white_20);
                textView.setTextColor(Color.parseColor("#416EF4"));
            }
        }
    }

    @Override
    public DXWidgetNode build(Object o) {
        return new SeriesTabWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean isClone) {
        // Copies only from a node of the same type; any other source copies nothing.
        if (dxWidgetNode instanceof SeriesTabWidgetNode) {
            super.onClone(dxWidgetNode, isClone);
            SeriesTabWidgetNode tabWidgetNode = (SeriesTabWidgetNode) dxWidgetNode;
            this.tabJsonArray = tabWidgetNode.tabJsonArray;
            this.selectedIndex = tabWidgetNode.selectedIndex;
            this.tabHeight = tabWidgetNode.tabHeight;
        }
    }

    @Override
    public View onCreateView(Context context) {
        // With no parsed tabs there is nothing to show, so the base view is returned.
        if (tabs == null || tabs.isEmpty()) {
            return super.onCreateView(context);
        }
        return createTabsView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    public void onSetIntAttribute(long attrKey, int attrValue) {
        // Known keys are stored in fields; all others go to the base class.
        if (attrKey == 9346582897824575L) {
            this.selectedIndex = attrValue;
        } else if (attrKey == 20052926345925L) {
            this.tabHeight = attrValue;
        } else {
            super.onSetIntAttribute(attrKey, attrValue);
        }
    }

    @Override
    public void onSetListAttribute(long attrKey, JSONArray attrValue) {
        if (attrKey == 33556442494L) {
            tabJsonArray = attrValue;

            // Cleared first so that a null or empty array leaves no tabs, and onCreateView then
            // falls back to the base view.
            tabs.clear();

            if (attrValue != null && attrValue.size() > 0) {
                List<SeriesTab> seriesTabs = JSON.parseArray(attrValue.toString(), SeriesTab.class);
                // Tabs are added only when parsing yields at least one entry.
                if (seriesTabs != null && seriesTabs.size() > 0) {
                    tabs.addAll(seriesTabs);
                }
            }
        } else {
            super.onSetListAttribute(attrKey, attrValue);
        }
    }

    /**
     * Factory that creates empty series tab nodes for the framework's builder interface.
     */
    public static class SeriesTabWidgetNodeBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new SeriesTabWidgetNode();
        }
    }
}

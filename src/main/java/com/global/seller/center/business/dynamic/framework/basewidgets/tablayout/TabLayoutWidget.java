/*
 * Turns a model's "widgets" JSON array into a tabbed page set. Each entry supplies a tab title
 * (its text plus an optional count) and its own nested widgets, which are rendered into a
 * ViewPager page and linked to a CommonTabLayout strip. A drop-down ListView offers a second way
 * to pick a tab. The pager listener, the list click handler and the list adapter's highlight all
 * read or write the shared selectedIndex. createContentView must run before bindData, because
 * bindData uses the views and adapters it sets up.
 */
package com.global.seller.center.business.dynamic.framework.basewidgets.tablayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.IWidgetCreatedListener;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.WidgetManager;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import app.util.NumberUtils;

public class TabLayoutWidget extends BaseWidget {
    public static final String TAG = TabLayoutWidget.class.getSimpleName();

    public ViewPager viewPager;
    public CommonTabLayout tabLayout;
    public View noDataView;
    public TabPagerAdapter pagerAdapter;

    public ListView listView;
    public TabListAdapter tabListAdapter;
    public ImageView tabIndicator;
    public View tabIndicatorContainer;
    public View tabListContainer;
    public View tabItemRoot;

    /**
     * Each instance keeps its own index, so a page change or list pick in one instance does not
     * move the highlighted row in another instance's list.
     */
    public int selectedIndex;
    public List<String> tabTitles;

    public TabLayoutWidget(Context context, WidgetClickListener widgetClickListener) {
        super(context, "TabLayoutWidget", widgetClickListener);
    }

    /**
     * Casts the model to a JSONObject and returns its "widgets" array, or null when the entity,
     * its data or its model is missing.
     */
    public final JSONArray getWidgetsArray() {
        if (widgetEntity != null && widgetEntity.data != null && widgetEntity.data.model != null) {
            return ((JSONObject) widgetEntity.data.model).getJSONArray("widgets");
        }
        return null;
    }

    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", TAG, "bindData()");

        JSONArray jsonArray = getWidgetsArray();
        if (jsonArray != null && jsonArray.size() > 0) {
            List<String> tabTitles = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject widgetJson = jsonArray.getJSONObject(i);
                JSONObject dataJson = widgetJson.getJSONObject("data");
                JSONObject modelJson = dataJson.getJSONObject("model");
                String text = modelJson.getString("text");
                // An entry with text "Pending" and count "3" gives "Pending(3)"; with a null or
                // empty count it gives just "Pending".
                String count = modelJson.getString("count");
                if (TextUtils.isEmpty(count)) {
                    tabTitles.add(text);
                } else {
                    tabTitles.add(text + "(" + count + ")");
                }
            }

            this.tabTitles = tabTitles;

            // A new adapter, and with it a new WidgetManager, is made on each bind, so every page
            // is rendered again from the current JSON.
            pagerAdapter = new TabPagerAdapter(jsonArray);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);

            JSONObject model = (JSONObject) widgetEntity.data.model;
            // getIntValue yields 0 when "currentIndex" is absent, so the first tab is selected by
            // default.
            selectedIndex = model.getIntValue("currentIndex");
            restoreTabState();

            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "onCreateView()");
        View rootView = layoutInflater.inflate(com.shop.sellercenter.R.layout.tab_layout_widget, null);
        contentView = rootView;
        this.tabItemRoot = rootView.findViewById(R.id.tabitem_root);
        tabLayout = rootView.findViewById(R.id.tabs);
        noDataView = rootView.findViewById(R.id.no_data_view);
        tabIndicatorContainer = rootView.findViewById(R.id.tab_indicator_container);
        tabIndicator = rootView.findViewById(R.id.tab_indicator);
        tabListContainer = rootView.findViewById(R.id.tab_list_container);
        listView = rootView.findViewById(R.id.list_view);
        tabListAdapter = new TabListAdapter();
        listView.setAdapter(tabListAdapter);
        viewPager = rootView.findViewById(R.id.view_pager);
        // Keeps pages up to 20 positions away alive, so with 21 tabs or fewer no page is destroyed
        // and rebuilt when switching.
        viewPager.setOffscreenPageLimit(20);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onPageSelected: " + position);
                // Swipes update the index, so the drop-down list highlights the page
                // actually shown.
                selectedIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabIndicatorContainer.setOnClickListener(TabLayoutWidget.this::toggleTabList);
        tabListContainer.setOnClickListener(TabLayoutWidget.this::hideTabList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the shared index first so the tab strip, the pager and a later reopening
                // of the list all agree, then collapses the list and jumps without animation.
                selectedIndex = position;
                tabIndicator.setImageResource(R.drawable.product_list_sort_indicator_down);
                tabListContainer.setVisibility(View.GONE);

                tabLayout.setSelectedTab(selectedIndex);
                viewPager.setCurrentItem(selectedIndex, false);
            }
        });

        return rootView;
    }

    /**
     * Pushes selectedIndex to both the tab strip and the pager, then hides the tab strip row when
     * the style params give a height that converts to 0, such as "0".
     */
    public final void restoreTabState() {
        tabLayout.setSelectedTab(selectedIndex);
        viewPager.setCurrentItem(selectedIndex, false);

        if (widgetEntity.style != null && widgetEntity.style.params != null) {
            JSONObject params = (JSONObject) widgetEntity.style.params;
            if (params != null) {
                String height = params.getString("height");
                if (!TextUtils.isEmpty(height) && NumberUtils.toInt(height) == 0) {
                    tabItemRoot.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Disables the indicator for 1000 ms so a rapid second tap cannot reverse the toggle. Opening
     * the list refreshes the adapter, so the highlight follows any swipe made while it was closed.
     */
    private void toggleTabList(View view) {
        tabIndicatorContainer.setEnabled(false);
        tabIndicatorContainer.postDelayed(() -> enableIndicatorClick(), 1000);
        if (tabListContainer.getVisibility() == View.VISIBLE) {
            tabIndicator.setImageResource(R.drawable.product_list_sort_indicator_down);
            tabListContainer.setVisibility(View.GONE);
        } else {
            tabIndicator.setImageResource(R.drawable.product_list_sort_indicator_up);
            tabListContainer.setVisibility(View.VISIBLE);
            tabListAdapter.notifyDataSetChanged();
        }
    }

    private void enableIndicatorClick() {
        tabIndicatorContainer.setEnabled(true);
    }

    /**
     * Runs on a tap on the list container and closes the list without changing the selection.
     */
    private void hideTabList(View view) {
        tabIndicator.setImageResource(R.drawable.product_list_sort_indicator_down);
        tabListContainer.setVisibility(View.GONE);
    }

    /**
     * Builds one page per "widgets" entry, each page rendered through this adapter's own
     * WidgetManager.
     */
    public class TabPagerAdapter extends PagerAdapter {
        public WidgetManager widgetRenderer;
        public JSONArray tabsData;

        public TabPagerAdapter(JSONArray jsonArray) {
            widgetRenderer = new WidgetManager(TabLayoutWidget.this.context, null, null);
            this.tabsData = jsonArray;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            LogHelper.debugWithTag("dynamic_fw", TAG, "destroyItem(), position = " + position);
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            LogHelper.debugWithTag("dynamic_fw", TAG, "getCount()");
            return tabsData == null ? 0 : tabsData.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            LogHelper.debugWithTag("dynamic_fw", TAG, "getItemPosition(), object = " + object);
            // POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so existing pages are removed and instantiated again.
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            LogHelper.debugWithTag("dynamic_fw", TAG, "getPageTitle(), position = " + position);
            String title = null;
            try {
                JSONObject jsonObject = tabsData.getJSONObject(position);
                jsonObject = jsonObject.getJSONObject("data");
                jsonObject = jsonObject.getJSONObject("model");

                String count = jsonObject.getString("count");
                jsonObject.getBooleanValue("hidden");
                if (TextUtils.isEmpty(count)) {
                    title = jsonObject.getString("text");
                } else {
                    title = jsonObject.getString("text") + "(" + count + ")";
                }
            } catch (Exception e) {
                LogHelper.error(TAG, e);
                title = position + "";
            }

            return title;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LogHelper.debugWithTag("dynamic_fw", TAG, "instantiateItem(), position = " + position);
            View tabContent = null;
            try {
                JSONObject tabItem = tabsData.getJSONObject(position);
                tabItem = tabItem.getJSONObject("data");
                tabItem = tabItem.getJSONObject("model");
                String sub_widgets = tabItem.getString("widgets");
                List<WidgetEntity> widgets = JSON.parseArray(sub_widgets, WidgetEntity.class);
                tabContent = widgetRenderer.createWidgetsWithListener(widgets, new IWidgetCreatedListener() {
                    @Override
                    public void onWidgetsCreated(@Nullable List<IWidget> list) {
                        if (list != null && list.size() > 0) {
                            for (IWidget widget : list) {
                                LogHelper.debugWithTag("dynamic_fw", TAG, "create tab content, widget = " + widget.getWidgetName() + ", position = " + position);
                                ((ITabWidgetConfig) widget).setTabPosition(position);
                            }
                        }
                    }
                });

                container.addView(tabContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                LogHelper.error(TAG, e);
                return null;
            }

            return tabContent;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            LogHelper.debugWithTag("dynamic_fw", TAG, "isViewFromObject()");
            // Matches by identity because instantiateItem returns the page view itself as its key.
            return view == object;
        }
    }

    /**
     * Supplies the drop-down rows from tabTitles and highlights the row at selectedIndex; it shows
     * nothing until bindData has set tabTitles.
     */
    public class TabListAdapter extends BaseAdapter {

        private TabListAdapter() {
        }

        @Override
        public int getCount() {

            return tabTitles == null ? 0 : tabTitles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogHelper.debug(TAG, "getView(), position = " + position);
            // New rows get a holder stored in their tag; recycled rows reuse it, so findViewById
            // runs only once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_tab_list_item_layout, parent, false);

                TabViewHolder viewHolder = new TabViewHolder();
                viewHolder.itemView = convertView;
                viewHolder.titleView = convertView.findViewById(R.id.title);
                viewHolder.rightIcon = convertView.findViewById(R.id.right_icon);

                convertView.setTag(viewHolder);
            }

            TabViewHolder viewHolder = (TabViewHolder) convertView.getTag();
            viewHolder.titleView.setText(tabTitles.get(position));

            // Both branches set background, text color and icon visibility, so a recycled row
            // never keeps a previous row's highlight.
            if (selectedIndex == position) {
                viewHolder.itemView.setBackgroundColor(0xfff5f5f5);
                viewHolder.titleView.setTextColor(0xFFFF4747);
                viewHolder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemView.setBackgroundColor(0xffffffff);
                viewHolder.titleView.setTextColor(0xff000000);
                viewHolder.rightIcon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Caches a drop-down row's views; it is kept in the row's tag.
     */
    public class TabViewHolder {
        public View itemView;
        public TextView titleView;
        public ImageView rightIcon;
    }
}

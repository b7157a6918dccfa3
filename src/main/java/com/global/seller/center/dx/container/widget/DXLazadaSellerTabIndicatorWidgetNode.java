/*
 * Builds a tab widget node from JSON attributes. onCreateView stacks three rows: a scrollable
 * TabLayout, a sub-tab row, and a bar that holds sort items and a filter button. Every tab,
 * sub-tab, sort or filter choice changes isSelected or sortValue fields in the TabItemModel
 * objects that tabItems, the tab tags and the listeners all share. buildTabParams then reads those
 * fields back into one JSONObject for the page message. Items without a title get no tab, so tab
 * positions and tabItems indexes can differ, and modelIndexOf and positionOf translate between
 * them. While attached, EventTabLayout takes count and title updates from the local event bus and
 * redraws the rows.
 */
package com.global.seller.center.dx.container.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.event.LocalEventBus;
import app.message.AliyunOssFileManager;
import app.toast.DensityUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.container.ui.TabItemModel;
import com.global.seller.center.dx.container.ui.event.MessageTypeProvider;
import com.global.seller.center.dx.event.ILocalEventCallback;
import com.global.seller.center.dx.event.LocalMessage;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.google.android.material.tabs.TabLayout;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;

/**
 * PelriTo widget node that draws a scrollable tab strip, an optional sub-tab row and a
 * sort/filter bar. Each user choice is written back into the TabItemModel objects and then
 * reported as a page message, but only when the context implements MessageTypeProvider.
 */
public class DXLazadaSellerTabIndicatorWidgetNode extends DXWidgetNode {

    /**
     * Filled only from the items list attribute. The same TabItemModel instances become tab tags
     * and listener captures, so a flag changed through any of them is what buildTabParams later
     * reads.
     */
    public List<TabItemModel> tabItems = new ArrayList<>();
    public int selectedIndex;
    public int initialIndex;
    public TabLayout tabLayout;
    /**
     * Null until addSubTabFilter runs, and updateSubTabs returns early while it is null.
     */
    public TabFilterView subTabFilterView;
    /**
     * Holds one SortItemView per Sorts of the current tab. rebuildSortItems empties and refills it
     * on every tab change or sort click.
     */
    public LinearLayout sortLayout;
    public TextView filterButton;
    /**
     * A new popup is stored here on each filter-button click. The search and close handlers
     * dismiss whatever popup this field holds when they run.
     */
    public PopupWindow filterPopup;

    /**
     * Attribute keys compared in onSetIntAttribute and onSetListAttribute. A key that matches none
     * of them is passed on to the superclass.
     */
    public static final long DX_TAB_INDICATOR_ITEMS = 33556442494L;
    public static final long DX_TAB_INDICATOR_SELECTEDINDEX = 9346582897824575L;
    public static final long DX_TAB_INDICATOR_INITIALINDEX = 20052926345925L;


    /**
     * Returns a JSON array of copied filter items that keep only their selected options, or null
     * when the tab is null or nothing is selected. For example, a filter with options A (selected)
     * and B gives one item with the same name and placeholder and options [A]. A filter with no
     * selected option is left out entirely.
     */
    public static String getSelectedFiltersJson(TabItemModel tab) {
        if (tab == null) {
            return null;
        }
        List<TabItemModel.FilterItem> selectedFilters = new ArrayList<>();
        if (tab.filters != null && tab.filters.size() > 0) {
            for (TabItemModel.FilterItem filter : tab.filters) {
                if (filter.options != null && filter.options.size() > 0) {
                    List<TabItemModel.Option> selectedOptions = new ArrayList<>();
                    for (TabItemModel.Option option : filter.options) {
                        if (option.isSelected) {
                            selectedOptions.add(option);
                        }
                    }
                    if (selectedOptions.size() > 0) {
                        TabItemModel.FilterItem item = new TabItemModel.FilterItem();
                        item.name = filter.name;
                        item.placeholder = filter.placeholder;
                        item.options = selectedOptions;
                        selectedFilters.add(item);
                    }
                }
            }
        }
        if (selectedFilters.size() > 0) {
            return JSON.toJSONString(selectedFilters);
        }
        return null;
    }

    @Override
    public DXWidgetNode build(Object param) {
        // Returns an empty node; its fields are filled later through the attribute setters and
        // onClone.
        return new DXLazadaSellerTabIndicatorWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isClone) {
        // Any other node type is ignored without calling super. For this type, only the two index
        // fields are copied; tabItems and the view fields are not copied by this method.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof DXLazadaSellerTabIndicatorWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, isClone);
        DXLazadaSellerTabIndicatorWidgetNode oldImp = (DXLazadaSellerTabIndicatorWidgetNode) oldWidgetNode;
        this.selectedIndex = oldImp.selectedIndex;
        this.initialIndex = oldImp.initialIndex;
    }

    @Override
    public View onCreateView(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        createTabLayout(context);
        // With no items, the bare TabLayout is returned. The sub-tab row, sort bar and filter
        // button are then never built, so the later update methods find their fields null and
        // return.
        if (tabItems == null || tabItems.size() == 0) {
            return tabLayout;
        }
        addTabs(context, tabItems);
        container.addView(tabLayout);
        addSubTabFilter(context, container);
        // Both rows start from the model behind tab position 0. They are filled only after their
        // views exist, because update calls made earlier return on the null fields.
        updateSubTabs(context, modelIndexOf(0));
        addFilterButton(context, container);
        rebuildSortItems(context, modelIndexOf(0));
        return container;
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);
    }

    @Override
    public void onSetIntAttribute(long attrKey, int attrValue) {
        if (attrKey == DX_TAB_INDICATOR_SELECTEDINDEX) {
            selectedIndex = attrValue;
        } else if (attrKey == DX_TAB_INDICATOR_INITIALINDEX) {
            initialIndex = attrValue;
        } else {
            super.onSetIntAttribute(attrKey, attrValue);
        }
    }

    @Override
    public void onSetListAttribute(long attrKey, JSONArray attrValue) {
        if (attrKey == DX_TAB_INDICATOR_ITEMS) {
            // The list's contents are replaced but the list itself is kept, so the reference
            // tagged onto tabLayout in createTabLayout keeps pointing at the current items. A null
            // or empty value leaves the list empty.
            tabItems.clear();
            if (attrValue != null && attrValue.size() > 0) {
                // Goes through a string so that fastjson binds each JSON object to a TabItemModel.
                List<TabItemModel> tmpList = JSON.parseArray(attrValue.toString(), TabItemModel.class);
                if (tmpList != null && tmpList.size() > 0) {
                    tabItems.addAll(tmpList);
                }
            }
        } else {
            super.onSetListAttribute(attrKey, attrValue);
        }
    }

    public final TabLayout createTabLayout(final Context context) {
        tabLayout = new EventTabLayout(context);
        // The strip is 40dp high.
        tabLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 40)));
        tabLayout.setId(R.id.dxc_tab_layout);
        tabLayout.setTag(tabItems);
        tabLayout.setSelectedTabIndicator(null);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setBackgroundColor(Color.WHITE);
        tabLayout.setTabRippleColor(null);
        // The listener reads tabItems and the node's view fields at the moment it runs. It sends
        // tab_click_refresh, then redraws the sub-tab row and sort bar for the newly selected
        // model.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 先刷新当前tab下数据
                if (tab.getPosition() > -1) {
                    // The position is mapped to a model index because untitled items have no tab.
                    // The message is built from selection flags already stored in that model,
                    // before the rows are redrawn.
                    int index = modelIndexOf(tab.getPosition());
                    if (context instanceof MessageTypeProvider) {
                        int msgType = ((MessageTypeProvider)context).getPageMessageType();
                        AliyunOssFileManager.sendPageMessage(msgType, "tab_click_refresh", buildTabParams(index));
                    }
                    updateSubTabs(context, index);
                    rebuildSortItems(context, index);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return tabLayout;
    }

    // Maps a tab position to the index of its TabItemModel in tabItems.
    private int modelIndexOf(int position) {
        // Looks the model up by the tag on the tab. When no tab is at that position, or its tag is
        // not in tabItems, the position itself is returned. For example, items [A, untitled B, C]
        // give tabs A and C, so position 1 maps to index 2.
        TabLayout.Tab tab = tabLayout == null ? null : tabLayout.getTabAt(position);
        int index = tab == null ? -1 : tabItems.indexOf(tab.getTag());
        return index < 0 ? position : index;
    }

    // Maps an index in tabItems back to the position of its tab.
    private int positionOf(int index) {
        // Compares by identity with each tab's tag and falls back to the index when no tab carries
        // that model. With the example above, index 2 gives position 1.
        for (int i = 0; tabLayout != null && i < tabLayout.getTabCount(); i++) {
            if (tabLayout.getTabAt(i).getTag() == tabItems.get(index)) {
                return i;
            }
        }
        return index;
    }

    /**
     * Items with an empty title are skipped, which is why tab positions and list indexes can drift
     * apart. Each tab carries its model as its tag and shows a custom view.
     */
    public final void addTabs(Context context, List<TabItemModel> tabModels) {
        for (TabItemModel item : tabModels) {
            if (!TextUtils.isEmpty(item.title)) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setTag(item);
                // Inflated against tab.view only so the view gets layout params; setCustomView
                // attaches it.
                View itemView = LayoutInflater.from(context).inflate(R.layout.lyt_dx_tab_item_layout, tab.view, false);
                bindTabView(itemView, item);
                tab.setCustomView(itemView);
                tabLayout.addTab(tab);
            }
        }
    }

    /**
     * Fills the title and the count badge. Counts above 99 show as 99+, so 150 shows as 99+ and 42
     * as 42, while zero or a negative count hides the badge. updateTab calls this again on an
     * existing view to refresh it.
     */
    public final void bindTabView(View itemView, TabItemModel item) {
        TextView labelTv = itemView.findViewById(R.id.label_tv);
        ImageView arrow = itemView.findViewById(R.id.arrow);
        final TextView number = itemView.findViewById(R.id.number);
        labelTv.setText(item.title);
        // 判断是否有子tab
        if (item.items != null && item.items.size() > 0) {
            // The view is tagged with its model only when the item has sub-items. Otherwise any
            // earlier tag stays on the view.
            itemView.setTag(item);
        }
        if (item.number > 0) {
            if (item.number > 99) {
                number.setText("99+");
            } else {
                number.setText(String.valueOf(item.number));
            }
            number.setVisibility(View.VISIBLE);
        } else {
            number.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the 40dp sub-tab row. Its click callback gets back the tabItems index that was passed
     * to initData, so it updates the same model the row was drawn from.
     */
    public final void addSubTabFilter(final Context context, LinearLayout parent) {
        subTabFilterView = new TabFilterView(context);
        subTabFilterView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 40)));
        subTabFilterView.setOrientation(LinearLayout.HORIZONTAL);
        subTabFilterView.setBackgroundColor(context.getResources().getColor(R.color.white));
        subTabFilterView.setItemClickListener(new TabFilterView.ItemClickListener() {
            @Override
            public void onClick(TabItemModel.SubItem item, int index) {
                // Identity comparison leaves only the passed sub-item selected and clears every
                // other one in that tab. It then redraws the row and sends tab_sort_click_refresh.
                for (TabItemModel.SubItem subItem: tabItems.get(index).items) {
                    if (subItem == item) {
                        subItem.isSelected = true;
                    } else {
                        subItem.isSelected = false;
                    }
                }

                updateSubTabs(context, index);
                if (context instanceof MessageTypeProvider) {
                    int msgType = ((MessageTypeProvider)context).getPageMessageType();
                    AliyunOssFileManager.sendPageMessage(msgType, "tab_sort_click_refresh", buildTabParams(index));
                }
            }
        });
        parent.addView(subTabFilterView);
    }

    /**
     * Builds a 40dp bar in which sortLayout takes the remaining width through weight 1, and the
     * inflated filter button sits after it.
     */
    public final void addFilterButton(final Context context, LinearLayout parent) {
        LinearLayout filterBar = new LinearLayout(context);
        filterBar.setOrientation(LinearLayout.HORIZONTAL);
        filterBar.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 40)));
        filterBar.setBackgroundColor(context.getResources().getColor(R.color.pelrito_container_background));
        sortLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(context, 40));
        params1.weight = 1;
        sortLayout.setLayoutParams(params1);
        sortLayout.setOrientation(LinearLayout.HORIZONTAL);
        filterBar.addView(sortLayout);
        filterButton = (TextView) LayoutInflater.from(context).inflate(R.layout.dx_tab_filter_button, filterBar, false);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab is read when the button is clicked, so the popup always opens for the
                // model behind the tab selected at that moment.
                showFilterPopup(context, modelIndexOf(tabLayout.getSelectedTabPosition()));
            }
        });
        filterBar.addView(filterButton);
        parent.addView(filterBar);
    }

    /**
     * Hides the button when the tab has no filters. Otherwise it marks the button selected when at
     * least one option in any of the tab's filters is selected.
     */
    public final void updateFilterButton(int currentTabIndex) {
        if (filterButton != null) {
            List<TabItemModel.FilterItem> filters = tabItems.get(currentTabIndex).filters;
            if (filters == null || filters.size() == 0) {
                filterButton.setVisibility(View.GONE);
            } else {
                filterButton.setVisibility(View.VISIBLE);
                boolean selected = false;
                for (TabItemModel.FilterItem filterItem : filters) {
                    if (filterItem.options != null && filterItem.options.size() > 0) {
                        for (TabItemModel.Option option : filterItem.options) {
                            if (option.isSelected) {
                                selected = true;
                            }
                        }
                    }
                }
                filterButton.setSelected(selected);
            }
        }
    }

    /**
     * Sets the node's height to 80dp with no sub-tabs, or 120dp with them: 40dp for each visible
     * row among the tab strip, sub-tab row and filter bar. The new height in pixels is then
     * reported as tab_height_change so the page can resize its container.
     */
    public final void updateSubTabs(Context context, int tabIndex) {
        if (subTabFilterView == null) {
            return;
        }
        // An index past the end of the list returns without changing the height or visibility.
        if (tabItems == null || tabItems.size() == 0 || tabItems.size() <= tabIndex) {
            return;
        }
        List<TabItemModel.SubItem> subs = tabItems.get(tabIndex).items;
        if (subs == null || subs.size() == 0) {
            int tabHeight = DensityUtil.dp2px(context, 80);
            setLayoutHeight(tabHeight);
            // requestLayout makes the new layout height take effect on the next measure pass.
            requestLayout();
            subTabFilterView.setVisibility(View.GONE);
            // sendEvent change container height
            if (context instanceof MessageTypeProvider) {
                int msgType = ((MessageTypeProvider)context).getPageMessageType();
                JSONObject params = new JSONObject();
                params.put("tabHeight", tabHeight);
                AliyunOssFileManager.sendPageMessage(msgType, "tab_height_change", params);
            }
        } else {
            int tabHeight = DensityUtil.dp2px(context, 120);
            setLayoutHeight(tabHeight);
            requestLayout();
            subTabFilterView.setVisibility(View.VISIBLE);
            // The row is handed the tabItems index so that its click callback can reach this model
            // again.
            subTabFilterView.initData(tabIndex, subs);
            // sendEvent change container height
            if (context instanceof MessageTypeProvider) {
                int msgType = ((MessageTypeProvider)context).getPageMessageType();
                JSONObject params = new JSONObject();
                params.put("tabHeight", tabHeight);
                AliyunOssFileManager.sendPageMessage(msgType, "tab_height_change", params);
            }
        }
    }

    /**
     * Shows a full-screen popup over a darkened backdrop, with a MultiFilterView for the tab's
     * filters. Returns without showing anything when the tab has no filters.
     */
    public final void showFilterPopup(final Context context, final int tabIndex) {
        final List<TabItemModel.FilterItem> filters = tabItems.get(tabIndex).filters;
        if (filters == null || filters.size() == 0) {
            return;
        }
        filterPopup = new PopupWindow(context);
        filterPopup.setBackgroundDrawable(null);
        filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopup.setOutsideTouchable(false);
        filterPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(context);
        // Semi-transparent black backdrop; bottom gravity pins the inflated panel to the lower
        // edge.
        linearLayout.setBackgroundColor(0x99000000);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.BOTTOM);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View popupContainer = LayoutInflater.from(context).inflate(R.layout.dx_tab_filter_popup_layout, linearLayout, true);
        final MultiFilterView filterView = popupContainer.findViewById(R.id.label_layout);
        // Choices made in the view reach the model only through the search handler below, so
        // closing the popup leaves the model unchanged.
        filterView.initData(tabIndex, filters);
        TextView reset = popupContainer.findViewById(R.id.reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears every option in the model at once and sends a refresh without
                // closing the popup. Re-running initData also empties the view's own pick list.
                for (TabItemModel.FilterItem filter : filters) {
                    if (filter.options != null && filter.options.size() != 0) {
                        for (TabItemModel.Option option : filter.options) {
                            option.isSelected = false;
                        }
                    }
                }
                filterView.initData(tabIndex, filters);
                if (context instanceof MessageTypeProvider) {
                    int msgType = ((MessageTypeProvider)context).getPageMessageType();
                    AliyunOssFileManager.sendPageMessage(msgType, "tab_sort_click_refresh", buildTabParams(tabIndex));
                }
            }
        });
        TextView search = popupContainer.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view reports no picks, the model is left untouched and search sends the
                // selection already stored. Otherwise each option's flag is set by whether it is
                // among the picks.
                List<TabItemModel.Option> selectOptions = filterView.getSelectOptions();
                if (selectOptions != null && selectOptions.size() > 0) {
                    for (TabItemModel.FilterItem filter : filters) {
                        if (filter.options != null && filter.options.size() != 0) {
                            for (TabItemModel.Option option : filter.options) {
                                if (selectOptions.contains(option)) {
                                    option.isSelected = true;
                                } else {
                                    option.isSelected = false;
                                }
                            }
                        }
                    }
                }
                if (context instanceof MessageTypeProvider) {
                    int msgType = ((MessageTypeProvider)context).getPageMessageType();
                    AliyunOssFileManager.sendPageMessage(msgType, "tab_sort_click_refresh", buildTabParams(tabIndex));
                }
                filterPopup.dismiss();
            }
        });
        ImageView close = popupContainer.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });
        filterPopup.setContentView(linearLayout);
        // Anchored to the window's decor view, and shown only while the activity is not finishing.
        if (context != null) {
            Activity activity = (Activity)context;
            if (!activity.isFinishing()) {
                filterPopup.showAsDropDown(activity.getWindow().getDecorView());
            }
        }
    }

    private void onSortClicked(final TabItemModel tabItemModel, TabItemModel.Sorts currentSorts, final Context context, final int tabIndex, final View item) {
        // Only one sort is active at a time: every other sort of the tab is reset to 0 before the
        // clicked one advances, then the new state is sent.
        for (TabItemModel.Sorts sorts : tabItemModel.sorts) {
            if (sorts != currentSorts) {
                sorts.params.sortValue = 0;
            }
        }
        advanceSortValue(context, tabIndex, currentSorts);
        if (context instanceof MessageTypeProvider) {
            int msgType = ((MessageTypeProvider)context).getPageMessageType();
            AliyunOssFileManager.sendPageMessage(msgType, "tab_sort_click_refresh", buildTabParams(tabIndex));
        }
    }

    // Cycles the sort state 0 -> 1 -> 2 -> 0
    public final void advanceSortValue(final Context context, final int tabIndex, TabItemModel.Sorts sorts) {
        // For example, a sort at 2 becomes 3, wraps to 0, and is then left out of buildTabParams.
        // The sort bar is rebuilt so its views show the new value.
        sorts.params.sortValue++;
        if (sorts.params.sortValue > 2) {
            sorts.params.sortValue = 0;
        }
        rebuildSortItems(context, tabIndex);
    }

    public final void rebuildSortItems(final Context context, final int tabIndex) {
        // The filter button is refreshed before the null check, so it still tracks the tab when
        // sortLayout does not exist.
        updateFilterButton(tabIndex);
        if (sortLayout == null) {
            return;
        }
        sortLayout.removeAllViews();
        if (tabItems == null || tabItems.size() == 0 || tabIndex < 0 || tabIndex >= tabItems.size()) {
            return;
        }
        final TabItemModel tabItemModel = tabItems.get(tabIndex);
        if (tabItemModel == null) {
            return;
        }
        List<TabItemModel.Sorts> sortsList = tabItemModel.sorts;
        if (sortsList == null) {
            return;
        }
        for (TabItemModel.Sorts sorts: sortsList) {
            SortItemView sortItemView = new SortItemView(context);
            sortItemView.setTag(sorts);
            sortItemView.setData(sorts);
            // The lambda captures this tab's index and model. The bar therefore has to be rebuilt
            // whenever the selected tab changes, as onTabSelected and onEvent do.
            sortItemView.setOnClickListener(view -> onSortClicked(tabItemModel, sorts, context, tabIndex, view));
            sortLayout.addView(sortItemView);
        }
    }

    /**
     * Adds subTabUrl from the first selected sub-item, or omits it when that item's clickUrl is
     * empty. Adds sorts from every sort with a sortValue above 0, and filters from
     * getSelectedFiltersJson. With nothing selected, the object holds only index.
     */
    public final JSONObject buildTabParams(int index) {
        TabItemModel tabItemModel = tabItems.get(index);
        JSONObject params = new JSONObject();
        // The page reads "index" as the tab's position, which differs from index when an earlier
        // item has no tab.
        params.put("index", positionOf(index));
        String subUrl = "";
        if (tabItemModel.items != null) {
            for (TabItemModel.SubItem subItem : tabItemModel.items) {
                if (subItem.isSelected) {
                    subUrl = subItem.clickUrl;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(subUrl)) {
            params.put("subTabUrl", subUrl);
        }
        JSONArray sorts = new JSONArray();
        if (tabItemModel.sorts != null) {
            for (TabItemModel.Sorts item : tabItemModel.sorts) {
                if (item.params.sortValue > 0) {
                    sorts.add(JSON.toJSON(item));
                }
            }
        }
        if (sorts.size() > 0) {
            // Sorts and filters are added as JSON strings, not as nested arrays.
            params.put("sorts", sorts.toString());
        }
        String filters = getSelectedFiltersJson(tabItemModel);
        if (!TextUtils.isEmpty(filters)) {
            params.put("filters", filters);
        }
        return params;
    }

    /**
     * Registers with the local event bus only while attached to a window, so a detached strip
     * receives no updates.
     */
    public class EventTabLayout extends TabLayout implements ILocalEventCallback {

        public EventTabLayout(Context context) {
            super(context);
        }

        @Override
        public String getEventType() {
            return getClass().getName();
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            LocalEventBus.getInstance().register(this);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            LocalEventBus.getInstance().unregister(this);
        }

        @Override
        public void onEvent(LocalMessage event) {
            // Messages of type 11 carry a JSON array of tab models; messages of any other type are
            // ignored, and so is an empty array.
            if (event.getType() == 11) {
                String bridgeData = event.getStringValue();
                List<TabItemModel> tabModels = JSON.parseArray(bridgeData, TabItemModel.class);
                if (tabModels == null || tabModels.size() == 0) {
                    return;
                }
                // 将接收到的tab进行更新
                for (TabItemModel item : tabItems) {
                    // Items are matched by type and the first match wins. Items whose type is not
                    // in the message keep their number and title.
                    for (TabItemModel item1 : tabModels) {
                        if (StringUtils2.isEqual(item.type, item1.type)) {
                            item.number = item1.number;
                            item.title = item1.title;
                            break;
                        }
                    }
                }
                // Each tab's custom view is then rebound so new counts and titles appear on the
                // strip.
                for (TabItemModel item : tabItems) {
                    updateTab(item);
                }
                // The sub-tab row and sort bar are redrawn for the selected tab, which also
                // re-sends the height message.
                updateSubTabs(getContext(), modelIndexOf(getSelectedTabPosition()));
                rebuildSortItems(getContext(), modelIndexOf(getSelectedTabPosition()));
            }
        }
    }

    /**
     * Finds the first tab whose model type matches, ignoring case. It copies the number, the title
     * and sub-item titles by position, then rebinds that tab's custom view. New sub-items beyond
     * the old list's length are ignored, so old [x, y] and new [p, q, r] end up as titles p and q.
     */
    public final void updateTab(TabItemModel tabItemModel) {
        int len = tabLayout.getTabCount();
        for (int i = 0; i < len; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TabItemModel oldTab = (TabItemModel)tab.getTag();
            if (oldTab.type.equalsIgnoreCase(tabItemModel.type)) {
                oldTab.number = tabItemModel.number;
                oldTab.title = tabItemModel.title;
                if (tabItemModel.items != null && tabItemModel.items.size() > 0) {
                    for (int j = 0; j < tabItemModel.items.size(); j++) {
                        TabItemModel.SubItem newSubItem = tabItemModel.items.get(j);
                        if (oldTab.items != null && oldTab.items.size() > j) {
                            oldTab.items.get(j).title = newSubItem.title;
                        }
                    }
                }
                View tabView = tab.getCustomView();
                bindTabView(tabView, oldTab);
                tab.setTag(oldTab);
                break;
            }
        }
    }

    /**
     * Factory used by PelriTo. It always returns a new, empty node.
     */
    public static class NodeBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new DXLazadaSellerTabIndicatorWidgetNode();
        }
    }

}

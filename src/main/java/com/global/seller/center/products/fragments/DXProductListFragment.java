/*
 * Concrete product-list tab that adds sub-tab radio buttons, a sort and filter tools bar and a
 * stack of notice banners to the shared base. The tab description arrives as a serialized
 * ProductTabItem in the arguments and is read in onCreate before the base creates the view models.
 * createViewModel builds a tab-specific list model from the tab's JSON params and seeds it with
 * the shared filter and sort selections. Layout updates from the shared model are copied into
 * tabItem and redrawn through updateTools and renderSubTabs, while user choices go back to the
 * shared model, whose observers in the base reload the list. Notice banners are rebuilt from
 * scratch on each notification update, with closed titles filtered out per key.
 */
package com.global.seller.center.products.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import com.global.seller.center.products.beans.FilterItem;
import com.global.seller.center.products.beans.KeyTips;
import com.global.seller.center.products.beans.Notification;
import com.global.seller.center.products.beans.ProductTabItem;
import com.global.seller.center.products.widget.ConditionsLayout;
import com.global.seller.center.products.widget.KeyNoticeView;
import com.global.seller.center.products_v2.viewmodel.ProductListViewModel;
import com.global.seller.center.products_v2.viewmodel.factory.ProductListViewModelFactory;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class DXProductListFragment extends DXProductBaseFragment implements ConditionsLayout.OnSortSelectListener,
        ConditionsLayout.OnFilterSelectListener {
    /**
     * Set from the arguments in onCreate and changed in place by the update hooks, so its counts
     * and tool lists follow the latest layout data.
     */
    public ProductTabItem tabItem;
    public RadioGroup subTabLayout;
    public ConditionsLayout toolsLayout;
    public ViewGroup noticeLayout;
    /**
     * Banner lists grouped by source key; the LinkedHashMap draws the groups in the order their
     * keys were first added.
     */
    public final Map<String, List<KeyTips>> tips = new LinkedHashMap<>();
    /**
     * Banners the user has closed, grouped by key and matched later by title, so a re-sent
     * notification with the same title stays hidden while this fragment exists.
     */
    public final Map<String, List<KeyTips>> dismissedTips = new HashMap<>();

    /**
     * Opens the link through the navigator service and logs the click.
     */
    private void navigateQcAlert(String href, View view) {
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), href);
        AnalyticsTracker.sendEvent("Page_products", "Page_products_qc_alert");
    }

    private void navigateKeyAttribute(String href, View view) {
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), href);
        AnalyticsTracker.sendEvent("Page_products", "Page_products_key_attribute");
    }

    /**
     * Stores the tab under the "tab" key that onCreate reads back.
     */
    public static DXProductListFragment newInstance(ProductTabItem tabItem) {
        DXProductListFragment fragment = new DXProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab", tabItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    @Override
    public String getTabKey() {
        // The tab name is the key into the shared sort, filter and sub-tab maps; it is null until
        // onCreate sets tabItem.
        return tabItem == null ? null : tabItem.name;
    }

    @Override
    public ProductListViewModel createViewModel() {
        // Needs tabItem and its params; the parsed params go to the factory that builds the
        // fragment-scoped model.
        ProductListViewModelFactory factory = new ProductListViewModelFactory(JSON.parseObject(tabItem.params));
        ProductListViewModel productViewModel = ViewModelProviders.of(this, factory)
                .get(ProductListViewModel.class);
        productViewModel.setFilterItems(getValidFilters(layoutViewModel.getSelectedFilters().getValue()));
        // The tab's first sort is applied as a default, then the call below sets the sort again to
        // the selected sort's match for this tab, which is null when none matches.
        Map<String, List<ProductTabItem.SortItem>> value = layoutViewModel.getSortsLiveData().getValue();
        if (value != null && !value.isEmpty()) {
            List<ProductTabItem.SortItem> list = value.get(getTabKey());
            if (null != list && !list.isEmpty()) {
                productViewModel.setSortItem(list.get(0));
            }
        }
        productViewModel.setSortItem(findMatchingSort(layoutViewModel.getSelectedSort().getValue()));
        return productViewModel;
    }

    @Override
    public void initViews(@NonNull View view) {
        // The base views are bound first, then the tools bar and sub-tabs, which read tabItem and
        // productViewModel; noticeLayout must be set before onNotificationsUpdated draws into it.
        super.initViews(view);
        initTools(view);
        initSubTabs(view);
        noticeLayout= view.findViewById(R.id.layout_notice);
    }

    @Override
    public void onSubTabsUpdated(@Nullable List<ProductTabItem> subTabs) {
        // Copies content and count from the fresh list onto existing sub-tabs with the same name.
        // Sub-tabs missing from the fresh list keep their values, and new ones are not added.
        // Buttons are rebuilt only when something changed; for example, existing "A" with count 3
        // and fresh "A" with count 5 sets the count to 5 and redraws.
        if (subTabs != null && tabItem != null && tabItem.subTab != null && !tabItem.subTab.isEmpty()) {
            boolean changed = false;
            for (ProductTabItem tab : tabItem.subTab) {
                for (ProductTabItem availableSubTab : subTabs) {
                    if (TextUtils.equals(tab.name, availableSubTab.name)) {
                        if (!TextUtils.equals(tab.content, availableSubTab.content)) {
                            tab.content = availableSubTab.content;
                            changed = true;
                        }
                        if (tab.count != availableSubTab.count) {
                            tab.count = availableSubTab.count;
                            changed = true;
                        }
                        break;
                    }
                }
            }
            if (changed) {
                renderSubTabs(tabItem);
            }
        }
    }

    @Override
    public void onFilterItemsUpdated(@Nullable List<FilterItem> filterItems) {
        // Null or empty input becomes an empty list, so updateTools hides the bar once neither
        // filters nor sorts remain.
        if (tabItem != null) {
            if (filterItems != null && !filterItems.isEmpty()) {
                tabItem.filterTab = new ArrayList<>(filterItems);
            } else {
                tabItem.filterTab = new ArrayList<>();
            }
            updateTools(tabItem);
        }
    }

    @Override
    public void onSortItemsUpdated(@Nullable List<ProductTabItem.SortItem> sortItems) {
        // Same handling as the filter hook: null or empty becomes an empty list before the bar is
        // refreshed.
        if (tabItem != null) {
            if (sortItems != null && !sortItems.isEmpty()) {
                tabItem.newSorts = new ArrayList<>(sortItems);
            } else {
                tabItem.newSorts = new ArrayList<>();
            }
            updateTools(tabItem);
        }
    }


    @Override
    public void onNotificationsUpdated(@Nullable List<Notification> notifications) {
        if (null != notifications && !notifications.isEmpty()) {
            List<KeyTips> notice = new ArrayList<>();
            for (int i = 0; i < notifications.size(); i++) {
                KeyTips tips = new KeyTips();
                tips.title = notifications.get(i).name;
                tips.closeable = TextUtils.equals(notifications.get(i).type, Notification.TYPE_CLOSEABLE);
                tips.visible = true;
                tips.isNotification = true;
                notice.add(tips);
            }
            // The whole group is replaced each time, so only the dismissal records carry over from
            // one update to the next.
            this.tips.put("notification", notice);
        } else {
            this.tips.remove("notification");
        }
        Context context = getContext();
        // 由于key相同，需要过滤已关闭的通知
        if (!dismissedTips.isEmpty()) {
            // Example: if "Promo" was closed earlier under "notification", a new list of "Promo"
            // and "Sale" keeps only "Sale".
            for (String key : dismissedTips.keySet()) {
                if (this.tips.containsKey(key)) {
                    List<KeyTips> dismissed = dismissedTips.get(key);
                    List<KeyTips> notice = this.tips.get(key);
                    if (null != dismissed && null != notice) {
                        Iterator<KeyTips> iterator = notice.iterator();
                        while (iterator.hasNext()) {
                            KeyTips tips = iterator.next();
                            for (KeyTips item : dismissed) {
                                if (TextUtils.equals(tips.title, item.title)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // All banners are rebuilt from the tips map on every call.
        noticeLayout.removeAllViews();
        // Without a context nothing is drawn, but the tips map is still updated.
        if (!tips.isEmpty() && context != null) {
            for (String key : tips.keySet()) {
                List<KeyTips> tipsList = tips.get(key);
                if (null != tipsList) {
                    for (int i = 0; i < tipsList.size(); i++) {
                        KeyTips keyTips = tipsList.get(i);
                        // Null entries and entries marked not visible are skipped.
                        if (null == keyTips || !keyTips.visible) {
                            continue;
                        }
                        KeyNoticeView noticeView = new KeyNoticeView(context);
                        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup
                                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        marginLayoutParams.topMargin = ScreenUtils.dpToPxInt(8);
                        noticeView.setLayoutParams(marginLayoutParams);
                        noticeLayout.addView(noticeView);
                        // Notifications render their title as HTML and get a close control.
                        // Closing records the tip under its key so the next update filters it out,
                        // and hides the view at once.
                        if (keyTips.isNotification) {
                            noticeView.setClickableOnContent();
                            noticeView.setData(2, Html.fromHtml(keyTips.title), Integer.MAX_VALUE);
                            noticeView.setClosable(true, new KeyNoticeView.OnCloseListener() {
                                @Override
                                public void onClosed() {
                                    // The key's dismissed list is created on the first close.
                                    List<KeyTips> list = dismissedTips.containsKey(key) ? dismissedTips.get(key) : null;
                                    if (null == list) {
                                        list = new ArrayList<>();
                                        dismissedTips.put(key, list);
                                    }
                                    list.add(keyTips);
                                    noticeView.setVisibility(View.GONE);
                                }
                            });
                        } else if (keyTips.isQCAlert) {
                            // QC alerts open their href when the banner is tapped.
                            noticeView.setData(6, keyTips.title, Integer.MAX_VALUE);
                            final String href = keyTips.href;
                            noticeView.setOnClickListener(view -> navigateQcAlert(href, view));
                        } else {
                            // Other tips respond to a tap only when they carry an href.
                            if (TextUtils.isEmpty(keyTips.href)) {
                                noticeView.setData(4, keyTips.title);
                            } else {
                                noticeView.setData(3, keyTips.title);
                                final String href = keyTips.href;
                                noticeView.setOnClickListener(view -> navigateKeyAttribute(href, view));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The arguments are read before super.onCreate because the base then calls createViewModel
        // and getTabKey, which need tabItem. If reading fails, tabItem stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                if (bundle.containsKey("tab")) {
                    tabItem = (ProductTabItem) bundle.getSerializable("tab");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        subTabLayout.setOnCheckedChangeListener(null);
        super.onDestroyView();
    }

    /**
     * Hides the bar when this fragment's tab has neither filters nor sorts; otherwise gives it the
     * options and the current selections held by productViewModel.
     */
    public final void updateTools(ProductTabItem tabItem) {
        if (this.tabItem == null || ((this.tabItem.filterTab == null || this.tabItem.filterTab.isEmpty()) &&
                (this.tabItem.newSorts == null || this.tabItem.newSorts.isEmpty()))) {
            toolsLayout.setVisibility(View.GONE);
        } else {
            toolsLayout.setVisibility(View.VISIBLE);
            toolsLayout.initData(
                    tabItem.name,
                    tabItem.newSorts,
                    productViewModel.getSortItem(),
                    tabItem.filterTab,
                    productViewModel.getFilterItems());
            toolsLayout.setSortSelectListener(this);
            toolsLayout.setFilterSelectListener(this);
        }
    }

    /**
     * Rebuilds every sub-tab button. The id is the index and the tag is the item, which the change
     * listener uses to find the chosen sub-tab.
     */
    public final void renderSubTabs(ProductTabItem tabItem) {
        String subTab = productViewModel.getSubTab();
        subTabLayout.removeAllViews();
        for (int i = 0; i < tabItem.subTab.size(); i++) {
            ProductTabItem item = tabItem.subTab.get(i);
            RadioButton button = new RadioButton(getContext());
            button.setBackgroundResource(R.drawable.product_sub_tab_bg);
            button.setButtonDrawable(null);
            button.setPadding(ScreenUtils.dpToPxInt(8), 0, ScreenUtils.dpToPxInt(8), 0);
            button.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color
                    .product_sub_tab_item_textcolor));
            String text = item.content;
            // Counts are shown only while no search is active; for example, content "Live" with
            // count 12 shows "Live(12)", while count 0 shows "Live".
            if (layoutViewModel.getSelectedSearch().getValue() == null) {
                if (item.count > 0) {
                    text = text + "(" + item.count + ")";
                }
            }
            button.setText(text);
            button.setTag(item);
            button.setId(i);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.setMarginStart(ScreenUtils.dpToPxInt(4));
            }
            subTabLayout.addView(button, params);
            // With no sub-tab stored yet, the first one is checked and stored in the view model;
            // otherwise the button whose name matches the stored one is checked.
            if ((subTab == null && i == 0) || TextUtils.equals(subTab, item.name)) {
                if (subTab == null && i == 0) {
                    productViewModel.updateSubTab(item.name);
                }
                button.setChecked(true);
            }
        }
    }

    public final void initTools(View view) {
        toolsLayout = view.findViewById(R.id.tools_layout);
        updateTools(tabItem);
    }

    public void initSubTabs(View view) {
        subTabLayout = view.findViewById(R.id.sub_tab_layout);
        if (tabItem != null && tabItem.subTab != null && !tabItem.subTab.isEmpty()) {
            renderSubTabs(tabItem);
            // The listener is attached after the first render, so the setChecked calls made during
            // that render do not trigger a load.
            subTabLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton selected = group.findViewById(checkedId);
                    Object value = selected.getTag();
                    if (value instanceof ProductTabItem) {
                        // Reloads only when updateSubTab returns true.
                        if (productViewModel.updateSubTab(((ProductTabItem) value).name)) {
                            loadData(false);
                        }
                    }
                }
            });
            subTabLayout.setVisibility(View.VISIBLE);
        } else {
            subTabLayout.setOnCheckedChangeListener(null);
            subTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSortSelected(ProductTabItem.SortItem item) {
        // Only the shared selection is set here; the base's observer in each tab matches it to
        // that tab and reloads.
        layoutViewModel.setSelectedSort(item);
        AnalyticsTracker.sendEvent("Page_products", "Page_products_click_" + item.name);
    }

    @Override
    public void onFilterSelected(List<FilterItem> temp) {
        layoutViewModel.setSelectedFilters(temp);
        AnalyticsTracker.sendEvent("Page_products", "Page_products_click_filters");
    }
}

/*
 * Shows the top-level order tabs, keeps one InnerTabsWidget bound to the first child of the
 * selected tab, and tracks which order query API that tab uses. setWidgetEntity prunes tabs in
 * return-only mode, reads "currentIndex" into currentTab, picks currentApi and rebinds the inner
 * widget. bindData then shows or hides the tab strip, binds the inner widget, fills the titles and
 * posts currentApi on LocalEventBus. Tab taps and selectTabByKey change currentTab and repeat the
 * rebind and bind steps. onCreateView must run before bindData, and setWidgetEntity before
 * anything that calls getWidgets.
 */
package app.order.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.NetworkTaskListener;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.ExtendWidgetEntify;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.shop.sellercenter.R;
import app.config2.AppConfigManager;
import app.event2.LocalEventBus;

public class TabsWidget extends BaseWidget {
    public static final String TAG = TabsWidget.class.getSimpleName();
    /**
     * Filled once, when the class loads, from the app's order API config: tab index 0 uses the
     * order query entry and index 1 the reverse order query entry. Outside return-only mode,
     * getApiUrl therefore accepts only 0 or 1.
     */
    public static final String[] queryUrls;

    static {
        queryUrls = new String[2];
        queryUrls[0] = (String) AppConfigManager.getInstance().getMtopConfig().getOrderMtopApi().get("MTOP_LAZADA_LSMS_ORDER_QUERY");
        queryUrls[1] = (String) AppConfigManager.getInstance().getMtopConfig().getOrderMtopApi().get("MTOP_LAZADA_LSMS_REVERSE_ORDER_QUERY");
    }

    public CommonTabLayout tabLayout;
    /**
     * Created together with this widget and reused across rebinds; only its entity and index
     * change.
     */
    public InnerTabsWidget innerWidget;
    public int currentTab;
    public String currentApi;
    /**
     * Set only by filterTabItems when it actually removed tabs; it forces tab 0, the reverse query
     * API and a hidden tab strip.
     */
    public boolean onlyReturnOrders = false;

    public TabsWidget(Context context, @Nullable WidgetClickListener widgetClickListener) {
        super(context, "tabs", widgetClickListener);
        innerWidget = new InnerTabsWidget(context, widgetClickListener);
        // Starts on tab 0 with the order query API, since onlyReturnOrders is still false at this
        // point.
        currentTab = 0;
        currentApi = getApiUrl(currentTab);
    }

    /**
     * True when the current tab's first child has this widget's name. A tab with an empty "widgets"
     * list yields false.
     */
    public final boolean hasSubTabs() {
        // Needs an entity to be set and currentTab to be in range; the first child is copied into
        // a WidgetEntity only to read its name.
        JSONArray widgets = getWidgets();
        JSONObject tab = widgets.getJSONObject(currentTab);
        JSONArray widgets1 = tab.getJSONObject("data").getJSONObject("model").getJSONArray("widgets");
        if (widgets1.size() == 0) {
            return false;
        }
        JSONObject obj = widgets1.getJSONObject(0);
        WidgetEntity entity = JSON.parseObject(obj.toJSONString(), WidgetEntity.class);
        return TextUtils.equals(entity.name, getWidgetName());
    }

    public final void bindInnerWidget(int curTabPos) {
        JSONArray widgets = getWidgets();

        // As in hasSubTabs, the child goes through a JSON string, so the inner widget gets its own
        // WidgetEntity object.
        JSONObject tab = widgets.getJSONObject(curTabPos);
        JSONArray widgets1 = tab.getJSONObject("data").getJSONObject("model").getJSONArray("widgets");
        if (widgets1.size() > 0) {
            JSONObject obj = widgets1.getJSONObject(0);
            innerWidget.setWidgetEntity(JSON.parseObject(obj.toJSONString(), WidgetEntity.class));
        } else {
            // With no child the inner widget receives null; its setWidgetEntity catches the
            // resulting exception and keeps its old index.
            innerWidget.setWidgetEntity(null);
        }
    }

    public void selectTabByKey(String key) {
        // Each key sets the outer tab and API, then rebinds the inner widget, which reloads its
        // index from JSON. "unpaid" and "pending" then override that index with sub tab 0 or 1, so
        // setCurrentIndex must come after bindInnerWidget. Unknown keys change nothing.
        if ("return".equals(key)) {
            currentTab = 1;
            currentApi = getApiUrl(currentTab);
            bindInnerWidget(currentTab);
            bindData();
        } else if ("unpaid".equals(key)) {
            currentTab = 0;
            currentApi = getApiUrl(currentTab);
            bindInnerWidget(currentTab);
            innerWidget.setCurrentIndex(0);
            bindData();
        } else if ("pending".equals(key)) {
            currentTab = 0;
            currentApi = getApiUrl(currentTab);
            bindInnerWidget(currentTab);
            innerWidget.setCurrentIndex(1);
            bindData();
        }
    }

    @Override
    public void bindData() {
        boolean hasSubTabs = hasSubTabs();
        LogHelper.debugWithTag("dynamic_fw", TAG, "bindData(), hasSubTabs: " + hasSubTabs + ", curTabPos: " + currentTab);
        // The strip shows only when the selected tab's first child carries this widget's name and
        // return-only mode is off.
        tabLayout.setVisibility(hasSubTabs && !onlyReturnOrders ? View.VISIBLE : View.GONE);
        // The inner widget binds every time, with or without sub tabs.
        innerWidget.bindData();
        if (hasSubTabs) {
            JSONArray widgets = getWidgets();
            // One title per tab, taken from its model "text"; three tab items give a three-entry
            // title array.
            String[] pageTitles = new String[widgets.size()];
            for (int i = 0; i < widgets.size(); ++i) {
                JSONObject tab = widgets.getJSONObject(i);
                JSONObject model = tab.getJSONObject("data").getJSONObject("model");
                String text = model.getString("text");
                pageTitles[i] = text;
            }
            tabLayout.setTitles(pageTitles);
            // Titles are pushed before currentTab is selected, so the selection index refers to
            // the new tab list.
            tabLayout.notifyDataSetChanged();
            tabLayout.setSelectedTab(currentTab);
        }

        reportCurrentApi();
    }

    public final String getApiUrl(int curTabPos) {
        // Return-only mode ignores the index and reads the reverse query entry from config on each
        // call.
        if (onlyReturnOrders) {
            return (String) AppConfigManager.getInstance().getMtopConfig().getOrderMtopApi().get("MTOP_LAZADA_LSMS_REVERSE_ORDER_QUERY");
        } else {
            return queryUrls[curTabPos];
        }
    }

    public final void reportCurrentApi() {
        if (!TextUtils.isEmpty(currentApi)) {
            // Event 24 carries the API URL; nothing is posted when it is empty.
            LocalEventBus.getInstance().postEventWithString(24, currentApi);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "onCreateView()");
        rootView = inflater.inflate(R.layout.tabs_widget, null);
        tabLayout = rootView.findViewById(R.id.tab_orders);
        // The inner widget's view is appended at full size to this LinearLayout root, after the
        // views from the layout file.
        View view = innerWidget.onCreateView(LayoutInflater.from(context), (ViewGroup) rootView);
        LinearLayout ll = (LinearLayout) rootView;
        ll.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabLayout.setSmoothChangePage(true);
        tabLayout.setOnTabSelectListener(new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                LogHelper.info(TAG, "onTabSelect: " + position);

                // Order matters: currentTab is set first so the API lookup and the inner rebind
                // use the tapped tab, and bindData runs last to refresh everything from that
                // state.
                setCurrentTab(TabsWidget.this, position);
                currentApi = getApiOf(TabsWidget.this, getCurrentTab(TabsWidget.this));
                updateSubTab(TabsWidget.this, position);
                bindData();
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting the current tab only logs.
                LogHelper.info(TAG, "onTabReselect: " + position);
            }
        });
        super.onCreateView(inflater, parent);
        return rootView;
    }

    public void onNetworkTaskFinished() {
        LogHelper.debugWithTag("dynamic_fw", TAG, "onNetworkTaskFinished()");
        // Forwards to the listener set through setNetworkTaskListener, if there is one.
        if (networkTaskListener != null) {
            networkTaskListener.onNetworkTaskFinished();
        }
    }

    @Override
    public void setNetworkTaskListener(NetworkTaskListener networkTaskListener) {
        super.setNetworkTaskListener(networkTaskListener);
        // The inner widget shares the same listener.
        innerWidget.setNetworkTaskListener(networkTaskListener);
    }

    @Override
    public void setWidgetEntity(WidgetEntity widgetEntity) {
        // Runs before the base call, so the entity the base stores is already pruned; the tab
        // array is changed in place.
        filterTabItems(widgetEntity);
        super.setWidgetEntity(widgetEntity);
        try {
            JSONObject model = (JSONObject) (widgetEntity.data.model);
            // Return-only mode always starts on tab 0, the one tab left. Otherwise a missing
            // "currentIndex" throws on unboxing and is logged, leaving currentTab and currentApi
            // unchanged.
            currentTab = onlyReturnOrders ? 0 : model.getInteger("currentIndex");
            currentApi = getApiUrl(currentTab);
        } catch (Exception ex) {
            LogHelper.error("dynamic_fw", TAG, ex);
        }
        // Runs outside the try, so a currentTab past the end of the tab list throws to the caller.
        bindInnerWidget(currentTab);
    }

    public final JSONArray getWidgets() {
        // Unlike InnerTabsWidget.getWidgets, there is no null check here; an entity with a
        // JSONObject model must already be set.
        JSONObject model = (JSONObject) (widgetEntity.data.model);
        return model.getJSONArray("widgets");
    }

    public static boolean isOnlyReturnOrders(WidgetEntity widgetEntity) {
        // Only an ExtendWidgetEntify holding a Boolean under "onlyReturnOrders" can turn the mode
        // on; a null entity, another type or a non-Boolean value gives false.
        if (widgetEntity instanceof ExtendWidgetEntify) {
            Object onlyReturnOrdersObj = ((ExtendWidgetEntify) widgetEntity).getData("onlyReturnOrders");
            if (onlyReturnOrdersObj instanceof Boolean) {
                return (Boolean) onlyReturnOrdersObj;
            }
        }
        return false;
    }

    /**
     * When only return orders are wanted, drops every tab item except the "returned" one.
     */
    public final void filterTabItems(WidgetEntity widgetEntity) {
        // The local flag shadows the field; the field is set below only if a tab was removed.
        boolean onlyReturnOrders = isOnlyReturnOrders(widgetEntity);
        if (!onlyReturnOrders) {
            return;
        }
        boolean found = false;
        WidgetEntity.Data data = widgetEntity.data;
        if (data != null) {
            JSONObject model = (JSONObject) data.model;
            if (model != null) {
                JSONArray widgets = model.getJSONArray("widgets");
                if (widgets != null) {
                    // Removes each "tabItem" whose model key is not "returned"; items with another
                    // name, or without data or model, stay. For keys [unpaid, returned]: at i=0
                    // unpaid is removed, returned shifts to 0 and stays, then i becomes 1 and the
                    // loop ends.
                    for (int i = 0; i < widgets.size(); ) {
                        JSONObject tabItem = widgets.getJSONObject(i);
                        if (tabItem != null && TextUtils.equals(tabItem.getString("name"), "tabItem")) {
                            JSONObject m = tabItem.getJSONObject("data");
                            if (m != null) {
                                JSONObject m2 = m.getJSONObject("model");
                                if (m2 != null) {
                                    String tabKey = m2.getString("key");
                                    if (!TextUtils.equals(tabKey, "returned")) {
                                        // the next item has moved into this slot, so stay on the same index
                                        widgets.remove(i);
                                        found = true;
                                        continue;
                                    }
                                }
                            }
                        }
                        ++i;
                    }
                }
            }
        }
        // If nothing was removed, for example when the list already held only the returned tab,
        // the mode stays off.
        if (found) {
            this.onlyReturnOrders = true;
            currentTab = 0;
        }
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Static wrappers let the tab-select listener read and write this widget's tab, API and inner
     * binding.
     */
    public static String getApiOf(TabsWidget widget, int curTabPos) {
        return widget.getApiUrl(curTabPos);
    }

    public static int getCurrentTab(TabsWidget widget) {
        return widget.currentTab;
    }

    public static String setCurrentApi(TabsWidget widget, String value) {
        return widget.currentApi = value;
    }

    public static int setCurrentTab(TabsWidget widget, int value) {
        return widget.currentTab = value;
    }

    public static void updateSubTab(TabsWidget widget, int curTabPos) {
        widget.bindInnerWidget(curTabPos);
    }

}

/*
 * Shows a row of sub tabs over a ViewPager and reports the order status of the visible page
 * through LocalEventBus. Each page is built by its own WidgetManager from the nested widget JSON
 * of one sub tab. currentIndex is the shared state: setWidgetEntity loads it from the model's
 * "currentIndex", setCurrentIndex and bindData apply it, and page changes overwrite it before
 * getOrderStatus reads it. onCreateView must run before bindData, because it creates the tab
 * layout, pager and adapter that bindData wires together.
 */
package app.order.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.IAllNetworkTasksFinishCallback;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.WidgetManager;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.sc.lazada.order.widgets.orderlist.OrderListItemWidget;
import com.sc.lazada.order.widgets.orderlist.OrderListWidget;
import com.sc.lazada.order.widgets.orderlist.OrdersWidget;
import com.shop.sellercenter.R;
import app.event2.LocalEventBus;
import order.sort.OrderSortWidget;

import java.util.List;

public class InnerTabsWidget extends BaseWidget {
    public static final String TAG = InnerTabsWidget.class.getSimpleName();
    /**
     * The tab layout and pager both stay null until onCreateView inflates the layout.
     */
    public CommonTabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter adapter;
    /**
     * Index of the selected sub tab; it picks both the pager page and the branch of JSON that
     * getOrderStatus walks.
     */
    public int currentIndex;

    public InnerTabsWidget(Context context, @Nullable WidgetClickListener widgetClickListener) {
        super(context, "innertabs", widgetClickListener);
    }

    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", TAG, "bindData()");
        // Links the tab strip to the pager and adapter, then selects the same index in both; the
        // pager jump is not animated, so a rebind does not scroll through the pages in between.
        tabLayout.setViewPager(viewPager, adapter);
        tabLayout.setSelectedTab(currentIndex);
        viewPager.setCurrentItem(currentIndex, false);
        // Reports the status for currentIndex on every bind.
        reportOrderStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "onCreateView()");
        // Inflated without a parent; the caller adds rootView to its own layout with its own
        // layout params.
        rootView = inflater.inflate(R.layout.inner_tabs_widget, null);
        tabLayout = rootView.findViewById(R.id.inner_tab);
        viewPager = rootView.findViewById(R.id.vp_orders);
        adapter = new TabPagerAdapter();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogHelper.debug(TAG, "onPageSelected: " + position);
                // Keeps currentIndex in step with swipes and tab taps, so the next status posted
                // matches the visible page.
                currentIndex = position;
                reportOrderStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        super.onCreateView(inflater, parent);
        return rootView;
    }

    @Override
    public void setWidgetEntity(WidgetEntity widgetEntity) {
        super.setWidgetEntity(widgetEntity);
        try {
            // A null entity, a model that is not a JSONObject, or a missing "currentIndex" (a null
            // Integer cannot unbox to int) throws here; the error is logged and currentIndex keeps
            // its earlier value.
            JSONObject model = (JSONObject) (widgetEntity.data.model);
            currentIndex = model.getInteger("currentIndex");
        } catch (Exception ex) {
            LogHelper.error("dynamic_fw", TAG, ex);
        }
    }

    public final void reportOrderStatus() {
        String status = getOrderStatus();
        if (!TextUtils.isEmpty(status)) {
            // Event 23 carries the status string; nothing is posted when no status was found.
            LocalEventBus.getInstance().postEventWithString(23, status);
        }
    }

    /**
     * Reads the order status of the first order list under the selected sub tab.
     */
    public final String getOrderStatus() {
        // Walks down several levels: widgets[currentIndex], then its first child, then that
        // child's own "currentIndex" picks one of its widgets, then that widget's first child, and
        // finally data.api.apiParams.orderStatus. With currentIndex 1 and a nested index 0 it
        // reads widgets[1] → widgets[0] → widgets[0] → widgets[0] → orderStatus. Any missing key
        // or index throws, which is logged and yields null.
        try {
            JSONArray widgets = getWidgets();
            JSONObject outerTabItem = widgets.getJSONObject(currentIndex);
            JSONArray widgets1 = outerTabItem.getJSONObject("data").getJSONObject("model").getJSONArray("widgets");
            JSONObject widget1 = widgets1.getJSONObject(0);
            JSONObject model1 = widget1.getJSONObject("data").getJSONObject("model");
            int currentIndex1 = model1.getInteger("currentIndex");
            JSONArray widgets2 = widget1.getJSONObject("data").getJSONObject("model").getJSONArray("widgets");
            JSONObject widget2 = widgets2.getJSONObject(currentIndex1);
            JSONArray widgets3 = widget2.getJSONObject("data").getJSONObject("model").getJSONArray("widgets");
            JSONObject orderList = widgets3.getJSONObject(0);
            JSONObject dataApi = orderList.getJSONObject("data").getJSONObject("api");
            JSONObject apiParams = dataApi.getJSONObject("apiParams");
            String status = apiParams.getString("orderStatus");
            return status;
        } catch (Exception ex) {
            LogHelper.error("dynamic_fw", TAG, ex);
        }
        return null;
    }

    public final JSONArray getWidgets() {
        // Returns null instead of throwing while no entity or model has been set, which getCount
        // turns into zero pages.
        if (widgetEntity == null || widgetEntity.data == null || widgetEntity.data.model == null) {
            return null;
        }
        JSONObject model = (JSONObject) (widgetEntity.data.model);
        JSONArray widgets = model.getJSONArray("widgets");
        return widgets;
    }

    /**
     * Calling this after setWidgetEntity overrides the index read from JSON; the change takes
     * effect at the next bindData.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Pages map one to one onto the entries of getWidgets(), and each page's key object is the
     * page view itself.
     */
    public class TabPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page object is the view added in instantiateItem, so removing it undoes that
            // add.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Read fresh on each call, so replacing the widget entity changes the page count at
            // the next notify.
            JSONArray widgetsArray = getWidgets();
            return widgetsArray != null ? widgetsArray.size() : 0;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            try {
                JSONArray array = getWidgets();
                JSONObject obj = array.getJSONObject(position);
                JSONObject model = obj.getJSONObject("data").getJSONObject("model");
                return model.getString("text");
            } catch (Exception ex) {
                LogHelper.error(TAG, ex);
                // Falls back to the page number, for example "2" for the third page, when the
                // title path is missing.
                return "" + position;
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            String widgetJson = null;
            try {
                JSONObject obj = getWidgets().getJSONObject(position);
                JSONObject model = obj.getJSONObject("data").getJSONObject("model");
                // The nested "widgets" array is read as a JSON string and parsed below into a list
                // of WidgetEntity.
                widgetJson = model.getString("widgets");
                // Each page gets its own WidgetManager, whose click and all-tasks-finished
                // callbacks do nothing.
                WidgetManager widgetManager = new WidgetManager(getContextOf(InnerTabsWidget.this), new WidgetClickListener() {
                    @Override
                    public void onClick(View sourceView, Object data, int position) {

                    }
                }, new IAllNetworkTasksFinishCallback() {
                    @Override
                    public void onAllNetworkTasksFinished() {

                    }
                });
                // Maps each widget's JSON "name" to the class the manager builds for it; "tabs"
                // maps back to TabsWidget, so a page can hold another outer tab widget.
                widgetManager.registerWidget("Orders", OrdersWidget.class);
                widgetManager.registerWidget("tabs", TabsWidget.class);
                widgetManager.registerWidget("sortList", OrderSortWidget.class);
                widgetManager.registerWidget("OrderList", OrderListWidget.class);
                widgetManager.registerWidget("OrderListItem", OrderListItemWidget.class);
                View orderWidgetsCon = widgetManager.createWidgetsWithListener(JSON.parseArray(widgetJson, WidgetEntity.class),
                        this::onWidgetsParsed);
                // Added to the pager container at full size and returned as the page key that
                // isViewFromObject matches.
                container.addView(orderWidgetsCon, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return orderWidgetsCon;
            } catch (Exception ex) {
                LogHelper.error(TAG, ex);
            }
            return null;
        }

        public void onWidgetsParsed(List<?> widgets) {

        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager treat every page as stale on notifyDataSetChanged
            // and rebuild it, so the pages follow a new entity.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Static accessors over a given widget; the adapter uses getContextOf to build each page's
     * WidgetManager.
     */
    public static Context getContextOf(InnerTabsWidget widget) {
        return widget.context;
    }

    public static JSONArray getWidgetsOf(InnerTabsWidget widget) {
        return widget.getWidgets();
    }

    public static int assignCurrentIndex(InnerTabsWidget widget, int value) {
        return widget.currentIndex = value;
    }

    public static void reportCurrentStatus(InnerTabsWidget widget) {
        widget.reportOrderStatus();
    }
}

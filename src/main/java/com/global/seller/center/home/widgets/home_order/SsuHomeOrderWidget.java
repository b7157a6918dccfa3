/*
 * Home-page widget that shows a row of order counters. setPluginData parses the plugin's JSON
 * array into entities (code, title, link) and draws one SsuOrderValueItem per entity. loadData
 * then requests the plugin API, and each element of the reply's model.data sets the value of the
 * entity with the same code, after which the row is redrawn. Successful replies are stored per
 * user under CACHE_KEY, and on a failed request that stored reply is applied instead. The
 * presenter built in the two-argument constructor reports through updateView, which shows the last
 * update time.
 */
package com.global.seller.center.home.widgets.home_order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.business.dynamic.framework.base.SsuWidgetDataEntity;
import com.global.seller.center.foundation.router.service.order.IOrderService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import service.ServiceLocator;
import lib.seller.center.shared.business.dynamic.framework.base.DynamicWidget;
import com.global.seller.center.home.widgets.home_order.HomeOrderPresenter;
import app.resources.ResourceIds;
import com.global.seller.center.middleware.kit.utils.NumberParser;
import config.NavConfig;
import com.global.seller.center.middleware.kit.PreferenceUtil;
import app.base.core.sdk.kit.common.util.DateUtils;
import com.global.seller.center.middleware.log.AppLogger;
import lib.seller.center.shared.middleware.env.country.CountryConfig;
import com.global.seller.center.middleware.track.TrackUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SsuHomeOrderWidget extends DynamicWidget implements HomeOrderContract.View {
    private static final String ORDER_API = "mtop.daraz.merchant.homepage.plugin.orders.data";

    /**
     * Preference key holding the full JSON of the last successful reply, stored under the user id.
     */
    private static final String CACHE_KEY = "order_cache_data";
    private LinearLayout itemContainer;

    /**
     * Counter definitions from setPluginData, in display order; their values are filled from
     * network or cached replies.
     */
    private List<SsuWidgetDataEntity> entities;
    private TextView updateTimeView;
    private View containerView;
    /**
     * Last plugin entity received; loadData reads its API name.
     */
    private SsuPluginEntity pluginEntity;
    private View arrowView;

    public SsuHomeOrderWidget(Context context, WidgetClickListener clickListener) {
        super(context, "HomeOrderWidget", clickListener);
        // This constructor also creates the presenter, which reports back through updateView.
        presenter = new HomeOrderPresenter(this);
    }

    public SsuHomeOrderWidget(Context context, String widgetName, WidgetClickListener clickListener) {
        super(context, widgetName, clickListener);
    }


    /**
     * The server value is read as epoch milliseconds. A positive value is saved under the real
     * seller id; an empty, "-" or unparsable value parses to 0 and falls back to the last saved
     * time. If neither gives a positive time, the label is made invisible but keeps its space.
     */
    private void showUpdateTime(String dateTime) {

        if (TextUtils.isEmpty(dateTime)) {
            dateTime = "-";
        }
        long timeStamp = NumberParser.parseLong(dateTime, 0);
        if (timeStamp > 0) {
            PreferenceUtil.getPreferences(LoginModule.getInstance().getRealSellerId()).putLong("homepage_order_update_time", timeStamp);
        } else {
            timeStamp = PreferenceUtil.getPreferences(LoginModule.getInstance().getRealSellerId()).getLong("homepage_order_update_time", 0);
        }

        if (timeStamp > 0) {
            SimpleDateFormat sdf = DateUtils.createDateFormat("dd/MM/yyyy HH:mm:ss");
            // Vietnam, Thailand and Indonesia are shown in GMT+7 and every other country in GMT+8,
            // so an instant at 01:00 GMT+8 appears as 00:00 in GMT+7.
            if (CountryConfig.isVietnam() || CountryConfig.isThailand() || CountryConfig.isIndonesia()) {
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+7"));
            } else {
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            }
            String format = sdf.format(new Date(timeStamp));
            updateTimeView.setText(format);
            updateTimeView.setVisibility(View.VISIBLE);
        } else {
            updateTimeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows value and saves it under key for the user; an empty or "-" value shows the last saved
     * value instead, if there is one. animColor turns the text red in both branches.
     */
    private void bindTextView(TextView textView, String key, String value, boolean animColor) {
        if (TextUtils.isEmpty(value) || "-".equals(value)) {
            String storedValue = PreferenceUtil.getPreferences(LoginModule.getInstance().getUserId()).getString(key, "");
            if (!TextUtils.isEmpty(storedValue)) {
                textView.setText(storedValue);
                if (animColor) {
                    textView.setTextColor(Color.RED);
                }
            }
        } else {
            textView.setText(value);
            if (animColor) {
                textView.setTextColor(Color.RED);
            }
            PreferenceUtil.getPreferences(LoginModule.getInstance().getUserId()).putString(key, value);
        }
    }

    @Override
    public void bindData() {
    }

    /**
     * reloadOnSuccess and reloadOnError both end loading through onLoadFinished.
     */
    public static void reloadOnSuccess(SsuHomeOrderWidget widget) {
        widget.onLoadFinished();
    }

    /**
     * Returns the live list through a raw List type, so callers cast its elements to
     * SsuWidgetDataEntity, and changes to it change what renderItems draws.
     */
    public static List getEntities(SsuHomeOrderWidget widget) {
        return widget.entities;
    }

    public static void renderEntities(SsuHomeOrderWidget widget) {
        widget.renderItems();
    }

    public static void reloadOnError(SsuHomeOrderWidget widget) {
        widget.onLoadFinished();
    }

    /**
     * Applies the stored reply: each element of model.data sets the value of the first entity with
     * the same code, then the row is redrawn. With nothing stored nothing happens; a JSONException
     * from the stored text is printed and the row is left as it was.
     */
    private void restoreCachedData() {
        String cacheContent = PreferenceUtil.getPreferences(LoginModule.getInstance().getUserId()).getString(CACHE_KEY, "");
        if (!TextUtils.isEmpty(cacheContent)) {
            try {
                JSONObject model = new JSONObject(cacheContent).optJSONObject("model");
                JSONArray jsonArray = model.optJSONArray("data");
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(k);
                    if (jsonObject != null) {
                        // entities must already be set by setPluginData; codes in the reply with
                        // no matching entity are ignored.
                        for (int i = 0; i < entities.size(); i++) {
                            SsuWidgetDataEntity ssuOrderData = entities.get(i);
                            if (TextUtils.equals(ssuOrderData.code, jsonObject.optString("code"))) {
                                ssuOrderData.value = jsonObject.optString("value");
                                break;
                            }
                        }
                    }
                }
                renderItems();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rebuilds the whole row each time: every entity becomes an item with width 0 and weight 1, so
     * four entities get a quarter of the width each, and the last item hides its separator. A null
     * or empty list leaves the existing row untouched.
     */
    private void renderItems() {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        itemContainer.removeAllViews();
        for (int i = 0; i < entities.size(); i++) {
            SsuWidgetDataEntity entity = entities.get(i);
            SsuOrderValueItem item = new SsuOrderValueItem(context);
            item.setData(entity);
            item.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            itemContainer.addView(item);
            if (i == entities.size() - 1) {
                item.hideSeperate();
            }
        }
    }


    /**
     * param is the API name; the request carries an empty parameter map.
     */
    private void requestOrderData(String param) {
        Map<String, String> params = new HashMap<>();
        NetUtil.request(param, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                // Loading is ended first, then the cached values are applied so the row still
                // shows the last known counters.
                reloadOnError(SsuHomeOrderWidget.this);
                restoreCachedData();
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                // Loading is marked finished before the reply is parsed; a reply without
                // model.data is neither cached nor applied.
                reloadOnSuccess(SsuHomeOrderWidget.this);
                if (dataJson != null && !dataJson.isNull("model")) {
                    JSONObject jsonObject = dataJson.optJSONObject("model");
                    if (jsonObject.isNull("data")) {
                        return;
                    }
                    // The whole reply is stored before its values are applied, in the same
                    // model.data shape that restoreCachedData reads.
                    PreferenceUtil.getPreferences(LoginModule.getInstance().getUserId()).putString(CACHE_KEY, dataJson.toString());
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject jo = jsonArray.optJSONObject(k);
                        if (jo != null) {
                            // Same matching as restoreCachedData: an element
                            // {"code":"pending","value":"3"} sets the value of the first entity
                            // coded "pending" to "3", and the inner loop stops there.
                            for (int i = 0; i < getEntities(SsuHomeOrderWidget.this).size(); i++) {
                                SsuWidgetDataEntity ssuOrderData = (SsuWidgetDataEntity) getEntities(SsuHomeOrderWidget.this).get(i);
                                if (TextUtils.equals(ssuOrderData.code, jo.optString("code"))) {
                                    ssuOrderData.value = jo.optString("value");
                                    break;
                                }
                            }
                        }
                    }
                    renderEntities(SsuHomeOrderWidget.this);
                }
            }
        });
    }

    @Override
    public String getUTPageName() {
        return "HP_Order";
    }

    /**
     * Prefers the order service from ServiceLocator. When none is registered, it navigates to the
     * "order/old" path with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing
     * instance of the target instead of stacking a new one.
     */
    private void navigateToOrderList(View view) {
        TrackUtil.trackClick("Page_homepage", "orderList");
        IOrderService orderService = ServiceLocator.getInstance().getService(IOrderService.class);
        if (orderService != null) {
            orderService.gotoOrderListPage();
            return;
        } else {
            Dragon.navigation(context, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("order/old")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .start();
        }

    }

    @Override
    public boolean loadData(boolean useCache) {
        if (pluginEntity != null) {
            SsuPluginEntity.Api api = pluginEntity.api;
            if (api != null && !TextUtils.isEmpty(api.name)) {
                requestOrderData(pluginEntity.api.name);
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        AppLogger.debug("dynamic_fw", logTag, "onCreateView()");
        rootView = inflater.inflate(ResourceIds.LayoutRes2.ssu_home_order_layout, parent, false);
        containerView = rootView.findViewById(ResourceIds.IdRes2.ssu_order_container);

        itemContainer = rootView.findViewById(ResourceIds.IdRes2.ssu_order_item_container);
        updateTimeView = rootView.findViewById(ResourceIds.IdRes2.update_time);
        arrowView = rootView.findViewById(ResourceIds.IdRes2.arrow);

        // Tapping the container opens the order list and records a click for tracking.
        containerView.setOnClickListener((View view) -> {
            navigateToOrderList(view);
        });
        super.onCreateView(inflater, parent);
        return rootView;
    }

    @Override
    public void setPluginData(SsuPluginEntity sourceData) {
        if (sourceData == null) {
            return;
        }
        pluginEntity = sourceData;
        String data = sourceData.data;
        try {
            // The list is replaced before parsing. If parsing fails part-way, the entities read so
            // far are kept and the failure is only logged.
            entities = new ArrayList<>();
            com.alibaba.fastjson.JSONArray array = JSON.parseArray(data);
            for (int index = 0; index < array.size(); index++) {
                com.alibaba.fastjson.JSONObject item = array.getJSONObject(index);
                SsuWidgetDataEntity entity = new SsuWidgetDataEntity();
                entity.code = item.getString("code");
                entity.linkUrl = item.getString("linkUrl");
                entity.title = item.getString("title");
                entities.add(entity);
            }
        } catch (Exception e) {
            AppLogger.debug("dynamic_fw", logTag, "setPluginData() parse failed: " + e);
        }
        // Titles are drawn at once; values arrive later through loadData.
        renderItems();
        SsuPluginEntity.Api api = sourceData.api;
        if (api == null) {
            return;
        }
        String name = api.name;
    }

    @Override
    public void updateView(HomeOrderEntity entity) {
        AppLogger.debug("dynamic_fw", logTag, "updateView()");
        // A null entity is reported as a failure to AppMonitor, and the update time is left
        // unchanged.
        if (entity == null) {
            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "home_order", "");
            return;
        }

        showUpdateTime(entity.lastUpdate);
    }
}

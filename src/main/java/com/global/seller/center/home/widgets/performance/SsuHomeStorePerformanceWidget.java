/*
 * Shows a row of store performance metrics on the home screen and opens the performance page when
 * tapped. setPluginData turns the plugin's JSON array into entities holding code, linkUrl and
 * title. It draws them right away and keeps the API name. loadData posts to that API, and the
 * success handler copies each returned value into the entity with the same code, then redraws the
 * row. The entity list is shared between these steps: the response handler updates those same
 * objects in place, and loadData sends nothing until setPluginData has supplied an API name.
 */
package com.global.seller.center.home.widgets.performance;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.business.dynamic.framework.base.SsuWidgetDataEntity;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.widgets.home_order.SsuOrderValueItem;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import lib.seller.center.shared.business.dynamic.framework.base.DynamicWidget;
import app.platform.common.base.home.R;
import config.NavConfig;
import com.global.seller.center.middleware.kit.PreferenceUtil;
import com.global.seller.center.middleware.log.AppLogger;
import com.global.seller.center.middleware.track.TrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SsuHomeStorePerformanceWidget extends DynamicWidget {

    /**
     * Row that gets one equally weighted item view per entity; assigned in initViews from the
     * inflated layout.
     */
    private LinearLayout itemContainer;

    /**
     * Metric definitions from plugin config; response values are written into these same objects,
     * so the row keeps config order after every reload.
     */
    private List<SsuWidgetDataEntity> dataEntities;
    /**
     * Request name from plugin config; while it is empty, loadData sends no request.
     */
    private String apiName;

    public SsuHomeStorePerformanceWidget(Context context, WidgetClickListener clickListener) {
        this(context, "HomeOrderWidget", clickListener);
    }

    public SsuHomeStorePerformanceWidget(Context context, String widgetName,
                                         WidgetClickListener clickListener) {
        super(context, widgetName, clickListener);

    }

    // Shows the given text and caches it per user; falls back to the cached text when none is given.
    private void bindCachedText(TextView textView,String key,String text,boolean isUnHandle) {
        // A lone "-" counts as missing, just like empty text, so it neither replaces the shown
        // text nor overwrites the cached value.
        if(!TextUtils.isEmpty(text)&&!"-".equals(text)) {
            textView.setText(text);
            if(isUnHandle) {
                textView.setTextColor(Color.RED);
            }
            PreferenceUtil.forUser(LoginModule.getInstance().getUserId()).putString(key,text);
        } else {
            // The cache is keyed by the current user id; when this is empty too, the view keeps
            // whatever text it already had.
            String cacheText = PreferenceUtil.forUser(LoginModule.getInstance().getUserId()).getString(key,"");
            if(!TextUtils.isEmpty(cacheText)) {
                textView.setText(cacheText);
                if(isUnHandle) {
                    textView.setTextColor(Color.RED);
                }
            }
        }
    }

    private void populateItems() {
        // With no entities the container is left as it is rather than cleared.
        if(dataEntities == null || dataEntities.isEmpty()) {
            return;
        }

        // The row is rebuilt from scratch on every call, so the call from setPluginData and later
        // calls after each response do not stack duplicate items.
        itemContainer.removeAllViews();

        for(int i=0;i<dataEntities.size();i++) {
            SsuWidgetDataEntity dataEntity = dataEntities.get(i);
            SsuOrderValueItem valueItem = new SsuOrderValueItem(context);
            valueItem.setData(dataEntity);
            // Width 0 with weight 1 splits the row evenly, so three entities get a third of the
            // width each.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1.0f;
            valueItem.setLayoutParams(layoutParams);
            valueItem.hideArrow();
            itemContainer.addView(valueItem);
            // Only the last item drops its separator, so three items show two separators between
            // them.
            if(i == dataEntities.size()-1) {
                valueItem.hideSeperate();
            }
        }
    }

    private void fetchPerformanceData(String apiName) {
        NetUtil.postDefaultMap(apiName, new HashMap(), new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMessage, JSONObject data) {
                // Loading is reported as finished on error too, and the values already on screen
                // stay unchanged.
                onLoadFinished();
            }

            @Override public void onResponseSuccess(String retCode, String retMessage, JSONObject data) {
                // onLoadFinished runs before the payload is checked, so the load also ends when
                // model or data is absent.
                onLoadFinished();
                if(data == null || data.isNull("model") || data.optJSONObject("model").isNull("data")) {
                    return;
                }
                JSONArray itemDatas =  data.optJSONObject("model").optJSONArray("data");
                // Each response item updates the first entity with an equal code. For entities A
                // and B and a response of [{code B, value 5}], only B.value becomes "5". A keeps
                // its earlier value, and response codes with no match are ignored.
                for(int index=0;index<itemDatas.length();index++) {
                    JSONObject itemData = itemDatas.optJSONObject(index);
                    if(itemData == null) {
                        continue;
                    }
                    for(int dataIdx=0;dataIdx<dataEntities.size();dataIdx++) {
                        SsuWidgetDataEntity dataEntity = dataEntities.get(dataIdx);
                        if(TextUtils.equals(dataEntity.code,itemData.optString("code"))){
                            // optString gives "" when the item has no value.
                            dataEntity.value = itemData.optString("value");
                            break;
                        }
                    }
                }
                populateItems();
            }
        });
    }

    private void initViews(View view) {
        itemContainer = (LinearLayout)view.findViewById(R.id.ssu_performance_item_container);
        // The whole widget acts as a single tap target.
        view.setOnClickListener(v->{
            openPerformancePage(v);
        });
    }

    private void openPerformancePage(View view) {
        Dragon.navigation(context, NavUri.get()
                .scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("/ssu/performance")
        )
                .start();
        TrackUtil.trackClick("Page_homepage", "storePerformance");
    }

    @Override
    public void bindData() {
        AppLogger.d("dynamic_fw", widgetName, "bindData()");
    }

    @Override
    public String getUTPageName() {
        return "HP_Order";
    }

    @Override
    public boolean loadData(boolean isReLogin) {
        // Returns false when no API name is known; true only means a request was sent, not that
        // data has arrived.
        if(TextUtils.isEmpty(apiName)) {
            return false;
        }
        fetchPerformanceData(apiName);
        return true;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container) {
        AppLogger.d("dynamic_fw", widgetName, "onCreateView()");
        // rootView must be assigned before initViews and the base call, which both work on it.
        rootView = inflater.inflate(R.layout.ssu_home_store_performance, container, false);
        initViews(rootView);
        // Views are bound and rootView is set before the base call runs.
        super.onCreateView(inflater, container);
        return rootView;
    }

    @Override
    public void setPluginData(SsuPluginEntity pluginData) {
        // A null plugin leaves the previous entities and API name in place.
        if (pluginData == null) {
            return;
        }
        String rawData = pluginData.data;
        try {
            // A new list replaces the old one before parsing, so only entries parsed before any
            // exception remain.
            dataEntities = new ArrayList<>();
            com.alibaba.fastjson.JSONArray widgetList = JSON.parseArray(rawData);
            for(int i=0;i<widgetList.size();i++) {
                com.alibaba.fastjson.JSONObject object = widgetList.getJSONObject(i);
                SsuWidgetDataEntity dataEntity = new SsuWidgetDataEntity();
                dataEntity.code = object.getString("code");
                dataEntity.linkUrl = object.getString("linkUrl");
                dataEntity.title = object.getString("title");
                dataEntities.add(dataEntity);
            }
        } catch (Exception ex) {

        }

        // Titles are drawn now; the values come later from loadData.
        populateItems();

        SsuPluginEntity.Api api = pluginData.api;
        if (api == null) {
            return;
        }
        // apiName changes only when the plugin carries an api; otherwise the previous name stays.
        apiName = api.name;
    }
}

/*
 * Drives a home campaign widget that shows a total count and a paged campaign list, and opens a
 * link or a campaign detail page when tapped. Data arrives either inline through setPluginData or
 * from a network request to the API named in the plugin entity. Both paths go through
 * applyPluginEntity, with a flag telling them apart. The skipLoad flag lets inline data suppress
 * the next loadData request once. The views must be bound in onCreateView before any data is
 * applied, because the apply path writes straight to the count text and the list.
 */
package com.global.seller.center.home.widgets.campaign.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.home.campaign.dto.CampaignItemData;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.router.api.INavigatorService;

import service.ServiceLocator;
import lib.seller.center.shared.business.dynamic.framework.base.DynamicWidget;
import app.resources.ResourceIds;
import config.NavConfig;
import com.global.seller.center.middleware.log.AppLogger;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SsuCampaignWidget extends DynamicWidget implements SsuCampaignListView.CampaignItemClickListener {

    private SsuCampaignListView listView;

    private TextView numberTextView;

    private ViewGroup titleLayout;

    private String linkUrl;

    /**
     * Set only when inline data from setPluginData has been rendered; loadData clears it on its
     * next call and skips that one request.
     */
    private boolean skipLoad = false;

    /**
     * 请求活动列表的接口
     */
    private String apiName;

    public SsuCampaignWidget(Context context, WidgetClickListener widgetClickListener) {
        super(context, "campaigns", widgetClickListener);
    }

    public SsuCampaignWidget(Context context, String widgetName, WidgetClickListener widgetClickListener) {
        super(context, widgetName, widgetClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        AppLogger.d("dynamic_fw", widgetName, "onCreateView()");
        this.rootView = inflater.inflate(ResourceIds.LayoutRes2.ssu_campaigns_widget, container, false);
        // Binding comes before super.onCreateView and before any data arrives, because
        // applyPluginEntity uses listView and numberTextView without null checks.
        bindViews(this.rootView);
        super.onCreateView(inflater, container);
        initExtra();
        return this.rootView;
    }

    @Override
    public void setPluginData(SsuPluginEntity pluginData) {

        if (pluginData == null) {
            return;
        }
        applyPluginEntity(true, pluginData);


    }

    /**
     * isData is true for entities from setPluginData and false for those parsed from a network
     * response. With false, an empty data field does not start another request and skipLoad is not
     * set, which stops a response from causing a request loop.
     */
    private void applyPluginEntity(boolean isData, SsuPluginEntity pluginData) {
        if (pluginData == null) {
            return;
        }
        //说明获取了api，需要重新请求
        if (pluginData.api != null) {
            apiName = pluginData.api.name;
        }
        // With no inline data from setPluginData the list is requested instead; without an apiName
        // this only ends the loading state.
        if (TextUtils.isEmpty(pluginData.data)) {
            if (isData) {
                fetchData();
            }
            return;
        }

        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(pluginData.data);
        // linkUrl is updated only when the entity carries data, so an entity without data leaves
        // the earlier title link in place.
        linkUrl = pluginData.linkUrl;
        if (jsonObject == null) {
            return;
        }

        // getIntValue yields 0 when totalCount is missing, and the count is shown even if dataList
        // is then absent.
        numberTextView.setText(jsonObject.getIntValue("totalCount") + "");
        if (jsonObject.getJSONArray("dataList") == null) {
            return;
        }
        if (isData) {
            skipLoad = true;
        }
        try {
            // The array is serialized again so it can be parsed into typed items. Any parse or
            // binding exception is swallowed and leaves the previous list showing.
            List<CampaignItemData> campaigns = JSON.parseArray(jsonObject.getJSONArray("dataList").toJSONString(), CampaignItemData.class);
            listView.setData(campaigns);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean loadData(boolean fromRefresh) {
        // Returns false when inline data has already been rendered, so only one refresh cycle is
        // skipped.
        if (skipLoad) {
            skipLoad = false;
            return false;
        }
        fetchData();
        return true;
    }

    private void fetchData() {
        if (TextUtils.isEmpty(apiName)) {
            onLoadFinished();
            return;
        }
        HashMap<String, String> uriParams = new HashMap<>();
        // The request sends no parameters and only names the API and version 1.0.
        NetUtil.postMapAsync(apiName, "1.0", uriParams, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject jsonObject) {
                onLoadFinished();
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject jsonObject) {
                // The loading state ends before the body is checked, so a response without a model
                // still finishes loading.
                onLoadFinished();
                if (jsonObject == null || jsonObject.isNull("model")) {
                    return;
                }
                // The model object is turned back into a string so fastjson can map it onto
                // SsuPluginEntity.
                SsuPluginEntity entity = JSON.parseObject(jsonObject.optJSONObject("model").toString(), SsuPluginEntity.class);
                applyPluginEntity(false, entity);
            }
        });
    }

    private void bindViews(View rootView) {
        listView = rootView.findViewById(ResourceIds.IdRes2.campaign_widget_list_view);
        numberTextView = rootView.findViewById(ResourceIds.IdRes2.campaign_widget_num);
        titleLayout = rootView.findViewById(ResourceIds.IdRes2.campaign_widget_title_layout);
        titleLayout.setOnClickListener(v -> {
            onTitleClick(v);
        });
        listView.setItemClickListener(this);
    }

    private void onTitleClick(View v) {
        // Without a link the title tap does nothing.
        if (!TextUtils.isEmpty(linkUrl)) {
            INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
            navigatorService.navigate(context, linkUrl);
        }
    }

    private void initExtra() {

    }

    @Override
    public void clickCampaignItem(int position, CampaignItemData data) {
        // Opens the campaign detail route built from the configured scheme and host, passing the
        // item's id as sceneId and its bizType.
        Dragon.navigation(context,
                NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/detail"))
                .thenExtra()
                .putString("sceneId", data.id)
                .putInt("bizType", data.bizType)
                .start();

    }
}

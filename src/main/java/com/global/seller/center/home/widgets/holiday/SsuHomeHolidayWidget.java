/*
 * Home-page widget that shows a holiday-mode message and an action button built from plugin data
 * supplied by the dynamic widget framework. setPluginData fills the text, makes the button open a
 * form page and post a HolidayModeChangeEvent, and records the API name. loadData only reports
 * whether that name was recorded and starts no request itself. The two-argument constructor
 * registers the widget under a fixed name; the other lets the caller choose it.
 */
package com.global.seller.center.home.widgets.holiday;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.plugin.widget.event.HolidayModeChangeEvent;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import lib.seller.center.shared.business.dynamic.framework.base.DynamicWidget;
import app.resources.ResourceIds;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SsuHomeHolidayWidget extends DynamicWidget {

    private TextView messageView;
    private TextView actionView;
    /**
     * Set by setPluginData from the plugin's api entry; loadData returns false while it is empty.
     */
    private String widgetApiName;


    public SsuHomeHolidayWidget(Context context, WidgetClickListener clickListener) {
        super(context, "sellerholidaymode", clickListener);
    }

    public SsuHomeHolidayWidget(Context context, String widgetName, WidgetClickListener clickListener) {
        super(context, widgetName, clickListener);
    }

    @Override
    public boolean loadData(boolean isPullToRefresh) {
        if (TextUtils.isEmpty(widgetApiName)) {
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {

        // The view is inflated without attaching it to the parent; rootView, an inherited field,
        // is what this method returns.
        View view = inflater.inflate(ResourceIds.LayoutRes2.ssu_home_holiday_mode_layout, parent, false);
        rootView = view;
        bindViews(view);
        super.onCreateView(inflater, parent);

        return rootView;
    }

    /**
     * Sends holidayMode "1" to the given API, and either outcome ends the widget's loading state
     * through onLoadFinished; an empty API name returns without a request.
     */
    private void setHolidayMode(String api) {
        if (TextUtils.isEmpty(api)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("holidayMode", "1");
        NetUtil.request(api, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                reloadOnError(SsuHomeHolidayWidget.this);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                reloadOnSuccess(SsuHomeHolidayWidget.this);
                if (dataJson != null && !dataJson.isNull("model")) {
                    JSONObject jsonObject = dataJson.optJSONObject("model");
                    if (jsonObject.isNull("data")) {

                    }
                }
            }
        });

    }

    /**
     * Both reload helpers end loading through onLoadFinished in the same way.
     */
    public static void reloadOnError(SsuHomeHolidayWidget widget) {
        widget.onLoadFinished();
    }

    public static void reloadOnSuccess(SsuHomeHolidayWidget widget) {
        widget.onLoadFinished();
    }

    private void bindViews(View rootView) {
        actionView = rootView.findViewById(ResourceIds.IdRes2.holiday_mode_tip_action);
        messageView = rootView.findViewById(ResourceIds.IdRes2.holiday_mode_tip_msg);
    }

    @Override
    public void setPluginData(SsuPluginEntity sourceData) {
        // A null entity leaves the widget unchanged.
        if (sourceData == null) {
            return;
        }
        messageView.setText(sourceData.description);
        SsuPluginEntity.More more = sourceData.more;
        // Without a more entry the action keeps its current text, but the click listener below is
        // still installed.
        if (more != null) {
            actionView.setText(more.title);
        }
        actionView.setOnClickListener((View view) -> {
            QAPInstance.getInstance().openPageByPath(view.getContext(), "qap:///common-form-page.js?groupId=1");
            // The event is posted on the default EventBus, so subscribers registered there are
            // told the holiday mode may change.
            EventBus.getDefault().post(new HolidayModeChangeEvent());

        });
        SsuPluginEntity.Api api = sourceData.api;
        // A null api returns early and leaves any earlier widgetApiName in place.
        if (api == null) {
            return;
        }


        widgetApiName = api.name;

    }
}

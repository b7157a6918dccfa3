/*
 * Displays a PelriTo template whose template and model come from the widget entity's data, not
 * from the network reply. createContentView builds pelriToView and must run before updateView,
 * which reads and changes that view's layout params. bindData and the presenter callback both end
 * in updateView, which either shrinks the view to nothing or renders the template with its model.
 */
package com.global.seller.center.business.dynamic.framework.pelrito;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.PelriToWidget;
import com.global.seller.center.dx.sdk.PelriToView;
import com.global.seller.center.middleware.log.LogHelper;

/**
 * Renders a PelriTo template taken from widgetData; the json passed to updateView is only logged.
 */
public class PelritoWidget extends PelriToWidget implements PelritoContract.View {

    public static final String TAG = PelritoWidget.class.getSimpleName();

    public PelritoWidget(Context context, WidgetClickListener widgetClickListener) {
        super(context, "pelriTo", widgetClickListener);
    }

    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", TAG, "bindData()");
        // Passing null works because updateView reads the template and model from widgetEntity
        // itself.
        updateView(null);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "onCreateView()");
        // Stored in the inherited field that updateView later resizes and renders into.
        pelriToView = new PelriToView(context);
        pelriToView.setEngineRouter(engine);
        pelriToView.setBackgroundColor(Color.WHITE);
        // Full width with content height; updateView restores these values after a zero-size pass.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pelriToView.setLayoutParams(lp);
        contentView = pelriToView;
        return contentView;
    }

    @Override
    public void onNetworkTaskFinished() {
        LogHelper.debugWithTag("dynamic_fw", TAG, "onNetworkTaskFinished()");
        // The listener is optional; without one, the end of the task is only logged.
        if (networkTaskListener != null) {
            networkTaskListener.onNetworkTaskFinished();
        }
    }

    public JSONObject getModel() {
        // The cast expects a fastjson JSONObject; a model value of any other type throws
        // ClassCastException here.
        return (JSONObject) widgetEntity.data.model;
    }

    public JSONObject getTemplate() {
        return (JSONObject) widgetEntity.data.template;
    }

    @Override
    public void updateView(String json) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "updateView(), jsonObject = " + json);
        JSONObject template = getTemplate();
        JSONObject model = getModel();
        // With no template the method changes nothing, so the view keeps its previous size and
        // content.
        if (null == template) {
            LogHelper.info(TAG, "updateView, no template data for dx");
            return;
        }
        if (null == model) {
            // no model data: collapse the view
            ViewGroup.LayoutParams lp = pelriToView.getLayoutParams();
            // Setting the size to zero, rather than changing visibility, frees the space while the
            // view stays in the hierarchy.
            lp.height = 0;
            lp.width = 0;
            pelriToView.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = pelriToView.getLayoutParams();
            // This reset is needed because an earlier call may have shrunk the view to zero.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            pelriToView.setLayoutParams(lp);
            String name = template.getString("name");
            String url = template.getString("androidUrl");
            // fastjson's getLongValue gives 0 when "version" is absent.
            long version = template.getLongValue("version");
            pelriToView.setTemplateInfo(name, url, version);
            pelriToView.renderView(model);
        }
    }
}

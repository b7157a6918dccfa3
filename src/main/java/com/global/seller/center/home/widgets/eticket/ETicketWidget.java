/*
 * The constructor sets up the presenter, and through it the model. createContentView builds the
 * PelriToView that becomes the root. updateView is the single place that sizes and renders that
 * view, whether data comes from bindData's entity model or from the presenter after a network
 * load. updateView needs createContentView to have run first, since it reads pelriToView's layout
 * params.
 */
package com.global.seller.center.home.widgets.eticket;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.PelriToWidget;
import com.global.seller.center.dx.sdk.PelriToView;
import com.global.seller.center.middleware.log.LogHelper;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/**
 * Renders the e-ticket payload with a PelriTo template. With no usable payload it shrinks to a
 * strip 1 px tall and 0 wide.
 */
public class ETicketWidget extends PelriToWidget implements ETicketContract.View {
    private static final String TAG = ETicketWidget.class.getSimpleName();

    public ETicketWidget(Context context, WidgetClickListener widgetClickListener) {
        super(context, "ETicketWidget", widgetClickListener);
        // presenter is inherited. The ETicketPresenter also creates the model, which later calls
        // back into updateView.
        this.presenter = new ETicketPresenter(this);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "onCreateView()");
        this.pelriToView = new PelriToView(this.context);
        this.pelriToView.setEngineRouter(this.engine);
        // -1 is the packed ARGB value for opaque white.
        this.pelriToView.setBackgroundColor(-1);
        // The view is stored as the inherited rootView as well as being returned.
        this.rootView = this.pelriToView;
        ViewGroup.LayoutParams viewLayoutParams =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Starts at full width and wrap-content height. updateView overwrites these params in
        // place on every call.
        this.pelriToView.setLayoutParams(viewLayoutParams);
        return this.pelriToView;
    }

    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", TAG, "bindData()");
        // widgetEntity.data.model must be non-null here. Its toString text is reparsed by
        // updateView, the same path that network data takes.
        updateView(this.widgetEntity.data.model.toString());
    }

    @Override
    public void updateView(String jsonData) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "updateView(), jsonObject = " + jsonData);
        // fastjson returns null for null text, which is what the presenter passes on a network
        // error.
        JSONObject jsonObject = JSON.parseObject(jsonData);
        if (jsonObject == null) {
            ViewGroup.LayoutParams layoutParams = this.pelriToView.getLayoutParams();
            // Mutates the existing params object and sets it back, so that the new size triggers a
            // relayout.
            layoutParams.height = 1;
            layoutParams.width = 0;
            this.pelriToView.setLayoutParams(layoutParams);
        } else {
            // getBooleanValue treats a missing "fullscreen" key as false, so wrap-content height
            // is the default.
            boolean fullScreen = jsonObject.getBooleanValue("fullscreen");

            DXTemplateItem templateItem = new DXTemplateItem();
            JSONObject templateJSON = jsonObject.getJSONObject("template");
            // With a "template" object, the three values come from its "version", "name" and
            // "androidUrl" keys; missing keys yield 0 and null through getLongValue and getString.
            if (templateJSON != null) {
                templateItem.b = templateJSON.getLongValue("version");
                templateItem.a = templateJSON.getString("name");
                templateItem.c = templateJSON.getString("androidUrl");
            } else {
                // Without a "template" object, a built-in name at version 1 and an empty third
                // value are used.
                templateItem.b = 1L;
                templateItem.a = "seller_workbench_component_eticket";
                templateItem.c = "";
            }
            // Template info is set here, ahead of the renderView call at the end of this branch.
            this.pelriToView.setTemplateInfo(templateItem.a, templateItem.c, templateItem.b);
            ViewGroup.LayoutParams layoutParams = this.pelriToView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // With fullscreen true the view is MATCH_PARENT by MATCH_PARENT; with false it is
            // MATCH_PARENT by WRAP_CONTENT. Either way this undoes the 1-by-0 size left by an
            // earlier empty update.
            layoutParams.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            // The inner PelriTo content gets its own params, and fullscreen also centres it.
            if (fullScreen) {
                FrameLayout.LayoutParams viewLayoutParam =
                    new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                viewLayoutParam.gravity = Gravity.CENTER;
                this.pelriToView.setPelriToLayoutParams(viewLayoutParam);
            } else {
                FrameLayout.LayoutParams viewLayoutParam =
                    new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                this.pelriToView.setPelriToLayoutParams(viewLayoutParam);
            }
            this.pelriToView.setLayoutParams(layoutParams);
            // The whole payload, not just the template part, is handed to the renderer.
            this.pelriToView.renderView(jsonObject);
        }
    }

    @Override
    public void onNetworkTaskFinished() {
        LogHelper.debugWithTag("dynamic_fw", TAG, "onNetworkTaskFinished()");
        // networkTaskListener is inherited and optional; with none attached, the finish signal is
        // dropped.
        if (this.networkTaskListener != null) {
            this.networkTaskListener.onNetworkTaskFinished();
        }
    }

}

/*
 * Puts a full-size error panel, built by the registered page-load proxy, over a page's container
 * view and takes it off again. Each show path fills an ErrorInfo and hands it to addErrorView,
 * which first removes any view already carrying the previous_error_view id and then tags the new
 * one with that id. That tag is the only shared state, so one page shows at most one error view at
 * a time and hideErrorView can find it. The typed showErrorView picks a button action and fills
 * blank texts from string resources before display.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.impl.TriverErrorView;
import com.alibaba.garbero.kit.api.model.ErrorInfo;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.shop.sellercenter.R;

import app.lifecycle.AppExitAction;
import app.lifecycle.PageLoadContext;
import app.util3.ResourceStrings;

import java.util.Map;

public class GarberoDefaultErrorView implements ErrorView, TriverErrorView {
    public Context context;

    public GarberoDefaultErrorView(Context context) {
        this.context = context;
    }

    public final void addErrorView(Page page, final ErrorInfo info) {
        IPageLoadProxy iPageLoadProxy = RVProxy.get(IPageLoadProxy.class);
        // Every link from page to container view is checked, and a null anywhere skips the whole
        // call without showing anything.
        if( page != null && page.getPageContext() != null && page.getPageContext().getPageContainer() != null && page.getPageContext().getPageContainer().getView() != null) {
            ViewGroup viewGroup = page.getPageContext().getPageContainer().getView();
            // Finding and removing the earlier view by its id keeps repeated errors from stacking
            // on top of each other.
            View prevErrorView = viewGroup.findViewById(R.id.previous_error_view);
            if (prevErrorView != null) {
                viewGroup.removeView(prevErrorView);
            }
            View errorView = iPageLoadProxy.getErrorView(context, new PageLoadContext(page, new AppExitAction(page.getApp())), info);
            // The id is what later calls use to find this view, so it must be set before the view
            // is added.
            errorView.setId(R.id.previous_error_view);
            viewGroup.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void hideErrorView(Page page) {
        if( page != null && page.getPageContext() != null && page.getPageContext().getPageContainer() != null && page.getPageContext().getPageContainer().getView() != null) {
            ViewGroup viewGroup = page.getPageContext().getPageContainer().getView();
            View prevErrorView = viewGroup.findViewById(R.id.previous_error_view);
            if (prevErrorView != null) {
                viewGroup.removeView(prevErrorView);
            }
        }
    }

    @Override
    public void showErrorView(Page page, String title, int errorCode, String errorMsg, String subTitle) {
        IPageLoadProxy iPageLoadProxy = RVProxy.get(IPageLoadProxy.class);
        ErrorInfo info = new ErrorInfo();
        info.errorCode = Integer.toString(errorCode);
        info.errorMsg = errorMsg;
        info.errorTitle = title;
        info.subTitle = subTitle;
        // This path always offers a back button, whatever the code or message.
        info.buttonAction = ErrorInfo.buttonActionType.back;
        addErrorView(page, info);
    }

    @Override
    public void showErrorView(Page page, int type, String errorCode, String errorMsg, String subTitle, String errorLogo) {
        final ErrorInfo info = new ErrorInfo();
        info.errorCode = errorCode;
        info.errorMsg = errorMsg;
        info.subTitle = subTitle;
        info.errorLogo = errorLogo;

        // Type 3 asks for an update, 1 offers refresh and 2 offers back; any other type leaves
        // buttonAction unset and fills in no default texts.
        switch (type) {
        case 3:
            info.buttonAction = ErrorInfo.buttonActionType.update;
            String updateUrl = "https://huodong.m.taobao.com/act/snipcode.html";
            // A non-empty "updateUrl" in the "garbero_common_config" group replaces the built-in
            // address, while a missing group or an empty value keeps the default.
            Map<String, String> extraConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
            if(extraConfig != null && !TextUtils.isEmpty(extraConfig.get("updateUrl"))) {
                updateUrl = extraConfig.get("updateUrl");
            }
            info.buttonText = ResourceStrings.getString(context, R.string.garbero_update_tip);
            info.buttonUrl = updateUrl;
            // Caller text wins, and resource strings fill only a null or empty message or
            // subtitle.
            if (TextUtils.isEmpty(info.errorMsg)) {
                info.errorMsg = ResourceStrings.getString(context, R.string.garbero_version_too_lower);
            }
            if (TextUtils.isEmpty(info.subTitle)) {
                info.subTitle = ResourceStrings.getString(context, R.string.garbero_must_update_info);
            }
            break;
        case 1:
            info.buttonAction = ErrorInfo.buttonActionType.refresh;
            if (TextUtils.isEmpty(info.errorMsg)) {
                info.errorMsg = ResourceStrings.getString(context, R.string.garbero_wait_title);
            }
            if (TextUtils.isEmpty(info.subTitle)) {
                info.subTitle = ResourceStrings.getString(context, R.string.garbero_wait_tip);
            }
            break;
        case 2:
            info.buttonAction = ErrorInfo.buttonActionType.back;
            if (TextUtils.isEmpty(info.errorMsg)) {
                info.errorMsg = ResourceStrings.getString(context, R.string.garbero_wait_title);
            }
            if (TextUtils.isEmpty(info.subTitle)) {
                info.subTitle = ResourceStrings.getString(context, R.string.garbero_wait_tip2);
            }
            break;
        default:
            break;
        }
        // The title is copied after the defaults are filled in, so type 1 with an empty message
        // gets the wait-title string as both its message and its title.
        info.errorTitle = info.errorMsg;
        addErrorView(page, info);
    }

    @Override
    public boolean enableShowErrorPage() {
        return true;
    }
}

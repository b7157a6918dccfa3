/*
 * Shows a full-page error view in a title-bar action slot and decides which left button it offers.
 * showError fills the title, subtitle, icon and an error record carrying app details. It then
 * picks the left button: an explicit link, a back action, a server-fetched error guide, or the
 * refresh/retry button from updateRetryButton. When the guide request is sent, the tasks behind
 * ErrorGuideListener later use this object's errorView and setLeftButton. bindPage and createView
 * must run before showError, because it reads page, context and errorView.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.util3.TalrenorAppHelper;
import app.util3.CommonUtils2;
import app.util3.ResourceStrings;
import app.widget.config.ZalvoVexController;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.garbero.kit.api.model.ErrorInfo;
import com.alibaba.garbero.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.RetryCache;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.garbero.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.error.ErrorGuideParams;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.component.error.Error;

import java.util.HashMap;
import java.util.Map;

import titlebar.TitleBarAction;
import kiterror.ErrorGuideRequest;

/**
 * 错误页面
 *
 * @see TitleBarAction
 */
public class ErrorPageAction extends TitleBarAction {
    /**
     * Public because ApplyErrorGuideTask reads errorView directly.
     */
    public TBErrorView errorView;
    /**
     * Taken from createView's argument. showError, setLeftButton and updateRetryButton use it for
     * strings, network checks and routing, so they depend on createView having run.
     */
    public Context context;
    private Page page;

    @Override
    public void bindPage(Page page) {
        super.bindPage(page);
        this.page = page;
    }

    @Override
    public View createView(Context context) {
        // The context is replaced on every call, but the error view is created only once, so later
        // calls return the view built with the first context.
        this.context = context;
        if (errorView == null) {
            errorView = new TBErrorView(context);
            errorView.setBackgroundColor(Color.parseColor("#f4f4f4"));
        }
        return errorView;
    }

    /**
     * Replaces the left button with a link and makes it visible, even after showError hid it.
     */
    public final void setLeftButton(String buttonText, final String buttonUrl) {
        errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RVProxy.get(IRouterProxy.class).openURL(context, page, buttonUrl, new Bundle(), null);
                // The app exits 1000 ms after the URL is opened, on the main thread.
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        page.getApp().exit();
                    }
                }, 1000L);
            }
        });
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
    }

    /**
     * Sets up the refresh button only for windmill apps and for apps that are neither windmill nor
     * embedded; embedded non-windmill apps are left unchanged. With retry false, a click reloads
     * the page. With retry true, a click raises the RetryCache count, stores it in the start
     * params under garberoErrorRetryTime and restarts the app.
     */
    public final void updateRetryButton(final boolean retry) {
        if (this.page.getApp().isWindmillApp()) {
            // The listener captures the cache fetched now and increments that same object on every
            // click.
            final RetryCache retryCache = page.getApp().getData(RetryCache.class);
            errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT,
                    ResourceStrings.getString(context, R.string.garbero_kit_refresh_page), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!retry) {
                                // When config disables embedded web reload and the render type is
                                // "h5", the reload click does nothing and the error view stays.
                                if (ZalvoVexController.isEmbedWebReloadDisabled() && page!=null&&page.getApp()!=null && TextUtils.equals("h5", TalrenorAppHelper.getRenderType(page.getApp().getStartParams()))) {
                                    return;
                                }
                                // INVISIBLE keeps the view's layout space while the page reloads.
                                errorView.setVisibility(View.INVISIBLE);
                                page.reload();
                            } else if (page.getApp().getStartParams() != null){// 兼容启动参数空的场景
                                retryCache.retryTime ++;
                                page.getApp().getStartParams().putInt("garberoErrorRetryTime", retryCache.retryTime);
                                page.getApp().restart();
                                // Example: a cached count of 2 becomes 3 on click, the app
                                // restarts and the button is hidden; counts of 0, 1 and 2 leave it
                                // shown.
                                if (retryCache.retryTime >= 3) {
                                    errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
                                }
                            } else {
                                page.getApp().restart();
                                errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
                            }
                        }
                    });
            // 重试次数达到3次时，隐藏重试按钮
            if (null != retryCache && retryCache.retryTime < 3) {
                // A null cache also hides the button, so it is offered only when a RetryCache
                // exists with fewer than 3 tries.
                errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
            } else {
                errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
            }
        } else if(!this.page.getApp().isEmbedApp()) {
            final RetryCache retryCache = page.getApp().getData(RetryCache.class);
            errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT,
                    ResourceStrings.getString(context, R.string.garbero_kit_refresh_page), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!retry) {
                                if (ZalvoVexController.isEmbedWebReloadDisabled() && page!=null&&page.getApp()!=null && TextUtils.equals("h5", TalrenorAppHelper.getRenderType(page.getApp().getStartParams()))) {
                                    return;
                                }
                                errorView.setVisibility(View.INVISIBLE);
                                page.reload();
                            } else {
                                // The count is stored only when start params are present.
                                retryCache.retryTime ++;
                                if (page.getApp().getStartParams() != null) {
                                    page.getApp().getStartParams().putInt("garberoErrorRetryTime", retryCache.retryTime);
                                }
                                page.getApp().restart();
                                if (retryCache.retryTime >= 3) {
                                    errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
                                }
                            }
                        }
                    });
            // 重试次数达到3次时，隐藏重试按钮
            if (null != retryCache && retryCache.retryTime < 3) {
                errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
            } else {
                errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
            }
        }
    }

    public final void onAppReady(VelreRia app) {
    }

    /**
     * The title is always set. The subtitle is set only while the network is connected, and then
     * falls back to the refresh tip; that fallback is also written back into info.
     */
    public void showError(final ErrorInfo info, final boolean retry) {
        errorView.setTitle(info.errorTitle);
        if (isNetworkConnected(context)) {
            if (TextUtils.isEmpty(info.subTitle)) {
                info.subTitle = ResourceStrings.getString(context, R.string.garbero_kit_refresh_tip);
            }
            errorView.setSubTitle(info.subTitle);
        }
        if (!TextUtils.isEmpty(info.errorLogo)) {
            errorView.setIconUrl(info.errorLogo);
        } else {
            // When there is no logo, only tool-frame apps whose sub type is neither "14" nor "16"
            // get the fixed default icon; all others keep the view's own icon.
            if (FrameType.isTool(page.getApp().getAppFrameType()) && !"14".equals(page.getApp().getAppSubType()) && !"16".equals(page.getApp().getAppSubType())) {
                errorView.setIconUrl("https://gw.alicdn.com/tfs/TB1a.purYr1gK0jSZFDXXb9yVXa-416-416.png");
            }

        }
        Error error = Error.Factory.newError(info.errorCode, info.errorMsg);

        // The extras describe the app for the error record. appType is "wml" for windmill apps and
        // "rv" otherwise, and isFromOuter is added only for the two outer-link open models.
        Map<String, String> extraData = new HashMap<String, String>();
        extraData.put("appId", page.getApp().getAppId());
        extraData.put("appName", page.getApp().getAppName());
        extraData.put("appLogo", page.getApp().getAppLogo());
        extraData.put("appVersion", page.getApp().getAppVersion());
        extraData.put("frameType", page.getApp().getAppFrameType());
        extraData.put("appType", page.getApp().isWindmillApp() ? "wml" : "rv");
        extraData.put("templateId", page.getApp().getTemplateId());
        if (null != page.getApp().getStartParams()) {
            String openModel = page.getApp().getStartParams().getString("openModel");
            if (TextUtils.equals(openModel, "afc_open_link") ||
                    TextUtils.equals(openModel, "browser_link")) {
                extraData.put("isFromOuter","true");
            }
        }
        error.extras = extraData;
        String url = CommonUtils2.buildPageUrl(page);
        // Falls back to the app's start URL when no page URL can be built.
        error.url = TextUtils.isEmpty(url) ? page.getApp().getStartUrl() : url;
        errorView.setError(error);
        // The left button starts hidden; the branches below show it again where they apply.
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
        // Remote config can hide the right button in two cases: garberoErrorReportButtonEnable
        // equal to "false" in any letter case, or the app id found in the black list. The list is
        // checked with contains, so the id also matches when it is only part of the list string.
        Map<String, String> mix = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_important_config");
        if (null != mix ){
            String enable = mix.get("garberoErrorReportButtonEnable");
            String blackList = mix.get("garberoErrorReportButtonBlackList");
            if (!TextUtils.isEmpty(enable) && "false".equalsIgnoreCase(enable)) {
                errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
            }
            if (!TextUtils.isEmpty(blackList) && !TextUtils.isEmpty(page.getApp().getAppId())) {
                if (blackList.contains(page.getApp().getAppId())) {
                    errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
                }
            }
        }
        // An explicit button text and URL take precedence over every other choice. Unlike
        // setLeftButton, this click only opens the URL, with null extras, and does not exit the
        // app.
        if (!TextUtils.isEmpty(info.buttonText) && !TextUtils.isEmpty(info.buttonUrl)) {
            errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
            errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, info.buttonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RVProxy.get(IRouterProxy.class).openURL(context, page, info.buttonUrl, null, null);
                }
            });
        } else if (page != null && page.getApp() != null) {
            // The back action labels the button with the close-page string and sends the click to
            // the app's backPressed.
            if (info.buttonAction == ErrorInfo.buttonActionType.back) {
                info.buttonText = ResourceStrings.getString(context, R.string.garbero_kit_close_page);
                errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
                errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, info.buttonText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VelreRia app = page.getApp();
                        if (app != null) {
                            app.backPressed();
                        }
                    }
                });
            } else {
                // A guide is requested only when all of these hold: config is present,
                // garberoErrorGuide is exactly "true", the network is up, retry is true, and the
                // nbsn start param is not DEBUG, TRIAL or REVIEW. In that case the early return
                // leaves the button to ErrorGuideListener's tasks instead of updateRetryButton.
                if (null != mix) {
                    try {
                        String configValue = mix.get("garberoErrorGuide");
                        String envType = BundleUtils.getString(page.getApp().getStartParams(), "nbsn");
                        boolean isNotProduction =
                            !TextUtils.isEmpty(envType) && ("DEBUG".equalsIgnoreCase(envType)
                                || "TRIAL".equalsIgnoreCase(envType)
                                || "REVIEW".equalsIgnoreCase(envType));
                        if ("true".equals(configValue) && isNetworkConnected(context) && retry && !isNotProduction) {
                            ErrorGuideParams params = new ErrorGuideParams(page.getApp().getAppId(), page.getApp().getStartParams());
                            params.errorCode = info.errorCode;
                            ErrorGuideRequest request = new ErrorGuideRequest(params, new ErrorGuideListener(this, retry));
                            request.send();
                            return;
                        }
                    } catch (Throwable throwable) {
                        // Any exception while building or sending the request is logged, and
                        // control falls through to the plain retry button.
                        RVLogger.w("Garbero", throwable.getMessage());
                    }
                }
                updateRetryButton(retry);
            }
        }
    }

    /**
     * True only when an active network exists and reports connected; getActiveNetworkInfo returns
     * null when there is no active network.
     */
    public static boolean isNetworkConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

}

/*
 * Supplies the permission dialogs the container asks for when a mini app requests authorization,
 * with one new dialog object per factory call. The main flow is OpenAuthDialogImpl: the caller
 * hands over content and listeners, then show() builds a bottom sheet on the UI executor. Grant
 * and cancel clicks run updateScopes, which merges refused scopes into a stored per-app failure
 * list and saves device-level refusals to key-value storage. Tapping the agreement text opens
 * showAuthDescDialog, a full-screen web view. The local permission dialog is a plain two-button
 * AlertDialog, and the notice dialog reports a decline as soon as it is shown.
 */
package com.alibaba.triver.extensions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthDialogProxy;
import com.alibaba.ariver.permission.model.AuthProtocol;
import com.alibaba.ariver.permission.view.IOpenAuthDialog;
import com.alibaba.ariver.permission.view.IOpenAuthDialogCheck;
import com.alibaba.ariver.permission.view.IOpenAuthNoticeDialog;
import com.alibaba.ariver.permission.view.LocalPermissionDialog;
import com.alibaba.ariver.permission.view.PermissionPermitListener;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.extensions.adapter.AuthScopeEntity;
import com.alibaba.triver.extensions.adapter.SingleAuthAdapter;
import com.alibaba.garbero.kit.api.proxy.IAuthUIProxy;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import util.ScreenUtil;
import app.util3.KeyValueStore;
import app.util3.ResourceStrings;
import app.info2.StorageKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each getter builds a new instance on every call, so no dialog state is shared between permission
 * requests.
 */
public class AuthDialogExtentionV3 implements AuthDialogProxy {

    @Override
    public IOpenAuthNoticeDialog getAuthNoticeDialog(Context context) {
        return new AuthNoticeDialogImpl(context);
    }

    @Override
    public LocalPermissionDialog getLocalPermissionDialog(Context context) {
        return new LocalPermissionDialogImpl(context);
    }

    @Override
    public IOpenAuthDialog getOpenAuthDialog(Context context) {
        return new OpenAuthDialogImpl(context);
    }

    @Override
    public void showErrorTipDialog(Context context, String title, String message) {

    }

    @Override
    public void showErrorTipDialog(Context context, String title, String message, DialogInterface.OnCancelListener cancelListener, DialogInterface.OnClickListener retryListener, View.OnClickListener closeListener) {

    }

    /**
     * Opens the authorization agreement in a full-screen, non-cancelable dialog. It loads the
     * first protocol's link, or the default link from string resources when protocols is null or
     * empty.
     */
    public static void showAuthDescDialog(final Context context, final List<AuthProtocol> protocols) {
        final View view = View.inflate(context, R.layout.garbero_auth_pop_window, null);
        final TextView cancelButton = (TextView) view.findViewById(R.id.open_auth_desc_cancel_btn);
        final WebView webView = (WebView) view.findViewById(R.id.open_auth_webview);
        // Setting any WebViewClient makes link taps load inside this WebView instead of handing
        // them to an external browser. The override just returns the default decision.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        final LinearLayout protocolListLayout = (LinearLayout) view.findViewById(R.id.protocol_list_layout);

        final View.OnClickListener protolClickListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null || v.getTag() == null || !(v.getTag() instanceof String)) {
                    return;
                }
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl((String) v.getTag());
            }
        };

        // The web view is made visible on both branches, so the dialog always opens on a page.
        if (protocols != null && protocols.size() != 0) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(protocols.get(0).getLink());
        } else {
            //使用默认协议
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(ResourceStrings.getString(R.string.garbero_extension_default_link));
        }

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.garbero_wopc_dialog).create();
        // With more than one protocol, Back first hides the web view and leaves the dialog open.
        // With zero or one protocol it dismisses the dialog. Returning true for every Back press
        // stops the default cancel, which setCancelable(false) blocks anyway.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.getVisibility() == View.VISIBLE && protocols != null && protocols.size() > 1) {
                        webView.setVisibility(View.GONE);
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        dialog.setCancelable(false);
        // The content view is set on the window only after show(). AlertDialog installs its own
        // layout while it is first shown, so a view set earlier would be replaced.
        dialog.show();
        dialog.getWindow().setContentView(view);
        // -1 is MATCH_PARENT for both width and height, so the agreement fills the screen.
        dialog.getWindow().setLayout(-1, -1);
        // Works like the Back key: it hides the web view when there are several protocols and
        // dismisses the dialog otherwise. The isShowing check makes clicks after dismissal do
        // nothing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.open_auth_desc_cancel_btn && dialog.isShowing()) {
                    if (webView.getVisibility() == View.VISIBLE && protocols != null && protocols.size() > 1) {
                        webView.setVisibility(View.GONE);
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });

    }


    /**
     * Bottom-sheet authorization dialog. Call setContent and the two listener setters before
     * show(), because show() reads those fields when it builds views and click handlers. The view
     * fields are filled only inside the UI-thread runnable. selectedScopes is also created there,
     * so getSelectedScopeList returns null until show() has run.
     */
    public static class OpenAuthDialogImpl implements IOpenAuthDialog, IOpenAuthDialogCheck {
        public Context context;
        public String appName;
        public String appIconUrl;
        public List<String> authScopeJsons;
        public Map<String, String> scopeAuthTexts; //scope和authText的map
        public Map<String, String> sceneDescs; //scope和sceneDesc的map
        public RecyclerView authList; // 授权列表
        public AlertDialog dialog;
        public List<AuthProtocol> protocols;
        public View cancelButton;
        public View.OnClickListener closeListener;
        public TextView protocolText;
        public TextView grantButton;
        public RelativeLayout detailLayout;
        public ImageView detailBack;
        public ImageView iconView;
        public TextView detailTitle;
        public TextView detailDesc;
        public View positiveLayout; //授权按钮对象
        public LinearLayout authLayout;
        public App app;
        public View contentView;
        /**
         * Scopes requested this time. A null list means the UI shows every scope from
         * authScopeJsons and updateScopes records nothing.
         */
        public List<String> scopeList;
        public View.OnClickListener confirmListener;
        public String appAlias;
        /**
         * Taken from the app's active page in setContent. The cancel handler reaches the AppModel
         * through it.
         */
        public Page page;
        public boolean exposureTracked = false;
        /**
         * Scopes the grant button reports to updateScopes, and the same list getSelectedScopeList
         * hands out.
         */
        public List<String> selectedScopes;

        public OpenAuthDialogImpl(Context context) {
            this.context = context;
        }

        /**
         * Before show() has built the dialog, or after it is closed, this does nothing.
         */
        @Override
        public void cancel() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }


        /**
         * Only stores data. Both lookup maps are parsed from the same JSON list; if any entry
         * fails to parse, that map becomes null. appAlias, when present in extra, replaces appName
         * as the title shown.
         */
        @Override
        public void setContent(String appName, String appIconUrl, App app, List<String> scopeList, List<String> authScopeJsons, List<AuthProtocol> protocols, String taskId, Map<String, String> extra) {
            this.appIconUrl = appIconUrl;
            this.appName = appName;
            this.authScopeJsons = authScopeJsons;
            this.protocols = protocols;
            this.app = app;
            this.scopeList = scopeList;
            this.scopeAuthTexts = parseAuthTexts(authScopeJsons, "authText");
            this.sceneDescs = parseAuthTexts(authScopeJsons, "authSceneDesc");
            if (app != null) {
                this.page = app.getActivePage();
            }
            if (extra != null) {
                this.appAlias = extra.get("appAlias");
            }
        }

        @Override
        public void setOnCloseClickListener(View.OnClickListener buttonOnclick) {
            closeListener = buttonOnclick;
        }

        @Override
        public void setOnConfirmClickListener(View.OnClickListener buttonOnclick) {
            this.confirmListener = buttonOnclick;
        }

        /**
         * Builds and displays the dialog on the UI executor. If no executor service is registered,
         * no dialog appears. trackExposure still runs right away, before the posted runnable has
         * executed.
         */
        @Override
        public void show() {
            RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);
            if (rvExecutorService != null) {
                rvExecutorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing activity cannot host a new window, so the request is dropped
                        // without showing anything.
                        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                            return;
                        }

                        final View contentView = View.inflate(context, R.layout.garbero_dialog_auth_v3, null);
                        final ScrollView scrollView = contentView.findViewById(R.id.scrollView);

                        //初始化取消授权按钮
                        cancelButton = contentView.findViewById(R.id.open_auth_btn_grant_cancel);
                        // Cancel path, in order: the close listener, a click event, a "false" flag
                        // per requested scope, and then, unless auth fatigue is disabled, all
                        // scopes marked as refused plus a settings tip. When app is null the
                        // handler returns before the close listener runs.
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (app == null) {
                                    return;
                                }
                                closeListener.onClick(v);
                                trackClick("/miniapp_auth_cancel");
                                if (page.getApp().getData(AppModel.class) != null && page.getApp().getData(AppModel.class).getAppInfoModel() != null) {
                                    String appKey = page.getApp().getData(AppModel.class).getAppInfoModel().getAppKey();
                                    String userId = RVProxy.get(RVAccountService.class).getUserId(app);
                                    if (scopeList != null) {
                                        for (String scope : scopeList) {
                                            // The key joins scope, app key and user id with no
                                            // separator. For example, scope "scope.userInfo", app
                                            // key "123" and user "u1" give "scope.userInfo123u1".
                                            KeyValueStore.put(scope + appKey + userId, "false");
                                        }
                                    }
                                }
                                // When fatigue control is disabled for the app, the refusal is not
                                // counted and the settings tip is not shown. The flags written
                                // above still stand.
                                if (AuthUtils.isAuthFatigueDisabled(app)) {
                                    return;
                                }
                                // An empty selection is always shorter than a non-empty scopeList,
                                // so every requested scope is treated as refused.
                                updateScopes(new ArrayList<String>());//否定所有权限

                                // The tip's action opens the native authorization settings page
                                // with the app's start and scene parameters.
                                final SettingTipDialog dialog = new SettingTipDialog(context, new SettingTipDialog.ClickListener() {
                                    @Override
                                    public void onClick() {
                                        app.pushPage("trvNative://authorize/settings", app.getStartParams(), app.getSceneParams());
                                        trackClick("TRVFatigueControl");
                                    }
                                });
                                dialog.show();
                                // Closes the tip on its own after 3000 ms, unless the host
                                // activity is finishing by then. Errors from dismiss are logged
                                // rather than thrown.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (context == null) {
                                            return;
                                        }
                                        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                                            return;
                                        }
                                        try {
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Throwable throwable) {
                                            RVLogger.e("AuthDialogExtention", throwable);
                                        }
                                    }
                                }, 3000);

                            }
                        });
                        // 初始化v3的等级筛选功能
                        authList = (RecyclerView) contentView.findViewById(R.id.rv_auth_list);
                        SingleAuthAdapter adapter = new SingleAuthAdapter();
                        List<AuthScopeEntity> filteredAuthScopeList = new ArrayList<>();
                        // Each JSON entry becomes an AuthScopeEntity. It is listed only if
                        // scopeList is null or contains its scopeName, so with scopeList ["a"] and
                        // entries for "a" and "b" only "a" appears.
                        for(String scopeJson: authScopeJsons){
                            AuthScopeEntity scopeEntity = JSON.parseObject(scopeJson, AuthScopeEntity.class);
                            if(scopeList == null || scopeList.contains(scopeEntity.scopeName)){
                                filteredAuthScopeList.add(scopeEntity);
                            }
                        }
                        adapter.setDatas(filteredAuthScopeList);
                        authList.setAdapter(adapter);
                        authList.setLayoutManager(new LinearLayoutManager(context));


                        //初始化授权按钮
                        positiveLayout = contentView.findViewById(R.id.layout_auth_positive);
                        protocolText = (TextView) contentView.findViewById(R.id.tv_use_protocol);
                        grantButton = (TextView) contentView.findViewById(R.id.open_auth_btn_grant);

                        authLayout = (LinearLayout) contentView.findViewById(R.id.layout_auth);
                        detailTitle = contentView.findViewById(R.id.tv_detail_title);
                        detailDesc = contentView.findViewById(R.id.tv_detail_desc);
                        detailBack = contentView.findViewById(R.id.iv_detail_back);
                        // detailLayout is assigned just below. This works because the click can
                        // only happen after show() has finished, once both views exist.
                        detailBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                authLayout.setVisibility(View.VISIBLE);
                                detailLayout.setVisibility(View.GONE);
                            }
                        });
                        detailLayout = contentView.findViewById(R.id.layout_auth_detail);

                        SpannableString spannableString = new SpannableString("同意《用户授权协议》");
                        // The string is ten characters long, so the span from index 2 to 10 colors
                        // the bracketed agreement title and leaves the first two characters
                        // unstyled.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#131415")), 2, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        protocolText.setText(spannableString);

                        // With no protocols the tap does nothing, so the default-link path of
                        // showAuthDescDialog is never reached from here.
                        protocolText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (protocols == null || protocols.size() < 1) {
                                    return;
                                }
                                showAuthDescDialog(context, protocols);
                            }
                        });

                        //授权按钮点击事件
                        selectedScopes = new ArrayList<>();
                        // Starts as a copy of scopeList, so a grant with no changes passes a list
                        // of equal size to updateScopes and nothing is recorded as refused.
                        if (scopeList != null) {
                            selectedScopes.addAll(scopeList);
                        }
                        // Without a confirm listener the tap is ignored entirely: no scopes are
                        // updated and no event is tracked.
                        positiveLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (confirmListener != null) {
                                    updateScopes(selectedScopes);
                                    confirmListener.onClick(v);
                                    trackClick("/miniapp_auth_confirm");
                                }
                            }
                        });

                        // A fresh dialog is created on every show() and replaces the field, so
                        // cancel() only reaches the most recent one.
                        dialog = new AlertDialog.Builder(context, R.style.garbero_wopc_dialog_new).create();
                        // When the dark-mode proxy is registered and reports dark mode for this
                        // context, it adjusts the dialog automatically.
                        if(RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)){
                            RVProxy.get(IDarkModeProxy.class).enableAutoDark(dialog);
                        }
                        // A registered UI proxy may supply the grant button's background. A null
                        // drawable keeps the background from the layout.
                        IAuthUIProxy iAuthUIProxy = RVProxy.get(IAuthUIProxy.class);
                        if (iAuthUIProxy != null) {
                            Drawable authGrantBgDrawable = iAuthUIProxy.getAuthGrantBgDrawable(context);
                            if (authGrantBgDrawable != null) {
                                positiveLayout.setBackgroundDrawable(authGrantBgDrawable);
                            }
                        }

                        final TUrlImageView appIconView = (TUrlImageView) contentView.findViewById(R.id.open_auth_app_icon);
                        appIconView.addFeature(new RoundFeature());
                        appIconView.setImageUrl(appIconUrl);

                        final TextView grantTitleView = (TextView) contentView.findViewById(R.id.open_auth_grant_title);
                        grantTitleView.setText(TextUtils.isEmpty(appAlias) ? appName : appAlias);

                        final TextView hintView = (TextView) contentView.findViewById(R.id.tv_text_hint);
                        final LinearLayout grantLayout = contentView.findViewById(R.id.grant_layout);
                        // Runs after layout so the measured widths are real. The title's maximum
                        // width is what the row has left after the icon, the hint and 45 dp of
                        // spacing.
                        grantTitleView.post(new Runnable() {
                            @Override
                            public void run() {
                                int grantWidth = grantLayout.getMeasuredWidth();
                                int hintWidth = hintView.getMeasuredWidth();
                                if (hintWidth == 0) {
                                    hintView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    hintWidth = hintView.getMeasuredWidth();
                                }
                                // For example, a 1000 px row, a 120 px icon, a 200 px hint and 45
                                // dp at density 3 (135 px) give 1000 − 120 − 200 − 135 = 545 px.
                                int textWidth = grantWidth - appIconView.getMeasuredWidth() - hintWidth - ScreenUtil.dpToPx(context, 45.0F);
                                grantTitleView.setMaxWidth(textWidth);
                            }
                        });

                        dialog.setCancelable(false);
                        // The dialog was just created, so it is not yet showing. As in
                        // showAuthDescDialog, the content view is applied after show().
                        if (!dialog.isShowing()) {
                            dialog.show();
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setContentView(contentView);
                                dialog.getWindow().setGravity(Gravity.BOTTOM);
                                dialog.getWindow().setWindowAnimations(R.style.garbero_wopc_dialog_anim);
                                // Full width, wrap-content height, anchored to the bottom with the
                                // sheet animation.
                                dialog.getWindow().setLayout(-1, -2);
                            }
                        }
                    }
                });
            }
            trackExposure();
        }

        /**
         * Rounds half up for positive values. For example, 10 dp at density 2.75 is 27.5 + 0.5 =
         * 28.0, which truncates to 28 px.
         */
        public int dpToPx(Context context, float dp) {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        }

        /**
         * @return 成功则返回scope和指定字段的映射，失败返回null
         */
        public final Map<String, String> parseAuthTexts(List<String> authScopeJsons, String textFieldName) {
            // One map per field name, keyed by scopeName. A later entry with the same scopeName
            // overwrites an earlier one, and a missing field maps to null. A null list or a
            // malformed entry throws, is logged, and returns null for the whole map.
            try {
                Map<String, String> map = new HashMap<>();
                for (String scopeJson : authScopeJsons) {
                    JSONObject object = JSON.parseObject(scopeJson);
                    map.put(object.getString("scopeName"), object.getString(textFieldName));
                }
                return map;
            } catch (Exception exception) {
                RVLogger.e("TalrenorGarbero", "getAuthTexts error", exception);
            }
            return null;
        }

        /**
         * Needs a non-null app. Without a scopeList nothing was requested, so nothing is recorded.
         * An empty selectedScopes marks every requested scope as denied.
         */
        public final void updateScopes(List<String> selectedScopes) {
            // app must be non-null here, or the call throws before any check.
            AppModel appModel = app.getData(AppModel.class);
            if (appModel == null || scopeList == null) {
                return;
            }
            // Refusals are computed only when fewer scopes were selected than requested. A
            // selection of the same size, even with different names, records nothing.
            if (selectedScopes.size() < scopeList.size()) { //有权限被拒绝
                // Starts from every requested scope and removes each selected one. For example,
                // requested [a, b, c] with selected [a] leaves [b, c]. remove drops only the first
                // match if a scope is requested twice.
                List<String> deniedScopeList = new ArrayList<>(scopeList);
                for (int i = 0; i < selectedScopes.size(); i++) {
                    if (scopeList.contains(selectedScopes.get(i))) {

                        deniedScopeList.remove(selectedScopes.get(i));
                    }
                }

                // Merges into the app's stored failure list without duplicates. For example,
                // stored [c] plus refused [b, c] is saved as [c, b]. With no stored list, the
                // refused list is saved as is.
                if (deniedScopeList.size() > 0) {
                    //将拒绝的权限统计起来
                    if (getLocalFailScopeList(app) != null) {
                        List<String> localFailScopeList = getLocalFailScopeList(app);
                        if (localFailScopeList != null) {
                            for (int i = 0; i < deniedScopeList.size(); i++) {
                                if (!localFailScopeList.contains(deniedScopeList.get(i))) {
                                    localFailScopeList.add(deniedScopeList.get(i));
                                }
                            }
                            AuthUtils.saveAuthFailureListForApp(app, localFailScopeList);
                        }
                    } else {
                        AuthUtils.saveAuthFailureListForApp(app, deniedScopeList);
                    }
                }

                //被拒绝的权限存KV
                PermissionModel permissionModel = appModel.getPermissionModel();
                // The failure list is saved before these checks, so an app without a permission
                // model or scope config still has its refusals counted.
                if (permissionModel == null) {
                    return;
                }
                JSONObject nativeApiScopeConfig = permissionModel.getNativeApiScopeConfig();
                if (nativeApiScopeConfig == null) {
                    return;
                } else {
                    for (String scope : deniedScopeList) {
                        // Only scopes found in the config with authRange "device" get a "0" entry
                        // under the app's storage name. Other ranges rely on the failure list
                        // alone.
                        if (nativeApiScopeConfig.get(scope) != null) {
                            JSONObject scopeInfo = nativeApiScopeConfig.getJSONObject(scope);
                            if ("device".equals(scopeInfo.getString("authRange"))) { // 只将device级的权限存储到KV中
                                RVProxy.get(KVStorageProxy.class).putString(StorageKeys.getStorageName(app), StorageKeys.getScopeKey(app, app.getAppId(), scope), "0");
                            }
                        }
                    }
                }
            }
        }

        /**
         * Returns the live list created in show(), not a copy, and null before show() has run.
         */
        @Override
        public List<String> getSelectedScopeList() {
            return selectedScopes;
        }

        /**
         * Reads the stored failure list each time it is called. updateScopes calls it twice, once
         * as a check and once for the list it merges into.
         */
        @Override
        public List<String> getLocalFailScopeList(App app) {
            return AuthUtils.getAuthFailureListForApp(app);
        }

        /**
         * Sends a click event whose parameter is the mini app id wrapped in a JSON object under
         * "utparam-cnt". Any exception, including one from a null app or missing monitor proxy, is
         * logged and swallowed.
         */
        public final void trackClick(String clickId) {
            try {
                Map<String, String> arg = new HashMap<>();
                Map<String, String> utParam = new HashMap<>();
                utParam.put("miniapp_id", app.getAppId());
                arg.put("utparam-cnt", JSON.toJSONString(utParam));
                RVProxy.get(IGarberoMonitorProxy.class).customAdvance("2101", "TRVTbApiPage", clickId, "", "", arg, null);
            } catch (Exception ex) {
                RVLogger.e("TalrenorGarbero", "trackClick埋点异常", ex);
            }

        }

        /**
         * Same payload as trackClick with the fixed exposure id. show() calls it once per call,
         * whether or not the dialog actually appears.
         */
        public final void trackExposure() {
            try {
                Map<String, String> arg = new HashMap<>();
                Map<String, String> utParam = new HashMap<>();
                utParam.put("miniapp_id", app.getAppId());
                arg.put("utparam-cnt", JSON.toJSONString(utParam));
                RVProxy.get(IGarberoMonitorProxy.class).customAdvance("2201", "TRVTbApiPage", "/miniapp_auth_exp", "", "", arg, null);
            } catch (Exception ex) {
                RVLogger.e("TalrenorGarbero", "trackExposure埋点异常", ex);
            }

        }

    }


    /**
     * Plain system AlertDialog whose builder is filled by the setters. create() in show()
     * snapshots the builder, so both setters must run before show() for their text and buttons to
     * appear.
     */
    public static class LocalPermissionDialogImpl implements LocalPermissionDialog {
        public AlertDialog.Builder builder;
        public Context context;

        public LocalPermissionDialogImpl(Context context) {
            this.builder = new AlertDialog.Builder(context);
            this.context = context;
        }

        /**
         * Only title reaches the dialog, as its message.
         */
        @Override
        public void setDialogContent(String title, String negativeText, String positiveText) {
            if (builder != null) {
                builder.setMessage(title);
            }
        }

        /**
         * The grant button reports success. The cancel button reports failure with code 0, no
         * message and a true flag. A null listener leaves both buttons that just close the dialog.
         */
        @Override
        public void setPermissionPermitListener(final PermissionPermitListener permitListener) {
            if (builder != null) {
                builder.setPositiveButton(R.string.garbero_core_grant, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (permitListener != null) {
                            permitListener.onSuccess();
                        }
                    }
                });
                builder.setNegativeButton(R.string.garbero_core_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (permitListener != null) {
                            permitListener.onFailed(0, null, true);
                        }
                    }
                });
            }
        }

        @Override
        public void show() {
            RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);
            if (rvExecutorService != null) {
                // Posts to the UI executor as the auth dialog does, and skips a finishing
                // activity. Without an executor service nothing is shown.
                rvExecutorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                            return;
                        }
                        if (builder != null) {
                            AlertDialog dialog = builder.create();
                            // Non-cancelable, so the dialog closes only through one of its two
                            // buttons.
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                });
            }
        }
    }


    /**
     * Never displays anything. show() immediately runs the negative listener, so each notice
     * request is reported as declined at once.
     */
    public static class AuthNoticeDialogImpl implements IOpenAuthNoticeDialog {
        /**
         * A bare View created from the constructor's context and passed to the negative listener
         * as the click source.
         */
        public View view;

        public View.OnClickListener negativeListener;

        public AuthNoticeDialogImpl(Context context) {
            this.view = new View(context);
        }

        @Override
        public void setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
        }

        @Override
        public void setPositiveListener(View.OnClickListener positiveListener) {

        }

        @Override
        public void cancel() {

        }

        /**
         * The negative listener must be set first, or this call throws.
         */
        @Override
        public void show() {
            negativeListener.onClick(view);
        }
    }
}

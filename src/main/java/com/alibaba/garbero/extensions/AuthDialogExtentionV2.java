package com.alibaba.garbero.extensions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.alibaba.triver.extensions.SettingTipDialog;
import com.alibaba.ariver.permission.view.PermissionPermitListener;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.proxy.IAuthUIProxy;
import com.alibaba.triver.extensions.AuthUtils;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import app.info2.StorageKeys;
import app.util3.CommonUtils2;
import app.util3.KeyValueStore;
import app.util3.ResourceStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies the dialogs for the permission flow. The error-tip variants intentionally show nothing.
 */
public class AuthDialogExtentionV2 implements AuthDialogProxy {
    /**
     * A bottom sheet that lists the requested scopes with checkboxes plus a protocol agreement
     * toggle. A new instance starts with nothing agreed and granting disabled.
     */
    public static class AuthDialog implements IOpenAuthDialog, IOpenAuthDialogCheck {
        public Context context;
        public View.OnClickListener confirmListener;
        public AlertDialog dialog;
        public View.OnClickListener closeListener;
        public String appIconUrl;
        public String appName;
        public App app;
        public List<String> authJsonList;
        public Map<String, String> authTexts;
        public Map<String, String> authSceneDescs;
        public View grantCancelView;
        public ImageView protocolCheck;
        public TextView grantText;
        public TextView useProtocolText;
        public ImageView selectIcon;
        public View contentView;
        public boolean agreed;
        public View positiveView;
        public boolean canGrant;
        public String appAlias;
        public List<String> selectedScopes;
        public LinearLayout authLayout;
        public TextView detailTitle;
        public TextView detailDesc;
        public ImageView detailBack;
        public RelativeLayout authDetailLayout;
        public List<ImageView> checkViews;
        public List<String> scopeList;
        public List<AuthProtocol> protocols;
        public Page activePage;

        public AuthDialog(Context context) {
            this.agreed = false;
            this.canGrant = false;
            this.checkViews = new ArrayList<>();
            this.toggleListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the protocol text or its check mark flips agreement and re-evaluates
                    // whether the button grants.
                    AuthDialog.this.agreed = !agreed;
                    updateGrantState();
                }
            };
            this.context = context;
        }

        @Override
        public void setContent(String appName, String appIconUrl, App app,
                               List<String> scopeList, List<String> authJsonList, List<AuthProtocol> protocols, String iconType, Map<String, String> appInfo) {
            this.appIconUrl = appIconUrl;
            this.appName = appName;
            this.authJsonList = authJsonList;
            this.protocols = protocols;
            this.app = app;
            // Both maps are parsed from the same list, so a parse failure in one is a failure in
            // the other. When they are null, no scope rows are built.
            this.authTexts = parseAuthTexts(authJsonList, "authText");
            this.authSceneDescs = parseAuthTexts(authJsonList, "authSceneDesc");
            if (app != null) {
                this.activePage = app.getActivePage();
            }
            this.scopeList = scopeList;
            if (appInfo != null) {
                appAlias = appInfo.get("appAlias");
            }
        }

        /**
         * Maps each entry's scopeName to the value under the tag. A repeated scopeName keeps the
         * last entry, and a missing tag gives a null value. Any parse error, or a null list,
         * yields null instead of a partial map.
         */
        public final Map<String, String> parseAuthTexts(List<String> authJsonList, String tag) {
            try {
                Map<String, String> authTexts = new HashMap<>();
                for (String authText : authJsonList) {
                    JSONObject jsonObject = JSON.parseObject(authText);
                    authTexts.put(jsonObject.getString("scopeName"), jsonObject.getString(tag));
                }
                return authTexts;
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero", "getAuthTexts error", e);
                return null;
            }
        }

        @Override
        public List<String> getLocalFailScopeList(App app) {
            return AuthUtils.getAuthFailureListForApp(app);
        }

        @Override
        public void setOnCloseClickListener(View.OnClickListener listener) {
            closeListener = listener;
        }

        @Override
        public void setOnConfirmClickListener(View.OnClickListener listener) {
            confirmListener = listener;
        }

        /**
         * Records which requested scopes were refused, merging them into the app's stored failure
         * list without duplicates. Does nothing when the app has no AppModel.
         */
        public final void saveFailScopes(List<String> grantedScopeList) {
            AppModel appModel = app.getData(AppModel.class);
            if (appModel == null) {
                return;
            }

            // Nothing is recorded when at least as many scopes were granted as requested. For
            // example, requesting [a, b, c] and granting [b] gives a difference of [a, c], and
            // those two become failed scopes.
            if (grantedScopeList.size() < scopeList.size()) {
                List<String> diffList = new ArrayList<>(scopeList);
                for (int i = 0; i < grantedScopeList.size(); i++) {
                    if (scopeList.contains(grantedScopeList.get(i))) {
                        diffList.remove(grantedScopeList.get(i));
                    }
                }

                if (diffList.size() > 0) {
                    if (getLocalFailScopeList(app) != null) {
                        List<String> list = getLocalFailScopeList(app);
                        if (list != null) {
                            for (int i = 0; i < diffList.size(); i++) {
                                if (!list.contains(diffList.get(i))) {
                                    list.add(diffList.get(i));
                                }
                            }
                            AuthUtils.saveAuthFailureListForApp(app, list);
                        }
                    } else {
                        AuthUtils.saveAuthFailureListForApp(app, diffList);
                    }
                }

                PermissionModel permissionModel = appModel.getPermissionModel();
                if (permissionModel == null) {
                    return;
                }
                JSONObject nativeScopeConfig = permissionModel.getNativeApiScopeConfig();
                if (nativeScopeConfig == null) {
                    return;
                }
                for (String failScope : diffList) {
                    if (nativeScopeConfig.get(failScope) != null) {
                        JSONObject failScopeConfig = nativeScopeConfig.getJSONObject(failScope);
                        // Only scopes whose native config has authRange "device" also get a
                        // per-device "0" marker in KV storage. Other refused scopes live only in
                        // the failure list.
                        if ("device".equals(failScopeConfig.getString("authRange"))) {
                            RVProxy.get(KVStorageProxy.class).putString(StorageKeys.getAppFailKey(app), StorageKeys.getScopeKey(app, app.getAppId(), failScope), "0");
                        }
                    }
                }
            }
        }

        @Override
        public List<String> getSelectedScopeList() {
            return selectedScopes;
        }

        @Override
        public void show() {
            // The whole sheet is built on the UI executor. Without an executor service nothing is
            // shown, yet the exposure below is still tracked.
            RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
            if (executorService != null) {
                executorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        // Showing a dialog on a finishing Activity fails because its window token
                        // is gone, so building is skipped.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        View contentView = View.inflate(context, R.layout.garbero_dialog_auth_v2, null);
                        ScrollView scrollView = contentView.findViewById(R.id.scrollView);
                        grantCancelView = contentView.findViewById(R.id.open_auth_btn_grant_cancel);
                        grantCancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (app == null) {
                                    return;
                                }
                                closeListener.onClick(v);
                                reportClick("/miniapp_auth_cancel");
                                if (activePage.getApp().getData(AppModel.class) != null && activePage.getApp().getData(AppModel.class).getAppInfoModel() != null) {
                                    String appId = activePage.getApp().getData(AppModel.class).getAppInfoModel().getAppKey();
                                    String userId = RVProxy.get(RVAccountService.class).getUserId(app);
                                    if (scopeList != null) {
                                        for (String scope : scopeList) {
                                            // One "false" flag is stored per requested scope. The
                                            // key is the scope, app key and user id joined with no
                                            // separator.
                                            KeyValueStore.put(scope + appId + userId, "false");
                                        }
                                    }
                                }

                                // When auth fatigue is disabled, the per-scope "false" flags are
                                // still written, but no failure list is saved and no settings tip
                                // is shown.
                                if (AuthUtils.isAuthFatigueDisabled(app)) {
                                    return;
                                }

                                // An empty granted list makes every requested scope count as
                                // refused, so a cancel marks the whole request as failed.
                                saveFailScopes(new ArrayList<String>());

                                final Dialog dialog = new SettingTipDialog(context, new SettingTipDialog.ClickListener() {
                                    @Override
                                    public void onClick() {
                                        app.pushPage("trvNative://authorize/settings", app.getStartParams(), app.getSceneParams());
                                        reportClick("TRVFatigueControl");
                                    }
                                });
                                dialog.show();

                                // dismiss the settings tip automatically after three seconds
                                Handler handler = new Handler(Looper.getMainLooper());
                                // The settings tip closes itself after 3000 ms unless the Activity
                                // is finishing by then.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        if (context == null) {
                                            return;
                                        }
                                        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                                            return;
                                        }
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                }, 3000);
                            }
                        });
                        positiveView = contentView.findViewById(R.id.layout_auth_positive);
                        protocolCheck = contentView.findViewById(R.id.iv_user_protocol);
                        useProtocolText = contentView.findViewById(R.id.tv_use_protocol);
                        grantText = contentView.findViewById(R.id.open_auth_btn_grant);
                        selectIcon = contentView.findViewById(R.id.iv_auth_select);
                        authLayout = contentView.findViewById(R.id.layout_auth);
                        detailTitle = contentView.findViewById(R.id.tv_detail_title);
                        detailDesc = contentView.findViewById(R.id.tv_detail_desc);
                        detailBack = contentView.findViewById(R.id.iv_detail_back);
                        detailBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                authLayout.setVisibility(View.VISIBLE);
                                authDetailLayout.setVisibility(View.GONE);
                            }
                        });
                        // The back-arrow listener reads this field only when clicked, so assigning
                        // it after the listener is set is fine.
                        authDetailLayout = contentView.findViewById(R.id.layout_auth_detail);
                        useProtocolText.setOnClickListener(toggleListener);
                        protocolCheck.setOnClickListener(toggleListener);

                        positiveView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The positive button has two roles. Until the user has agreed and
                                // picked at least one scope, it acts as select-all: it checks
                                // every row, selects all of scopeList and sets agreed. The next
                                // tap then grants.
                                if (canGrant && confirmListener != null) {
                                    saveFailScopes(selectedScopes);
                                    confirmListener.onClick(v);
                                    reportClick("/miniapp_auth_confirm");
                                } else {
                                    selectedScopes.clear();
                                    // This copies the whole scopeList, including scopes that have
                                    // no row because they had no auth text, so select-all can
                                    // grant more than the visible rows.
                                    selectedScopes.addAll(scopeList);
                                    for (int i = 0; i < checkViews.size(); i++) {
                                        checkViews.get(i).setImageResource(R.drawable.garbero_auth_check);
                                    }
                                    AuthDialog.this.agreed = true;
                                    updateGrantState();
                                }
                            }
                        });

                        // The dialog field is assigned only inside this UI task, so cancel()
                        // before the task runs finds nothing to dismiss.
                        dialog = new AlertDialog.Builder(context, R.style.garbero_wopc_dialog_new).create();
                        protocolCheck.setBackgroundResource(R.drawable.garbero_auth_oval_select_un);

                        IDarkModeProxy darkModeProxy = RVProxy.get(IDarkModeProxy.class);
                        if (darkModeProxy != null && darkModeProxy.isDarkModeEnable(context)) {
                            darkModeProxy.enableAutoDark(dialog);
                        }

                        IAuthUIProxy authUIProxy = RVProxy.get(IAuthUIProxy.class);
                        if (authUIProxy != null) {
                            Drawable grantBtnBgDrawable = authUIProxy.getAuthGrantBgDrawable(context);
                            if (grantBtnBgDrawable != null) {
                                positiveView.setBackgroundDrawable(grantBtnBgDrawable);
                            }
                        }

                        TUrlImageView urlImageView = contentView.findViewById(R.id.open_auth_app_icon);
                        urlImageView.addFeature(new RoundFeature());
                        urlImageView.setImageUrl(appIconUrl);

                        ((TextView) contentView.findViewById(R.id.open_auth_grant_title)).setText(TextUtils.isEmpty(appAlias) ? appName : appAlias);

                        ViewGroup layout = (ViewGroup) contentView.findViewById(R.id.open_auth_desc_layout);
                        // The selection is rebuilt empty on every show, so granting is disabled
                        // until the user picks scopes. Click handlers that use it can only fire
                        // after this runs.
                        selectedScopes = new ArrayList<>();
                        if (authTexts != null) {
                            // A row appears only for scopes present in both the parsed texts and
                            // scopeList. Rows follow HashMap key order, not the order of
                            // scopeList.
                            for (final String scope : authTexts.keySet()) {
                                if (scopeList.contains(scope)) {
                                    ViewGroup cell = (ViewGroup) View.inflate(context, R.layout.garbero_auth_desc_text_new, null);
                                    ((TextView) cell.findViewById(R.id.open_auth_desc)).setText(authTexts.get(scope));

                                    final ImageView detailIcon = cell.findViewById(R.id.open_auth_desc_detail);
                                    final ImageView checkIcon = cell.findViewById(R.id.wml_auth_check);
                                    checkViews.add(checkIcon);
                                    cell.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (selectedScopes.contains(scope)) {
                                                checkIcon.setImageResource(R.drawable.garbero_subscribe_auth_uncheck);
                                                selectedScopes.remove(scope);
                                            } else {
                                                checkIcon.setImageResource(R.drawable.garbero_auth_check);
                                                selectedScopes.add(scope);
                                            }
                                            updateGrantState();
                                        }
                                    });

                                    // The detail arrow is hidden when a scope has no scene
                                    // description, so the detail page never opens empty.
                                    if (TextUtils.isEmpty(authSceneDescs.get(scope))) {
                                        detailIcon.setVisibility(View.GONE);
                                    }
                                    detailIcon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            authLayout.setVisibility(View.GONE);
                                            authDetailLayout.setVisibility(View.VISIBLE);
                                            detailTitle.setText(authTexts.get(scope));
                                            detailDesc.setText(authSceneDescs.get(scope));
                                        }
                                    });
                                    checkIcon.setImageResource(R.drawable.garbero_subscribe_auth_uncheck);
                                    layout.addView(cell, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                }
                            }
                        }

                        ImageView moreBtn = (ImageView) contentView.findViewById(R.id.open_auth_see_more_btn);
                        // INVISIBLE rather than GONE keeps the button's space, so the header
                        // layout does not shift when there are no protocols.
                        if (protocols != null && protocols.size() >= 1) {
                            moreBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showAuthDescDialog(context, protocols);
                                }
                            });
                        } else {
                            moreBtn.setVisibility(View.INVISIBLE);
                        }

                        try {
                            // Measuring with 0, 0 uses UNSPECIFIED specs, which gives the
                            // content's full natural height before the window is attached.
                            scrollView.measure(0, 0);
                            int scrollHeight = scrollView.getMeasuredHeight();
                            DisplayMetrics outMetrics = new DisplayMetrics();
                            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
                            // This caps the scroll area at 60% of the screen height minus 52dp.
                            // For example, on a 2000px-tall screen at density 3 the cap is 1200 -
                            // 156 = 1044px. Content shorter than the cap keeps its natural height.
                            int minHeight = (int) (outMetrics.heightPixels * 0.6 - CommonUtils2.dpToPx(context, 52.0f));
                            if (scrollHeight > minHeight) {
                                ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                                lp.height = minHeight;
                                scrollView.setLayoutParams(lp);
                            }
                        } catch (Exception e) {
                            // A failure while measuring only loses the height cap. The dialog is
                            // still shown.
                            RVLogger.e("AuthDialogExtention", e);
                        }
                        // Back and outside taps do not close the sheet. Only the cancel and grant
                        // buttons end it.
                        dialog.setCancelable(false);
                        dialog.show();
                        Window window = dialog.getWindow();
                        if (window != null) {
                            // AlertDialog installs its own layout when it is first shown, so the
                            // custom content has to be set after show() or it would be replaced.
                            dialog.getWindow().setContentView(contentView);
                            dialog.getWindow().setGravity(Gravity.BOTTOM);
                            dialog.getWindow().setWindowAnimations(R.style.garbero_wopc_dialog_anim);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    }
                });
            }
            trackExposure();
        }

        @Override
        public void cancel() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * Requires show() to have inflated the views. Granting is allowed only when the protocol
         * is agreed and at least one scope is selected. Otherwise the button switches to its
         * select-all label and shows the select icon.
         */
        public final void updateGrantState() {
            if (agreed) {
                protocolCheck.setBackgroundResource(R.drawable.garbero_auth_check);
            } else {
                protocolCheck.setBackgroundResource(R.drawable.garbero_auth_oval_select_un);
            }
            if (agreed && selectedScopes.size() > 0) {
                canGrant = true;
                grantText.setText("授权");
                selectIcon.setVisibility(View.GONE);
            } else {
                canGrant = false;
                grantText.setText("全选确认");
                selectIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Tracking failures, including a null app or a missing monitor proxy, are logged and never
         * reach the click handler.
         */
        public final void reportClick(String pageName) {
            try {
                Map<String, String> args = new HashMap<>();
                Map<String, String> cnt = new HashMap<>();
                cnt.put("miniapp_id", app.getAppId());
                args.put("utparam-cnt", JSON.toJSONString(cnt));
                RVProxy.get(IGarberoMonitorProxy.class).customAdvance("2101", "TRVTbApiPage", pageName, "", "", args, null);
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero", "trackClick埋点异常", e);
            }
        }

        /**
         * This runs on the calling thread when show() is called, before the sheet has necessarily
         * appeared.
         */
        public final void trackExposure() {
            try {
                Map<String, String> args = new HashMap<>();
                Map<String, String> cnt = new HashMap<>();
                cnt.put("miniapp_id", app.getAppId());
                args.put("utparam-cnt", JSON.toJSONString(cnt));
                RVProxy.get(IGarberoMonitorProxy.class).customAdvance("2201", "TRVTbApiPage", "/miniapp_auth_exp", "", "", args, null);
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero", "trackExposure埋点异常", e);
            }
        }

        public View.OnClickListener toggleListener;
    }

    /**
     * Shows nothing. show() immediately reports a negative choice using a placeholder view, so
     * setNegativeListener must be called before show(). The positive listener is ignored.
     */
    public static class AuthNoticeDialog implements IOpenAuthNoticeDialog {
        public View view;
        public View.OnClickListener negativeListener;

        public AuthNoticeDialog(Context context) {
            view = new View(context);
        }

        @Override
        public void show() {
            negativeListener.onClick(view);
        }

        @Override
        public void cancel() {

        }

        @Override
        public void setPositiveListener(View.OnClickListener listener) {

        }

        @Override
        public void setNegativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
        }
    }

    @Override
    public IOpenAuthDialog getOpenAuthDialog(Context context) {
        AuthDialog authDialog = new AuthDialog(context);
        return authDialog;
    }

    @Override
    public IOpenAuthNoticeDialog getAuthNoticeDialog(Context context) {
        AuthNoticeDialog authNoticeDialog = new AuthNoticeDialog(context);
        return authNoticeDialog;
    }

    @Override
    public void showErrorTipDialog(Context context, String title, String message) {
        // nothing to do
    }

    @Override
    public void showErrorTipDialog(Context context, String title, String message, DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnClickListener onClickListener, View.OnClickListener protocolListener) {
        // nothing to do
    }

    /**
     * A full-screen dialog with a WebView that opens on the first protocol's link, or on a default
     * link when there are no protocols.
     */
    public static void showAuthDescDialog(final Context context, final List<AuthProtocol> protocols) {
        View view = View.inflate(context, R.layout.garbero_auth_pop_window, null);
        final TextView cancelBtn = view.findViewById(R.id.open_auth_desc_cancel_btn);

        final WebView webView = view.findViewById(R.id.open_auth_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        final LinearLayout protocolListLayout = view.findViewById(R.id.protocol_list_layout);

        final View.OnClickListener protocolClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null && v.getTag() != null && v.getTag() instanceof String) {
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl((String) v.getTag());
                }
            }
        };

        if (protocols == null || protocols.size() == 0) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(ResourceStrings.getString(R.string.garbero_extension_default_link));
        } else {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(protocols.get(0).getLink());
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.garbero_wopc_dialog).create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // With more than one protocol, back first hides the WebView and only a second
                    // back closes the dialog. The key is consumed either way.
                    if (webView.getVisibility() == View.VISIBLE && protocols != null && protocols.size() > 1) {
                        webView.setVisibility(View.GONE);
                        return true;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // Because the dialog is not cancelable, the back key is handled only by the key listener
        // above.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // As in AuthDialog, the content is set after show() so that AlertDialog's own layout does
        // not replace it.
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.open_auth_desc_cancel_btn && dialog.isShowing()) {
                    // The cancel button follows the same two-step close as the back key.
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
     * A plain system dialog. Only the content text is used, and the title and icon are ignored.
     */
    public static class PermissionDialog implements LocalPermissionDialog {

        public AlertDialog.Builder builder;
        public Context context;

        public PermissionDialog(Context context) {
            builder = new AlertDialog.Builder(context);
            this.context = context;
        }

        @Override
        public void setDialogContent(String content, String title, String iconUrl) {
            if (builder != null) {
                builder.setMessage(content);
            }
        }

        @Override
        public void setPermissionPermitListener(final PermissionPermitListener permissionPermitListener) {
            if (builder != null) {
                builder.setPositiveButton(R.string.garbero_core_grant, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (permissionPermitListener != null) {
                            permissionPermitListener.onSuccess();
                        }
                    }
                });

                builder.setNegativeButton(R.string.garbero_core_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (permissionPermitListener != null) {
                            // Cancel reports failure with code 0 and no message. The final flag is
                            // passed as true.
                            permissionPermitListener.onFailed(0, null, true);
                        }
                    }
                });
            }
        }

        /**
         * Each show() creates a new dialog from the builder, so listeners must be set before
         * show() to take effect.
         */
        @Override
        public void show() {
            RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
            if (executorService != null) {
                executorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        if (builder != null) {
                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                });
            }
        }
    }

    @Override
    public LocalPermissionDialog getLocalPermissionDialog(Context context) {
        PermissionDialog permissionDialog = new PermissionDialog(context);
        return permissionDialog;
    }
}

/*
 * Shows a settings page listing the authorization scopes of the current mini app, with an on/off
 * switch per scope, and pushes the user's changes back. When the view is created, loadScopeList
 * reads the stored scope states and checks the enabled remote scopes with the server in the
 * background. It then builds one row per stored scope, and applyScopeStatesToViews keeps the
 * switch images and the scopeStates map in step and wires the clicks. Clicks only flip the map and
 * set scopesChanged. syncAuthorization, run on stop and on back, sends the changes, saves the
 * outcome to ScopeStorage and then either redraws or sends a local broadcast.
 */
package com.taobao.windmill.bundle.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.module.windmill.res.R;
import base.module.windmill.bundle.common.util.DisplayUtil;
import base.module.windmill.bundle.common.util.ScopeStorage;
import base.module.windmill.bundle.wopc.LicenseHelper;
import base.module.windmill.bundle.wopc.store.AccessTokenStore;
import base.module.windmill.bundle.wopc.store.LicenseCache;
import base.module.windmill.bundle.wopc.request.RevokeRequest;
import base.module.windmill.bundle.wopc.request.ScopeSyncRequest;
import base.module.windmill.bundle.wopc.request.UpdateScopeRequest;
import base.module.windmill.bundle.wopc.request.VerifyTokenRequest;
import base.module.windmill.bundle.wopc.monitor.ErrorReporter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.wopc.model.LicenseList;
import com.taobao.windmill.bundle.wopc.model.Scope;
import com.taobao.windmill.bundle.wopc.model.WopcAccessToken;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLNavBarService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for every scope switch; the switches are registered with it in
 * applyScopeStatesToViews.
 */
public class WMLAuthorizeSettingsFragment extends WMLBaseFragment implements View.OnClickListener {

    public static final String LOG_TAG = "WMLAuthorizeSettingsFra";

    public static final String AUTHORIZE_SETTINGS_URL = "native://wml/authorizeSettings";

    /**
     * Action of the local broadcast sent by broadcastScopeSettings.
     */
    public static final String OPEN_SETTINGS_ACTION = "ACTION_OPEN_SETTINGS";
    public ViewGroup containerView;
    public AppInfoModel appInfoModel;
    /**
     * Set in loadScopeList only when licensing is enabled; the later storage reads, writes and
     * broadcasts all use it.
     */
    public Context hostContext;

    /**
     * Set by any switch click and cleared at the start of syncAuthorization, so a second sync with
     * no new clicks sends nothing.
     */
    public boolean scopesChanged;

    /**
     * Scope name to state string as shown on screen: "true", "false", or "expired" after a failed
     * server check. onClick flips it and syncAuthorization reads it.
     */
    public Map<String, String> scopeStates = new HashMap<String, String>();
    //nav bar
    public INavBarBridge navBar;

    public TextView contentText;
    public IWMLNavBarService navBarService;

    @Override
    public INavBarBridge getNavBar() {
        // Null until onCreateView builds the bar.
        return this.navBar;
    }


    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wml_switch_view) {
            Scope tag = (Scope)v.getTag();
            if (tag != null) {
                // Anything other than "true", including "expired" or a missing entry, counts as
                // off, so one click turns it on.
                if ("true".equals(scopeStates.get(tag.scopeName))) {
                    v.setBackgroundResource(R.drawable.wml_authorize_set_off);
                    scopeStates.put(tag.scopeName, "false");
                } else {
                    v.setBackgroundResource(R.drawable.wml_authorize_set_on);
                    scopeStates.put(tag.scopeName, "true");
                }
            }
            // Set even when the tag is null, so any click forces the next sync to run.
            scopesChanged = true;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        appInfoModel = (AppInfoModel)getWMContainerContext().getAppInfo();
        View rootView = inflater.inflate(R.layout.wml_authorize_activity_layout, container , false);
        containerView = (ViewGroup)rootView.findViewById(R.id.container);
        contentText = (TextView)rootView.findViewById(R.id.wml_content);
        AppConfigModel.WindowModel windowModel = (AppConfigModel.WindowModel)mPageModel.getWindow();
        AppConfigModel.WindowModel newModel = null;
        // The page's window style is copied rather than edited, so forcing the nav bar on affects
        // only this page.
        if (windowModel != null) {
            newModel = new AppConfigModel.WindowModel();
            copyWindowStyle(windowModel, newModel);
            newModel.navigationBarForceEnable = true;
        }
        // Kept in a field because onViewCreated uses it again, so onCreateView has to run first.
        navBarService = WMLServiceManager.getService(IWMLNavBarService.class);

        ViewGroup pageContainer = (ViewGroup)inflater.inflate(R.layout.wml_page_layout, container , false);
        // The bar is built from the copied style, or from null when the page has no window model.
        navBar = navBarService.getNavBar(getContext(), (IWMLContext) getWMContainerContext(), newModel, mPageModel, rootView);
        pageContainer.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With an opaque bar the content's layout margins are cleared; onViewCreated then sets its
        // top margin.
        if (windowModel != null && !windowModel.translucent) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)containerView.findViewById(R.id.wml_content).getLayoutParams();
            params.setMargins(0 ,0 , 0, 0);
        }
        // The nav bar view is added after the page content, so it comes later in the container's
        // child order.
        pageContainer.addView(navBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return pageContainer;
    }

    @Override
    public void onStop() {
        // Passing false pushes pending changes but sends no broadcast; the server's answer is
        // redrawn instead.
        syncAuthorization(false);
        super.onStop();
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        if (getWMContainerContext() == null) {
            return;
        }
        navBarService.onPageShown(navBar, (IWMLContext) getWMContainerContext());
        navBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getWMContainerContext() != null && getWMContainerContext().getRouter() != null) {
                    getWMContainerContext().getRouter().pop();
                } else {
                    getActivity().finish();
                }
                // Runs after popping or finishing, so the broadcast carries the final states. If
                // onStop follows, scopesChanged is already false and nothing is sent twice.
                syncAuthorization(true);
            }
        });
        navBar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without syncAuthorization(true), so closing relies on onStop, which
                // saves changes but sends no broadcast.
                getActivity().finish();
            }
        });
        // A translucent bar overlaps the content, so there the text is pushed down by the bar
        // height plus 10dp.
        if (!navBar.isTranslucent()) {
            ((ViewGroup.MarginLayoutParams) contentText.getLayoutParams())
                    .topMargin = DisplayUtil.dp(10.0F);
        } else {
            ((ViewGroup.MarginLayoutParams) contentText.getLayoutParams())
                    .topMargin = DisplayUtil.dp(10.0F) + navBar.getBarHeight();
        }
        WMLServiceManager.getService(IWMLNavBarService.class).setTitle(navBar, "授权设置");
        WMLServiceManager.getService(IWMLNavBarService.class).setNavBarTextStyle(navBar, "dark");
        loadScopeList();
    }

    private void loadScopeList() {
        // Nothing is loaded, and hostContext stays null, unless the app has licensing enabled.
        if (appInfoModel != null && appInfoModel.appInfo != null && appInfoModel.appInfo.licenseEnable) {
            hostContext = getContext();
            /*
             *  1.check scope params 的值
             *	2.update scope 状态
             */
            AsyncTask<Void, Void, Collection<Scope>> task = new AsyncTask<Void, Void, Collection<Scope>>() {
                @Override
                protected Collection<Scope> doInBackground(Void... params) {
                    LicenseList license = LicenseHelper.getLicense(appInfoModel.appInfo.appKey);
                    if (license != null) {
                        final JSONArray updateScopes = new JSONArray();
                        final Collection<Scope> scopes = license.getScopes();
                        // This local JSONObject shadows the scopeStates field; the posted
                        // runnables below fill and show it, not the field.
                        final JSONObject scopeStates = new JSONObject();
                        if (scopes != null) {
                            for (Scope scope : scopes) {
                                String state = ScopeStorage.getValue(hostContext, LicenseHelper.buildScopeKey(scope.scopeName, appInfoModel.appInfo.appKey, scope.isLocal()), "");
                                // An empty stored value means the scope was never set, so it gets
                                // no row and is not checked with the server.
                                if (!TextUtils.isEmpty(state)) {
                                    //本地权限和可以通过接口更改的权限
                                    if (!scope.isLocal() && "true".equals(state)) {
                                        // Only remote scopes that are currently on are sent for
                                        // checking. For example, stored {a: "true", b: "false"}
                                        // with both remote sends ["a"].
                                        updateScopes.add(scope.scopeName);
                                    }
                                    scopeStates.put(scope.scopeName, state);
                                }
                            }
                        }
                        if (!updateScopes.isEmpty()) {
                            AccessTokenStore accessTokenStore = null;
                            WopcAccessToken token = accessTokenStore.getToken(appInfoModel.appInfo.appKey);
                            //check the scope param status first
                            ScopeSyncRequest.Params syncParams = new ScopeSyncRequest.Params(appInfoModel.appInfo.appKey, updateScopes.toJSONString(), token != null ? token.accessToken : "");
                            // Runs the request synchronously on this background thread; all UI
                            // updates go through containerView.post.
                            final IWMLAppService.Result result = new ScopeSyncRequest(syncParams).execute();
                            //update the scope status ui
                            if (result != null && result.success) {
                                containerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result.data != null) {
                                            // Server values overwrite the stored ones and are
                                            // saved back to ScopeStorage, with the local or remote
                                            // key form chosen per name.
                                            scopeStates.putAll((Map)result.data);
                                            for (String scopeName : ((JSONObject)result.data).keySet()) {
                                                ScopeStorage.putValue(hostContext, LicenseHelper.buildScopeKey(scopeName, appInfoModel.appInfo.appKey, LicenseHelper.isLocalScope(scopeName, appInfoModel.appInfo.appKey)), ((JSONObject)result.data).getString(scopeName));
                                            }
                                        }
                                        applyScopeStatesToViews(scopeStates);
                                    }
                                });
                            } else {
                                if (result != null) {
                                    ErrorReporter errorReporter = null;
                                    errorReporter.report(getContext(), appInfoModel.appInfo.appKey, result.message, result.data != null ? ((JSONObject)result.data).getString("api") : "");
                                }
                                // When the check fails, every checked scope becomes "expired",
                                // which applyScopeStatesToViews shows as off because
                                // Boolean.valueOf only accepts "true".
                                for (Object scope : updateScopes) {
                                    scopeStates.put((String) scope, "expired");
                                }
                                containerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyScopeStatesToViews(scopeStates);
                                    }
                                });
                            }
                        }
                        // Returns the license's scopes even when nothing was checked. Null comes
                        // back only without a license, which leaves the list empty.
                        return scopes;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Collection<Scope> scopes) {
                    super.onPostExecute(scopes);
                    JSONObject scopeObj = new JSONObject();
                    if (scopes != null) {
                        for (Scope scope : scopes) {
                            // States are read again from ScopeStorage here rather than taken from
                            // the background map.
                            String state = ScopeStorage.getValue(hostContext, LicenseHelper.buildScopeKey(scope.scopeName, appInfoModel.appInfo.appKey ,scope.isLocal()), "");
                            if (!TextUtils.isEmpty(state)) {
                                scopeStates.put(scope.scopeName, state);
                                View itemView = View.inflate(hostContext, R.layout.wml_authorize_item, null);
                                ImageView switchView = (ImageView)itemView.findViewById(R.id.wml_switch_view);
                                if ("true".equals(state)) {
                                    switchView.setBackgroundResource(R.drawable.wml_authorize_set_on);
                                } else {
                                    switchView.setBackgroundResource(R.drawable.wml_authorize_set_off);
                                }
                                ((TextView)itemView.findViewById(R.id.wml_scope_name)).setText(scope.displayName);
                                itemView.setPadding(DisplayUtil.dp(12), 0, DisplayUtil.dp(12), 0);
                                // onClick and applyScopeStatesToViews use this Scope tag to find
                                // the scope name.
                                switchView.setTag(scope);
                                containerView.addView(itemView);
                                scopeObj.put(scope.scopeName, state);

                                // Each row is followed by a 1px divider, so rows and dividers
                                // alternate in containerView.
                                View dividerView = new View(hostContext);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                                dividerView.setLayoutParams(params);
                                dividerView.setBackgroundColor(Color.parseColor("#D8D8D8"));
                                containerView.addView(dividerView);
                            }
                        }
                    }
                    // Also attaches this fragment as the click listener to every new switch.
                    applyScopeStatesToViews(scopeObj);
                }
            };
            task.execute();
        }
    }

    private void broadcastScopeSettings() {
        // Builds a map from scope name to boolean out of storage, then sends it with the app key
        // as a local broadcast.
        if(appInfoModel != null && appInfoModel.appInfo != null && appInfoModel.appInfo.licenseEnable) {
            // Reads the cached license, not LicenseHelper.getLicense as the loaders do.
            LicenseList license = LicenseCache.getLicense(appInfoModel.appInfo.appKey);
            JSONObject scopeObj = new JSONObject();
            if(license != null) {
                Collection<Scope> scopes = license.getScopes();
                if (scopes != null) {
                    for(Scope scope : scopes) {
                        String state = ScopeStorage.getValue(hostContext, LicenseHelper.buildScopeKey(scope.scopeName, appInfoModel.appInfo.appKey,scope.isLocal()), "");
                        if (!TextUtils.isEmpty(state)) {
                            if ("true".equals(state)) {
                                scopeObj.put(scope.scopeName, true);
                            } else {
                                scopeObj.put(scope.scopeName, false);
                            }
                        }
                    }
                }
            }

            // Sent even with no license or no stored states; the scope extra is then an empty JSON
            // object.
            Intent intent = new Intent(OPEN_SETTINGS_ACTION);
            intent.putExtra("scope", scopeObj.toJSONString());
            intent.putExtra("appkey", appInfoModel.appInfo.appKey);
            LocalBroadcastManager.getInstance(hostContext).sendBroadcast(intent);
        }
    }

    private void applyScopeStatesToViews(JSONObject scopeStates) {
        // Returns early once the fragment is detached, so posted runnables and late task results
        // leave the views alone.
        if (isDetached()) {
            return;
        }

        int count = containerView.getChildCount();

        // item views sit at odd indexes, dividers in between
        for (int i = 1; i < count; i += 2) {
            // For example, one leading view plus two scope rows gives count 5, so i visits 1 and
            // 3.
            View child = containerView.getChildAt(i).findViewById(R.id.wml_switch_view);
            Scope scope = (Scope)child.getTag();
            // A null map, as after a failed sync, leaves the images and the field alone and only
            // registers the listeners again.
            if (scopeStates != null) {
                if (Boolean.valueOf(scopeStates.getString(scope.scopeName))) {
                    child.setBackgroundResource(R.drawable.wml_authorize_set_on);
                } else {
                    child.setBackgroundResource(R.drawable.wml_authorize_set_off);
                }
                // A name missing from the argument yields null here, which shows as off and is
                // stored as a null value in the field map.
                this.scopeStates.put(scope.scopeName, scopeStates.getString(scope.scopeName));
            }
            child.setOnClickListener(this);
        }
    }

    /**
     * Copies field by field, so the caller can change the copy without touching the page's own
     * model.
     */
    private void copyWindowStyle(AppConfigModel.WindowModel srcModel, AppConfigModel.WindowModel newModel) {
        newModel.titleBarColor = srcModel.titleBarColor;
        newModel.navigationBarBackgroundBg = srcModel.navigationBarBackgroundBg;
        newModel.navigationBarLogo = srcModel.navigationBarLogo;
        newModel.navigationBarTag = srcModel.navigationBarTag;
        newModel.backgroundTextStyle = srcModel.backgroundTextStyle;
        newModel.navigationBarTextStyle = srcModel.navigationBarTextStyle;
        newModel.defaultTitle = srcModel.defaultTitle;
        newModel.navigationBarTitleBg = srcModel.navigationBarTitleBg;
        newModel.navigationBarForceEnable = srcModel.navigationBarForceEnable;
        newModel.translucent = srcModel.translucent;
        newModel.showNavigationBar = srcModel.showNavigationBar;
        newModel.pullInterceptDistance = srcModel.pullInterceptDistance;
        newModel.backgroundImageUrl = srcModel.backgroundImageUrl;
        newModel.backgroundImageColor = srcModel.backgroundImageColor;
        newModel.backgroundImageResize = srcModel.backgroundImageResize;
    }

    /**
     * With sync true, the back path, the call ends in a broadcast; with false it redraws the
     * switches instead.
     */
    private void syncAuthorization(final boolean sync) {
        if (!scopesChanged) {
            if (sync) {
                broadcastScopeSettings();
            }
            return;
        }
        // Cleared before any work, so a call that follows, such as onStop after back, does not
        // resend.
        scopesChanged = false;
        if(appInfoModel == null || appInfoModel.appInfo == null) {
            return;
        }
        //update scopes

        AsyncTask<Void, Void, JSONObject> task = new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                LicenseList license = LicenseHelper.getLicense(appInfoModel.appInfo.appKey);
                if(license != null) {
                    JSONObject noLocalItems = new JSONObject();
                    JSONObject allItems = new JSONObject();
                    boolean hasUserAuthScope = false;
                    // Example: field {a: "true", b: "false"} with a remote and b local gives
                    // hasUserAuthScope true, noLocalItems {a: true} and allItems {a: "true", b:
                    // "false"}.
                    for(Map.Entry<String, String> entry : scopeStates.entrySet()) {
                        String value = entry.getValue();
                        if ("true".equals(value) && !LicenseHelper.isLocalScope(entry.getKey(),appInfoModel.appInfo.appKey)) {
                            hasUserAuthScope = true;
                        }
                        // DO NOT include local scope
                        if (!license.getScope(entry.getKey()).isLocal()) {
                            noLocalItems.put(entry.getKey(), "true".equals(value) ? true : false);
                        }
                        allItems.put(entry.getKey(), entry.getValue());
                    }
                    // With no remote scope left on, the token is dropped in a separate task and
                    // every state is saved locally as it stands.
                    if (!hasUserAuthScope) {
                        revokeAccessToken();
                        return allItems;
                    } else {
                        WopcAccessToken token = AccessTokenStore.getToken(appInfoModel.appInfo.appKey);
                        // A usable token lets the server update the remote scopes; the states it
                        // returns override the local ones before saving.
                        if (token != null && !token.isFailure()) {
                            UpdateScopeRequest.Params updateParams = new UpdateScopeRequest.Params(noLocalItems.toJSONString(), token.accessToken);
                            UpdateScopeRequest updateScopeRequest = new UpdateScopeRequest(updateParams);
                            IWMLAppService.Result result = updateScopeRequest.execute();
                            if(result != null && result.success) {
                                if (result.data != null) {
                                    allItems.putAll((Map)result.data);
                                    return allItems;
                                }
                            }
                        } else {
                            // Without a usable token, a RevokeRequest is sent for every remote
                            // scope name and the token it returns is stored.
                            JSONArray scopes = new JSONArray();
                            for(String key : noLocalItems.keySet()) {
                                scopes.add(key);
                            }
                            RevokeRequest.Params revokeParams = new RevokeRequest.Params(appInfoModel.appInfo.appKey, scopes.toJSONString());
                            RevokeRequest revokeRequest = new RevokeRequest(revokeParams);
                            IWMLAppService.Result result = revokeRequest.execute();
                            if(result != null && result.success) {
                                WopcAccessToken wopcAccessToken = (WopcAccessToken) result.data;
                                AccessTokenStore.saveToken(appInfoModel.appInfo.appKey, wopcAccessToken);
                                return allItems;
                            }
                        }
                    }
                }
                // Null means no license or a failed request: nothing is saved, though the field
                // map still holds the user's choices.
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject scopes) {
                super.onPostExecute(scopes);
                if (scopes != null) {
                    for (String scopeName : scopes.keySet()) {
                        // Each result is written under the local or remote key form chosen by
                        // LicenseHelper.isLocalScope.
                        ScopeStorage.putValue(hostContext, LicenseHelper.buildScopeKey(scopeName, appInfoModel.appInfo.appKey,LicenseHelper.isLocalScope(scopeName,appInfoModel.appInfo.appKey)),scopes.getString(scopeName));
                    }
                }
                if(sync) {
                    broadcastScopeSettings();
                } else {
                    applyScopeStatesToViews(scopes);
                }
            }
        };
        task.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void revokeAccessToken() {
        // Acts only when licensing is enabled and a token is stored; verification and removal run
        // in the background.
        if(appInfoModel != null && appInfoModel.appInfo != null && appInfoModel.appInfo.licenseEnable == true) {
            WopcAccessToken wopcAccessToken = AccessTokenStore.getToken(appInfoModel.appInfo.appKey);
            if(wopcAccessToken != null) {
                AsyncTask<Void, Void, Object> task = new AsyncTask<Void, Void, Object>() {
                    @Override
                    protected Object doInBackground(Void... params) {
                        try {
                            // The token is removed after the check whatever its outcome;
                            // onPostExecute does nothing with the returned validity.
                            boolean isValid = checkTokenValid(appInfoModel.appInfo.appKey);
                            AccessTokenStore.removeToken(appInfoModel.appInfo.appKey);
                            return isValid;
                        } catch (Exception e) {
                            // A failure during verification is logged and skips the removal.
                            Log.e(LOG_TAG, "doInBackground: ", e);
                        }
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                    }
                };
                task.execute();
            }
        }
    }

    /**
     * Runs a blocking VerifyTokenRequest and is called from a background task. It returns true
     * only when the response data is Boolean.TRUE, and false for a null key, no stored token or
     * any other answer.
     */
    private boolean checkTokenValid(String appKey) {
        if (appKey != null) {
            WopcAccessToken wopcAccessToken = AccessTokenStore.getToken(appKey);
            if (wopcAccessToken != null) {
                VerifyTokenRequest.Params params = new VerifyTokenRequest.Params(appKey, wopcAccessToken.accessToken);
                VerifyTokenRequest verifyTokenRequest = new VerifyTokenRequest(params);
                IWMLAppService.Result result =  verifyTokenRequest.execute();
                return result != null && Boolean.TRUE.equals(result.data);
            }
        }
        return false;
    }
}

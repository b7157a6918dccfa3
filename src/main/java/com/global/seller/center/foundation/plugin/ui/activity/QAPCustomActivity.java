/*
 * Hosts a stack of QAP pages inside one Android screen: onCreate builds a QAPStackInstance on the
 * content view, then each lifecycle, touch, key, back, result, new-intent, save-state and
 * trim-memory callback is forwarded to it. The launching intent carries a QAPAppPageRecord parcel
 * under "qapAppPageRecord", which is read to choose the status-bar style and to validate
 * weex-style URLs. When a URL fails that check the screen is closed. On destroy it reads query
 * flags from the top page URL and may open the notice screen with a category chosen from msgtype.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.plugin.packages.QAPAppPage;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.stack.QAPStackInstance;

import lib.app.base.common.foundation.plugin.WeexUrlUtil;
import lib.app.base.common.foundation.plugin.lifecycle.PluginLifecycle;
import lib.app.base.common.kit.config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.log.AppLogger;
import lib.app.base.common.kit.support.group.GroupCodeInfo;
import com.global.seller.center.middleware.core.util.LogUtil2;
import com.global.seller.center.middleware.track.TrackUtil;
import lib.app.base.common.resources.R;

public class QAPCustomActivity extends AbsBaseActivity implements ILocationModule {
    /**
     * Tag for AppLogger and LogUtil2 output; some calls log under the literal "qapactivity"
     * instead.
     */
    private String logTag = "QAPCustomActivity";
    /**
     * Created in onCreate; the forwarded callbacks dereference it without a null check, so they
     * depend on onCreate having run first.
     */
    private QAPStackInstance stackInstance;

    /**
     * Takes the URL from the record's QAPAppPage value, or from the intent's page value when that
     * is empty. Only URLs that look like weex pages are checked, and a rejected one finishes the
     * screen; any exception is logged and the screen stays open.
     */
    private void checkWeexUrl() {
        try {
            QAPAppPageRecord qapAppPageRecord = getIntent().getParcelableExtra("qapAppPageRecord");
            if (qapAppPageRecord != null) {
                String url = null;
                QAPAppPage qapAppPage = qapAppPageRecord.getQAPAppPage();
                if (qapAppPage != null) {
                    url = qapAppPage.getValue();
                }

                if (TextUtils.isEmpty(url)) {
                    QAPAppPageIntent qapAppPageIntent = qapAppPageRecord.getQAPAppPageIntent();
                    if (qapAppPageIntent != null) {
                        url = qapAppPageIntent.getPageValue();
                    }
                }

                if (!TextUtils.isEmpty(url)) {
                    // Example: "p?wh_weex=true" or "home.wx" goes through WeexUrlUtil.isValid,
                    // while "home.html" skips the check entirely.
                    boolean isWeex = url.contains("wh_weex=true") || url.contains("_wx_tpl") || url.endsWith(".wx");
                    if (isWeex) {
                        if (!WeexUrlUtil.isValid(url)) {
                            AppLogger.w(logTag, "weex url not valid: " + url);
                            finish();
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.e(logTag, e);
        }
    }


    /**
     * Acts only when some view has focus, since the window token comes from that view; the result
     * of hideSoftInputFromWindow is only logged.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            boolean isHidden = inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            LogUtil2.d(logTag, "hideKeyboard: " + isHidden);
        }
    }

    /**
     * Splits the text after the first "?" on "&" and returns the first segment that contains key,
     * with "key=" removed, or "" when none matches. With no "?", indexOf gives -1 and the whole
     * URL is scanned. Example: "p?a=1&msgtype=order_notice" with key "msgtype" gives
     * "order_notice".
     */
    public String getQueryParam(String url, String key) {
        String query = url.substring(url.indexOf("?") + 1);
        String[] array = query.split("&");
        for (String item : array) {
            if (item.contains(key)) {
                return item.replace(key + "=", "");
            }
        }
        return "";
    }


    /**
     * True only when the page params hold a non-empty "navbar" string that parses as JSON with
     * useImmersivePadding true; a missing key, unparsable text, null or false all give false, and
     * parse errors are logged.
     */
    public boolean isImmersivePaddingEnabled() {
        boolean isImmersivePadding = false;
        QAPAppPageRecord qapAppPageRecord = getIntent().getParcelableExtra("qapAppPageRecord");
        if (qapAppPageRecord != null && qapAppPageRecord.getQAPAppPageIntent() != null) {
            JSONObject jsonObject = qapAppPageRecord.getQAPAppPageIntent().getPageParams();
            if (jsonObject != null && jsonObject.containsKey("navbar")) {
                String option = jsonObject.getString("navbar");
                if (option != null && option.length() > 0) {
                    JSONObject navbarOption = null;
                    try {
                        navbarOption = JSON.parseObject(option);
                    } catch (Exception e) {
                        AppLogger.e(logTag, e);
                    }
                    if (navbarOption != null) {
                        Boolean isImmersive = navbarOption.getBoolean("useImmersivePadding");
                        if (isImmersive != null && isImmersive) {
                            isImmersivePadding = true;
                        }
                    }
                }
            }
        }
        return isImmersivePadding;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The stack gets the first chance; when it consumes the touch, the activity's own dispatch
        // is skipped.
        if (this.stackInstance.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        Log.d("qapactivity", "finish");
        hideKeyboard();
        super.finish();
    }

    public AssetManager getAssets() {
        return this.getResources().getAssets();
    }

    public GroupCodeInfo getGroupCodeInfo() {
        return GroupCodeInfo.QAP;
    }

    /**
     * super runs first, then the stack receives the same request code, result code and data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.d(this.logTag, "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        this.stackInstance.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        // Default back handling runs only when the stack does not consume the press, and any
        // exception it throws is logged rather than propagated.
        if (!this.stackInstance.onActivityBack()) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                Log.w(this.logTag, e);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("qapactivity", "onCreate");
        // Registered here and cleared in onDestroy.
        AppContextHolder.setCurrent(this);
        // Reads the intent before the stack exists; the translucent status bar is applied only
        // when the page did not ask for immersive padding.
        if (!isImmersivePaddingEnabled()) {
            this.setStatusBarTranslucent();
        }

        this.stackInstance = new QAPStackInstance(this, android.R.id.content);
        // Saved state is passed to the stack only when it contains the support-fragments key;
        // otherwise the stack starts from null.
        if (savedInstanceState != null && savedInstanceState.containsKey("android:support:fragments")) {
            this.stackInstance.onActivityCreate(savedInstanceState);
        } else {
            this.stackInstance.onActivityCreate(null);
        }
        // Page tracking and PluginLifecycle are started here and paired with trackPageEnd and
        // PluginLifecycle.stop in onDestroy.
        TrackUtil.trackPageStart(this, "QAP");
        PluginLifecycle.start();
        // Runs last, after the stack is created, so a rejected URL finishes a fully set-up screen.
        checkWeexUrl();
    }

    public void onDestroy() {
        Log.d("qapactivity", "onDestroy");
        TrackUtil.trackPageEnd(this);
        PluginLifecycle.stop();

        // The top page URL is read before stackInstance.onActivityDestroy runs, so the lookup does
        // not depend on what teardown leaves in the stack.
        boolean isBackNoticeActivity = false;
        String msgType = "";
        if (stackInstance != null && stackInstance.getQAPAppPageStack() != null && stackInstance.getQAPAppPageStack().getTopPageRecord() != null
                && stackInstance.getQAPAppPageStack().getTopPageRecord().getQAPAppPageIntent() != null
                && !TextUtils.isEmpty(stackInstance.getQAPAppPageStack().getTopPageRecord().getQAPAppPageIntent().getPageValue())) {
            String url = stackInstance.getQAPAppPageStack().getTopPageRecord().getQAPAppPageIntent().getPageValue();
            // msgtype is read only when backnoticeactiviy equals "1"; any other value leaves
            // msgType empty and no navigation follows.
            String backNoticeActiviy = getQueryParam(url, "backnoticeactiviy");
            if ("1".equals(backNoticeActiviy)) {
                isBackNoticeActivity = true;
                msgType = getQueryParam(url, "msgtype");
            }
        }

        this.stackInstance.onActivityDestroy();
        AppContextHolder.clear();
        super.onDestroy();

        // Runs after super.onDestroy, so it navigates with the application context. It opens the
        // notice screen only when backnoticeactiviy=1 and msgtype is non-empty, and the screen is
        // finishing rather than being recreated (rotation).
        if (isBackNoticeActivity && !TextUtils.isEmpty(msgType) && isFinishing()) {
            String categoryCode = "system_notice";
            String categoryName = "System Notification";
            // "system_notice" keeps the defaults, while "campaign_notice" and any unknown value
            // fall to the campaign category. Example: msgtype=product_notice gives code
            // product_notice and name Product Notification; msgtype=foo gives campaign_notice.
            switch (msgType) {
                case "order_notice":
                    categoryCode = "order_notice";
                    categoryName = "Order Notification";
                    break;
                case "business_advisor":
                    categoryCode = "business_advisor";
                    categoryName = "Business Notification";
                    break;
                case "product_notice":
                    categoryCode = "product_notice";
                    categoryName = "Product Notification";
                    break;
                case "system_notice":
                    break;
                case "campaign_notice":
                default:
                    categoryCode = "campaign_notice";
                    categoryName = "Campaign Notification";
                    break;
            }
            // Opens /notice_activity on the configured host and scheme, passing the chosen
            // category code and name as extras.
            Dragon.navigation(getApplicationContext(), NavUri.get().host(NavConfig.getHost()).scheme(NavConfig.getScheme()).path("/notice_activity"))
                    .thenExtra()
                    .putString("k_category_code", categoryCode)
                    .putString("k_category_name", categoryName)
                    .start();
        }
    }

    /**
     * The stack handles the key first; only unconsumed key-ups reach the default handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.stackInstance.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.stackInstance.onActivityNewIntent(intent);
    }

    /**
     * The stack pauses before super and resumes after it, so it is active only while the activity
     * itself is resumed; onStop follows the same order.
     */
    public void onPause() {
        this.stackInstance.onActivityPause();
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        this.stackInstance.onActivityResume();
    }

    /**
     * The stack saves after super, then the support-fragments entry is dropped from the bundle, so
     * that state is not present when onCreate checks for the key.
     */
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.stackInstance.saveState(bundle);
        if (bundle.get("android:support:fragments") != null) {
            bundle.remove("android:support:fragments");
        }
    }

    public void onStop() {
        this.stackInstance.onActivityStop();
        super.onStop();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        this.stackInstance.onActivityTrimMemory(level);
    }

    /**
     * isClearCache is not used; the stack reloads the same way for either value.
     */
    public void reload(boolean isClearCache) {
        this.stackInstance.reload();
    }

    public void replace(String value) {
    }

    /**
     * On API 21 and up it adds a window flag, sets the status bar to the transparent color
     * resource and sets decor system UI flags; on 19 and 20 it only ORs a flag into the layout
     * attributes; below 19 nothing changes.
     */
    public void setStatusBarTranslucent() {
        int version = Build.VERSION.SDK_INT;
        if (version >= 21) {
            Window window = this.getWindow();
            View decorView = window.getDecorView();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(this.getResources().getColor(R.color.transparent));
            decorView.setSystemUiVisibility(9216);
        } else if (version >= 19) {
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.flags |= 67108864;
        }

    }
}

/*
 * Base activity that localizes its context, reports page visibility to analytics and owns a
 * loading dialog that is created when first needed. attachBaseContext wraps the incoming context
 * in a LocalizedContext built from getUserLocale and publishes it through AppContext2, keeping the
 * unwrapped context in primaryBaseActivity. onResume and onPause report page appear and disappear
 * to the default UTTracker, and subclasses supply names through getUTPageName and getUTSpm. Every
 * activity launch is passed to NewPermissionUtils, which starts it only through the startBySelf
 * callback.
 */
package com.global.seller.center.globalui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.context.AppContext2;
import com.global.seller.center.globalui.dialog.LazLoadingDialog2;
import com.global.seller.center.globalui.permission.NewPermissionUtils;
import com.global.seller.center.globalui.permission.LocalizedContext;
import com.shop.sellercenter.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Locale;

import app.locale2.CountryLocale;
import i18n.ContextLocaleWrapper;
import loading.LoadingDialogFactory;

@SuppressWarnings("unused")
public class AbsBaseActivity extends RootActivity implements AbsBaseLoading {

    /**
     * Created on the first showLazLoading call and reused afterwards; it stays null until then,
     * and both the hide and destroy paths check for that.
     */
    public LazLoadingDialog2 mLazLoadingDialog;
    /**
     * Holds the context passed to attachBaseContext before localization, so getPrimaryBaseActivity
     * returns the raw context rather than the LocalizedContext.
     */
    public Context primaryBaseActivity;

    @Override
    public void attachBaseContext(Context newBase) {
        primaryBaseActivity = newBase;
        // getUserLocale runs before any base context is attached, which works because it reads
        // only CountryLocale statics.
        LocalizedContext context = NewPermissionUtils.createLocalizedContext(newBase, getUserLocale());
        AppContext2.setContext(context);
        super.attachBaseContext(context);
    }

    /**
     * Applies the locale from getUserLocale to both this activity and the application context
     * through ContextLocaleWrapper.
     */
    public void fixSystemWebViewLocaleBug() {
        Locale locale = getUserLocale();
        ContextLocaleWrapper.setLocale(this, locale);
        ContextLocaleWrapper.setLocale(getApplicationContext(), locale);
    }

    public String getPageName() {
        return AbsBaseActivity.this.getClass().getSimpleName();
    }

    public Context getPrimaryBaseActivity() {
        return primaryBaseActivity;
    }

    /**
     * Falls back to English when no country is stored or that country has no stored language.
     * Otherwise the stored value goes through resolveLanguageCode with its country and becomes a
     * language-only Locale, so the result never carries a country part.
     */
    public Locale getUserLocale() {
        String country = CountryLocale.getCountry();
        if (TextUtils.isEmpty(country)) return Locale.ENGLISH;
        String language = CountryLocale.getStoredValue(country);
        if (TextUtils.isEmpty(language)) return Locale.ENGLISH;
        language = CountryLocale.resolveLanguageCode(country, language);
        return new Locale(language);
    }

    @Override
    public void hideLazLoading() {
        // Does nothing once the activity is finishing or destroyed; in that case onDestroy
        // dismisses the dialog instead.
        if (!AbsBaseActivity.this.isFinishing() && !AbsBaseActivity.this.isDestroyed()) {
            if (mLazLoadingDialog != null && mLazLoadingDialog.isShowing()) {
                mLazLoadingDialog.dismiss();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void disableAutofill() {
        try {
            // Excludes the decor view and all of its descendants from autofill, and swallows any
            // Throwable the call raises.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        } catch (Throwable ignore) {

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableAutofill();
    }

    @Override
    public void onPause() {
        // Tracking is reported before the superclass pause and resume callbacks run.
        pageDisAppear();
        super.onPause();
    }

    @Override
    public void onResume() {
        pageAppear();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and skips the finishing check that hideLazLoading makes, so a
        // showing dialog is still dismissed while the activity is being destroyed.
        if (mLazLoadingDialog != null && mLazLoadingDialog.isShowing()) {
            mLazLoadingDialog.dismiss();
        }
    }

    /**
     * Falls back to the simple class name when getUTPageName returns null or empty, which it does
     * unless a subclass overrides it.
     */
    public void pageAppear() {
        String pageName = getUTPageName();
        if (TextUtils.isEmpty(pageName))
            pageName = getClass().getSimpleName();
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        if (tracker != null) {
            tracker.pageAppear(this, pageName);
        }
    }

    public void pageDisAppear() {
        // spm-cnt is taken from getUTSpm, then getUTPageName, then the class name. It gets
        // "a2o8i." prepended unless it already starts with that text. For example, a MainActivity
        // with no overrides reports a2o8i.MainActivity.
        String spm = getUTSpm();
        if (TextUtils.isEmpty(spm))
            spm = getUTPageName();
        if (TextUtils.isEmpty(spm))
            spm = getClass().getSimpleName();
        if (!TextUtils.isEmpty(spm) && !spm.startsWith("a2o8i")) {
            spm = "a2o8i." + spm;
        }
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        if (tracker != null) {
            HashMap<String, String> kv = new HashMap<>();
            kv.put("spm-cnt", spm);
            tracker.updatePageProperties(this, kv);
            tracker.pageDisAppear(this);
        }
    }

    /**
     * Both hooks return null here, so the tracking methods move on to their later fallbacks.
     */
    public String getUTSpm() {
        return null;
    }

    public String getUTPageName() {
        return null;
    }

    /**
     * On API 21 and above, draws the status bar in a fixed colour, lets the layout extend behind
     * it and asks for dark status-bar icons. On API 19 and 20 it only adds the translucent-status
     * flag.
     */
    public void setStatusBarTranslucent() {
        // API 21 以上，用这个方法实现
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_eef0f4));
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    @Override
    public void showLazLoading() {
        // Returns silently for a finishing or destroyed activity. Repeated calls reuse one dialog
        // and never show it a second time while it is already showing.
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        if (mLazLoadingDialog == null) {
            mLazLoadingDialog = LoadingDialogFactory.create(AbsBaseActivity.this);
        }
        if (mLazLoadingDialog.isShowing()) {
            return;
        }
        mLazLoadingDialog.show();
    }

    // Every launch goes through NewPermissionUtils, which calls back to start it normally.
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // The request code and options are captured so that the deferred start passes them on
        // unchanged.
        NewPermissionUtils.checkPermissionAndStart(intent, new NewPermissionUtils.StartActivityListener() {
            @Override
            public void startBySelf() {
                //正常启动
                AbsBaseActivity.super.startActivityForResult(intent, requestCode, options);
            }
        });
    }
}

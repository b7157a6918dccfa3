/*
 * Shared behavior for the login screens: page tracking, a loading dialog, locale wrapping, status
 * bar styling, autofill suppression and a debug shake shortcut. Subclasses override getUTPageName
 * and getUTSpm. onResume reports page appear when the page name is non-empty, and onPause reports
 * page disappear with an spm-cnt property when the spm is non-empty. attachBaseContext wraps the
 * context in the locale built from the stored country and language. In debug or offline builds, a
 * shake detector is registered on each resume and unregistered on pause, and a shake opens the
 * debug page.
 */
package com.global.seller.center.foundation.login.newuser;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.globalui.dialog.LazLoadingDialog2;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.core.utils.ShakeDetector;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import app.context.AppContext2;
import app.locale2.CountryLocale;

import config.NavConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import i18n.ContextLocaleWrapper;

import loading.LoadingDialogFactory;

/**
 * Base class of the login activities
 */
public class LazLoginBaseActivity extends FragmentActivity implements ShakeDetector.Listener {
    /**
     * Holds the unwrapped context passed to attachBaseContext, before locale wrapping is applied.
     */
    public Context primaryBaseActivity;
    public ShakeDetector shakeDetector;

    /**
     * Created lazily by showLazLoading and then reused for the life of the activity.
     */
    public LazLoadingDialog2 mLazLoadingDialog;

    /**
     * Returning null or empty skips pageDisAppear reporting entirely.
     */
    public String getUTSpm() {
        return null;
    }

    // 返回null, 则不会发送pageAppear
    public String getUTPageName() {
        return null;
    }

    public void showLazLoading(){
        // The dialog is created on first use. A call while it is already showing does nothing, so
        // repeated calls don't stack dialogs.
        if (mLazLoadingDialog == null){
            mLazLoadingDialog =  LoadingDialogFactory.create(this);
        }
        if(mLazLoadingDialog.isShowing()){
            return;
        }
        mLazLoadingDialog.show();
    }

    public void hideLazLoading(){
        // Nothing is dismissed once the activity is finishing. A call before any show does nothing
        // because the dialog is still null.
        if(isFinishing()){
            return;
        }
        if(mLazLoadingDialog != null && mLazLoadingDialog.isShowing()){
            mLazLoadingDialog.dismiss();
        }
    }

    public void pageAppear() {
        String pageName = getUTPageName();
        if (!TextUtils.isEmpty(pageName)) {
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            if (null != tracker) {
                tracker.pageAppear(this, pageName);
            }
        }
    }

    public void pageDisAppear() {
        String spm = getUTSpm();
        if (TextUtils.isEmpty(spm)) {
            return;
        }
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        if (null != tracker) {
            Map<String, String> trackKV = new HashMap<>();
            // The spm is set as the page's spm-cnt property before the disappear event, so that
            // event carries it.
            trackKV.put("spm-cnt", spm);
            tracker.updatePageProperties(this, trackKV);
            tracker.pageDisAppear(this);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so getUserLocale can rely only on stored values
        // here, not on views or intent handling.
        primaryBaseActivity = base;
        super.attachBaseContext(ContextLocaleWrapper.wrap(base, getUserLocale()));
    }

    /**
     * Falls back to English when either the stored country or the stored language is empty.
     * Otherwise CountryLocale turns the country and language pair into a single language code for
     * the Locale.
     */
    public Locale getUserLocale() {
        String countryCode = LoginAccountStore.getCurrentCountry();
        if (TextUtils.isEmpty(countryCode)) {
            return Locale.ENGLISH;
        }

        String languageCode = LoginAccountStore.getCurrentLocale();
        if (TextUtils.isEmpty(languageCode)) {
            return Locale.ENGLISH;
        }

        return new Locale(CountryLocale.resolveLanguageCode(countryCode, languageCode));
    }

    @Override
    public void onPause() {
        // Tracking is reported before super.onPause here, just as page appear is reported before
        // super.onResume.
        pageDisAppear();
        super.onPause();
        if (shakeDetector != null) {
            shakeDetector.unregister();
        }
    }

    @Override
    public void onResume() {
        pageAppear();
        super.onResume();
        // A new detector is built on each resume; the previous one was unregistered in onPause.
        if(AppContext2.isDebug() || AppContext2.isOffline()) {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            shakeDetector = new ShakeDetector(this);
            shakeDetector.register(sensorManager);
        }
    }

    public Context getPrimaryBaseActivity() {
        return primaryBaseActivity;
    }

    public void setStatusBarTranslucent() {
        // Lollipop and later lay content out under a status bar colored 0x40000000, which is black
        // at alpha 0x40 of 0xFF, about 25% opaque. Older versions set the translucent-status flag
        // on the window attributes instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x40000000);
        } else {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public final void disableAutofill(){
        try {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        catch (Throwable throwable) {
            // ignored
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Autofill is disabled for every login screen right after creation.
        disableAutofill();
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void hearShake() {
        if (AppContext2.isDebug() || AppContext2.isOffline()) {
            // Opens the /me/debug route with CLEAR_TOP, using the application context rather than
            // this activity.
            Dragon.navigation(getApplicationContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/me/debug")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
    }
}

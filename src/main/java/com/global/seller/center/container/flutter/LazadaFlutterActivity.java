/*
 * Hosts a Flutter page inside a FlutterBoost activity, with a localized context, a loading overlay
 * and page tracking. attachBaseContext wraps the base context in the user's locale before anything
 * else runs. onCreate then opens a method channel, pushes screen metrics and a normalized locale
 * to Dart, and turns off autofill. setContentView puts the Flutter view beneath a loading layer
 * that stays up until the first Flutter frame, while showLoading and hideLoading drive a separate
 * dialog on the UI thread. onResume and onPause report page appear and disappear to the analytics
 * tracker, and startActivityForResult sends launches through a permission check first.
 */
package com.global.seller.center.container.flutter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import com.global.seller.center.flutter.plugin.FlutterActivityEventCall;
import com.global.seller.center.globalui.base.AbsBaseLoading;
import com.global.seller.center.globalui.dialog.LazLoadingDialog2;
import com.global.seller.center.globalui.permission.LocalizedContext;
import com.global.seller.center.globalui.permission.NewPermissionUtils;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.shop.sellercenter.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import app.context.AppContext2;
import app.locale2.CountryLocale;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import loading.LoadingDialogFactory;

public class LazadaFlutterActivity extends FlutterBoostActivity implements FlutterActivityEventCall, AbsBaseLoading {

    /**
     * Created lazily by the first showLoading call, so it stays null until a dialog has been asked
     * for.
     */
    public LazLoadingDialog2 mLazLoadingDialog;

    /**
     * Null when onCreate found no Flutter engine, which is why onConfigurationChanged checks it
     * before use.
     */
    public MethodChannel methodChannel;
    /**
     * The context as it was before the locale wrapper in attachBaseContext was applied.
     */
    public Context primaryBaseActivity;

    /**
     * Builds the localized context from getUserLocale before super.attachBaseContext, so
     * getUserLocale may read only CountryLocale statics and not this activity's resources. The
     * same wrapped context is published through AppContext2.setContext, so other code using the
     * global context gets the same locale.
     */
    @Override
    public void attachBaseContext(Context base) {
        this.primaryBaseActivity = base;
        LocalizedContext localeContext = NewPermissionUtils.createLocalizedContext(base, getUserLocale());
        AppContext2.setContext(localeContext);
        super.attachBaseContext(localeContext);
    }

    public String getUTPageName() {
        return "Page_flutter";
    }

    public String getUTSpm() {
        return FlutterConstants.FLUTTER_SPM;
    }

    /**
     * Falls back to en_SG when either the stored country or its stored language is empty.
     * Otherwise the language comes from resolveLanguageCode and the region is the country code
     * upper-cased.
     */
    public Locale getUserLocale() {
        String country = CountryLocale.getCountry();
        if (TextUtils.isEmpty(country)) {
            return new Locale("en", "SG");
        }
        String language = CountryLocale.getStoredValue(country);
        if (TextUtils.isEmpty(language)) {
            return new Locale("en", "SG");
        }
        String languageCode = CountryLocale.resolveLanguageCode(country, language);
        return new Locale(languageCode, CountryLocale.getCountryCode().toUpperCase());
    }

    /**
     * Returns a new Configuration that holds only the first locale after normalizeLocale, and none
     * of the other fields of the current configuration. When there is no locale to read, the
     * activity's own configuration is returned unchanged. API 24 and later read the LocaleList;
     * older releases read the single locale field.
     */
    public final Configuration getLocaleConfiguration() {
        Configuration base = getResources().getConfiguration();
        Configuration override = new Configuration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = base.getLocales();
            if (localeList.isEmpty()) {
                return base;
            }
            Locale locale = localeList.get(0);
            override.setLocales(new LocaleList(normalizeLocale(locale)));
        } else {
            Locale locale = base.locale;
            if (locale == null) {
                return base;
            }
            override.locale = normalizeLocale(locale);
        }

        return override;
    }

    /**
     * Posted to the UI thread so it can be called from any thread. It does nothing once the
     * activity is finishing or destroyed, and it dismisses the dialog only when the dialog exists
     * and is showing.
     */
    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (mLazLoadingDialog != null && mLazLoadingDialog.isShowing()) {
                    mLazLoadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void hideLazLoading() {
        hideLoading();
    }

    /**
     * Maps languages whose code is really a country code to the real language and region. Example:
     * a locale with language "PK" matches case-insensitively and becomes ur_PK, and any region on
     * the input is dropped. Null gives null, and any other locale is returned as it is.
     */
    public final Locale normalizeLocale(Locale locale) {
        if (locale == null) {
            return null;
        }
        if ("pk".equalsIgnoreCase(locale.getLanguage())) {
            return new Locale("ur", "PK");
        }
        if ("lk".equalsIgnoreCase(locale.getLanguage())) {
            return new Locale("si", "LK");
        }
        if ("bd".equalsIgnoreCase(locale.getLanguage())) {
            return new Locale("bn", "BD");
        }
        if ("mm".equalsIgnoreCase(locale.getLanguage())) {
            return new Locale("my", "MM");
        }
        if ("np".equalsIgnoreCase(locale.getLanguage())) {
            return new Locale("ne", "NP");
        }
        return locale;
    }

    /**
     * setImportantForAutofill exists only from API 26. The Throwable catch turns a missing method,
     * or any other failure, into a silent no-op.
     */
    @TargetApi(26)
    public final void disableAutofill() {
        try {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * Width and height are the current window bounds in pixels, and the ratio is the density of
     * the global context's display. Example: bounds of 1080x2340 at density 2.75 send 1080.0,
     * 2340.0 and 2.75. The map goes to Dart on create and on every configuration change.
     */
    public final Map<String, Double> getScreenMetrics() {
        WindowMetrics metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this);
        Rect screenSize = metrics.getBounds();
        float devicePixelRatio = AppContext2.getContext().getResources().getDisplayMetrics().density;
        Map<String, Double> screenMetrics = new HashMap<>();
        screenMetrics.put("screen_width", (double) screenSize.width());
        screenMetrics.put("screen_height", (double) screenSize.height());
        screenMetrics.put("device_pixel_ratio", (double) devicePixelRatio);
        return screenMetrics;
    }

    /**
     * Hides the overlay that setContentView wrapped around the content. Calls made while the
     * activity is finishing or destroyed are skipped.
     */
    public final void hideLoadingView() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        View loadingView = findViewById(R.id.layout_loading);
        loadingView.setVisibility(View.GONE);
    }

    public final void showLoadingView() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        View loadingView = findViewById(R.id.layout_loading);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The channel and locale push run only when super.onCreate produced an engine. The "onCreate"
     * call carries the screen metrics, so Dart gets the layout size together with the locale.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterEngine flutterEngine = getFlutterEngine();
        if (flutterEngine != null) {
            methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "lazada-flutter");
            methodChannel.invokeMethod("onCreate", getScreenMetrics());
            flutterEngine.getLocalizationPlugin().sendLocalesToFlutter(getLocaleConfiguration());
        }
        disableAutofill();
    }

    /**
     * The first Flutter frame is the signal to take down the loading overlay shown in
     * setContentView.
     */
    @Override
    public void onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed();
        hideLoadingView();
    }

    @Override
    public void onPause() {
        // Runs before super.onPause so the tracker closes this page before the platform pause
        // work.
        pageDisAppear();
        super.onPause();
    }

    @Override
    public void onResume() {
        pageAppear();
        super.onResume();
    }

    /**
     * The page name gets the "url" extra appended with slashes turned into underscores. Example:
     * "/order/list" gives "Page_flutter_order_list". Without the extra it stays "Page_flutter".
     * Nothing is sent when there is no default tracker.
     */
    public void pageAppear() {
        String pageName = this.getUTPageName();
        String url = this.getIntent().getStringExtra("url");
        if (url != null) {
            pageName = pageName + url.replace("/", "_");
        }

        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        if (tracker != null) {
            tracker.pageAppear(this, pageName);
        }
    }

    /**
     * Builds the spm the same way as pageAppear builds the page name. It is set as the "spm-cnt"
     * property before pageDisAppear, so the property is attached to the page being closed.
     */
    public void pageDisAppear() {
        String spm = this.getUTSpm();
        String url = this.getIntent().getStringExtra("url");
        if (url != null) {
            spm = spm + url.replace("/", "_");
        }

        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        if (tracker != null) {
            Map<String, String> prop = new HashMap<>();
            prop.put("spm-cnt", spm);
            tracker.updatePageProperties(this, prop);
            tracker.pageDisAppear(this);
        }
    }

    /**
     * Sends fresh metrics only when onCreate managed to create the channel.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (methodChannel != null) {
            methodChannel.invokeMethod("onConfigurationChanged", getScreenMetrics());
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing a dialog that is still showing keeps it from outliving its window.
        super.onDestroy();
        if (mLazLoadingDialog != null && mLazLoadingDialog.isShowing()) {
            mLazLoadingDialog.dismiss();
        }
        hideLoadingView();
    }

    /**
     * On Lollipop and later the window draws its own status bar background in the fixed color,
     * lays content under the bar, and asks for dark status icons. On KitKat only the
     * translucent-status flag is set on the window attributes.
     */
    public void setStatusBarTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decor = window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_eef0f4));
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    @Override
    public void setContentView(View view) {
        View loadingView = LayoutInflater.from(this).inflate(R.layout.layout_flutter_loading, null);
        ((FrameLayout) loadingView).addView(view, 0);
        super.setContentView(loadingView);
        showLoadingView();
    }

    @Override
    public void showLazLoading() {
        showLoading();
    }

    /**
     * The inline overlay is hidden first so it never shows at the same time as the dialog. The
     * dialog is built once through the factory and reused, and show is skipped when it is already
     * up.
     */
    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingView();
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (mLazLoadingDialog == null) {
                    mLazLoadingDialog = LoadingDialogFactory.create(LazadaFlutterActivity.this);
                }
                if (!mLazLoadingDialog.isShowing()) {
                    mLazLoadingDialog.show();
                }
            }
        });
    }

    /**
     * The permission helper decides whether to launch. startBySelf calls the superclass method
     * directly, because calling this override again would loop back into the permission check.
     */
    @Override
    public void startActivityForResult(final Intent intent, final int requestCode, @Nullable final Bundle options) {
        NewPermissionUtils.checkPermissionAndStart(intent, new NewPermissionUtils.StartActivityListener() {
            @Override
            public void startBySelf() {
                LazadaFlutterActivity.super.startActivityForResult(intent, requestCode, options);
            }
        });
    }
}

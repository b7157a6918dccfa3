/*
 * Shows the about screen. initView fills in the logo, the product name with the version, and the
 * intro text, using different branding when the app config selects the alternate setting page, and
 * it wires clicks to three handlers. The terms link navigates to a URL that getTermsUrl picks from
 * app config, a remote config flag or the current country. The upload-logs link asks for
 * confirmation, then posts device details to a configured endpoint and also passes a message to
 * FeedbackUploader. Logo taps are counted in two shared fields to switch on debug mode, sometimes
 * by way of the overlay-permission screen, which onActivityResult completes.
 */
package com.sc.lazada.me.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.toast.ToastUtils2;

import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import app.settings.SettingsPageKeys;

import org.json.JSONObject;

import app.logging.FeedbackUploader;

import service.ServiceLocator;


import app.me.MeNavigator;

import tracking.AnalyticsTracker;

import app.context.AppContext2;

import app.locale2.CountryLocale;

import app.config2.AppConfigManager;

/**
 * About us
 */
public class AboutUsActivity extends AbsBaseActivity {
    /**
     * Counts consecutive quick logo taps and is reset to zero when a tap comes 500 ms or more
     * after the previous one.
     */
    public int clickCount = 0;

    /**
     * Holds the elapsedRealtime of the previous logo tap, or 0 before the first tap; the zero
     * makes the very first tap count instead of resetting.
     */
    public long lastClickTime = 0L;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views with
        // findViewById.
        setContentView(R.layout.lyt_about_us);
        setStatusBarTranslucent();
        initView();
    }

    private void openTermsConditions(View view) {
        INavigatorService nav = ServiceLocator.getInstance().getService(INavigatorService.class);
        // Opens whatever getTermsUrl returns, including its initial empty value when no branch
        // sets a URL.
        nav.navigate(this, getTermsUrl());
    }

    private void uploadLogs(View view) {
        // One listener serves both buttons: cancel only dismisses, and confirm dismisses and then
        // uploads.
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialogImp) {
                dialogImp.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                IComponentService componentService = ServiceLocator.getInstance().getService(IComponentService.class);
                String feedbackUrl = null;
                String key = "feedback_upload";
                // Each check leaves feedbackUrl null when the service, its API map or the
                // "feedback_upload" key is missing, so the post below is skipped.
                if (componentService != null && componentService.getApiMap() != null && componentService.getApiMap().containsKey(key)) {
                    feedbackUrl = componentService.getApiMap().get(key);
                }
                if (StringUtils2.isNotEmpty(feedbackUrl)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("utdId", UTDevice.getUtdid(AppContext2.getContext()));
                    params.put("source", "Android");
                    params.put("content", "upload logs");
                    NetUtil.postDefaultMap(feedbackUrl, params, new AbsMtopListener() {
                        @Override
                        public void onResponseError(String apiName, String v, JSONObject response) {
                            AboutUsActivity.this.hideProgress();
                            ToastUtils2.showShortResToast(AboutUsActivity.this, R.string.lazada_feedback_fail);

                            // setResult only records the outcome for the caller; it takes effect
                            // when this activity finishes.
                            AboutUsActivity.this.setResult(Activity.RESULT_CANCELED);
                        }

                        @Override
                        public void onResponseSuccess(String apiName, String v, JSONObject response) {
                            new StringBuilder().append("onResponseSuccess: ").append(response.toString());

                            AboutUsActivity.this.hideProgress();
                            ToastUtils2.showShortResToast(AboutUsActivity.this, R.string.lazada_feedback_success);

                            AboutUsActivity.this.setResult(Activity.RESULT_OK);
                        }
                    });
                }
                // Runs on every confirm, whether or not an endpoint was found, and does not wait
                // for the post's callbacks.
                FeedbackUploader
                        .uploadFeedback("", "upload logs, version:" + EnvConfig.getEnvProperties().getVersionName());
            }
        };

        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setContent(getResources().getString(R.string.lazada_me_upload_logs_tips));
        builder.setCancelButton(getResources().getString(R.string.lazada_global_cancel), listener);
        builder.setConfirmButton(getResources().getString(R.string.lazada_global_confirm), listener);
        DialogImp uploadLogsDialog = builder.create(this);
        uploadLogsDialog.show();
    }

    // Ten quick taps on the logo switch on debug mode
    private void handleLogoClick(View view) {
        // Once debug mode is on, taps only show a toast and the counter stops changing.
        if (LZDLogBase.getInstance().isDebugMode()) {
            ToastUtils2.showShortToastText(AppContext2.getContext(), "\u8C03\u8BD5\u5DF2\u6A21\u5F0F");
            return;
        }
        // A tap 500 ms or more after the last one resets the count to 0 without counting itself.
        // Example: taps at 0, 200 and 400 ms give counts 1, 2 and 3; a tap at 1000 ms resets to 0;
        // a tap at 1200 ms gives 1.
        if (lastClickTime != 0L && SystemClock.elapsedRealtime() - lastClickTime >= 500) {
            clickCount = 0;
            lastClickTime = SystemClock.elapsedRealtime();
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
            clickCount++;
            // From the sixth quick tap on, each tap shows a toast that includes the count.
            if (clickCount > 5) {
                ToastUtils2.showShortToastText(AppContext2.getContext(), "\u70B9\u51FB\u4E86" + clickCount + "\u6B21");
            }
            // Fires only at exactly ten; an eleventh quick tap makes the count 11 and does not
            // fire again.
            if (clickCount == 10) {
                ToastUtils2.showShortToastText(AppContext2.getContext(), "\u5F00\u542F\u8C03\u8BD5\u6A21\u5F0F");
                boolean hasAlertPermission = false;
                // The overlay permission needs a runtime check only on API 23 and above; older
                // versions are treated as granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hasAlertPermission = Settings.canDrawOverlays(this);
                } else {
                    hasAlertPermission = true;
                }
                if (!hasAlertPermission) {
                    // Opens the system overlay settings for this package; request code 100 is
                    // matched in onActivityResult, which then starts debug mode.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 100);

                } else {
                    LZDLogBase.getInstance().startDebugMode();
                }
            }
        }
    }

    private void openDebugPage(View view) {
        MeNavigator.openDebug(this);
    }

    public final String getTermsUrl() {
        String langTermsUrl = "";
        // With this flag set, the URL is the environment domain's legal page, unless remote config
        // me_config/term_url_use_new is "1", which swaps in a fixed static page. The default "0"
        // keeps the domain page.
        if (AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()) {
            langTermsUrl = EnvConfig.getEnvProperties().getLazadaDomain() + "/m/legal?navbar=false";
            String useNew = OrangeConfig.getInstance().getConfig("me_config", "term_url_use_new", "0");
            if ("1".equals(useNew)) {
                langTermsUrl = "https://cdn.example/seller_app_static/0.0.7/web/seller_app_terms/index.html?spm=defwork.home.0.0.42083f1bJUzJ13";
            }
        } else {
            // Otherwise the country, compared ignoring case, picks one of five fixed agreement
            // pages, and any other country leaves the string empty.
            String country = CountryLocale.getCountry();
            if ("PAKISTAN".equalsIgnoreCase(country)) {
                langTermsUrl = "https://pages.market-pk.example/wow/i/pk/help/marketplace-agreement?spm=a2o7e.10668613.0.0.16722a97MBmFSI&hybrid=1";
            } else if ("BANGLADESH".equalsIgnoreCase(country)) {
                langTermsUrl = "https://pages.market-bd.example/wow/i/bd/help-pages/marketplace-agreement?spm=a2o7e.10668613.0.0.34ad2a97PZHiKH&hybrid=1";
            } else if ("NEPAL".equalsIgnoreCase(country)) {
                langTermsUrl = "https://pages.market-np.example/wow/i/np/help-pages/marketplace-agreement?spm=a2o7e.10668613.0.0.41472a97fXnFHj&hybrid=1";
            } else if ("SRILANKA".equalsIgnoreCase(country)) {
                langTermsUrl = "https://pages.market-lk.example/wow/i/lk/help/marketplace-agreement?spm=a2o7e.10668613.0.0.76082a97MLVfbD&hybrid=1";
            } else if ("MYANMAR".equalsIgnoreCase(country)) {
                langTermsUrl = "https://pages.market-mm.example/wow/i/mm/help-pages/marketplace-agreement?spm=a2o7e.10668613.0.0.74564f748mdzma&hybrid=1";
            }
        }
        return langTermsUrl;
    }

    @SuppressLint("SetTextI18n")
    public final void initView() {
        ImageView logoView = findViewById(R.id.img_logo);
        TextView txtProductNameView = findViewById(R.id.txt_product_name);
        TextView txtIntroduce = findViewById(R.id.txt_introduce);

        String txtProductName = getString(R.string.lazada_me_versionpre);
        String introduceString = getString(R.string.lazada_me_aboutmessage);

        // Only this config changes the logo, intro and product name; "MYANMAR", matched
        // case-sensitively here unlike in getTermsUrl, gets one branding, and every other country
        // gets the other.
        if (AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()) {
            String country = CountryLocale.getCountry();
            if ("MYANMAR".equals(country)) {
                introduceString = getString(R.string.laz_me_aboutmsg_shop);
                logoView.setImageResource(R.drawable.me_about_shop);
                txtProductName = "STORE SELLER CENTER";
            } else {
                introduceString = getString(R.string.laz_me_aboutmsg_daraz);
                logoView.setImageResource(R.drawable.me_about_daraz);
                txtProductName = "MARKET SELLER CENTER";
            }
        }
        // The version name is appended after a single space, so the label reads as the product
        // name followed by the version.
        txtProductNameView.setText(txtProductName + " " + EnvConfig.getEnvProperties().getVersionName());
        txtIntroduce.setText(introduceString);

        // The debug info label is filled only in debug builds.
        if (AppContext2.isDebug()) {
            TextView versionDebugView = findViewById(R.id.txt_version_debug_info);
            versionDebugView.setText("Debug-" + EnvConfig.getEnvName() + "-");
        }

        // The handlers are bound as method references; each receives the clicked view but does not
        // use it.
        findViewById(R.id.txt_terms_conditions).setOnClickListener(this::openTermsConditions);
        findViewById(R.id.txt_terms_upload_logs).setOnClickListener(this::uploadLogs);
        findViewById(R.id.img_logo).setOnClickListener(this::handleLogoClick);

        // Only debug or offline builds make this button visible and give it a click handler.
        if (AppContext2.isDebug() || AppContext2.isOffline()) {
            Button btnDebug = findViewById(R.id.btn_debug_only);
            btnDebug.setVisibility(View.VISIBLE);
            btnDebug.setOnClickListener(this::openDebugPage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page appearance under "Page_about" on every resume, including the return
        // from the overlay settings screen.
        AnalyticsTracker.onPageAppear(this, "Page_about");
    }

    @Override
    public void onPause() {
        super.onPause();
        // On each pause, attaches the about page's settings key as page properties.
        AnalyticsTracker.updatePageProperties4(this, SettingsPageKeys.aboutPage, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code 100 sent from handleLogoClick; resultCode and data are not
        // checked, so debug mode starts whether or not the permission was granted.
        if (requestCode == 100) {
            LZDLogBase.getInstance().startDebugMode();
        }
    }
}

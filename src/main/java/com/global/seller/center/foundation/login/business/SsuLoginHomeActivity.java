/*
 * Drives the seller login home screen. onCreate registers for local events, starts the view model
 * whose LiveData feeds the row of "other entry" logos, finds the views, opens the country dialog
 * if no country is stored, and opens the password login flow directly if a login email is saved. A
 * country picked in the dialog is held in CountryCache.temporaryCountry and only saved when a
 * mobile entry is clicked; the entries then navigate for a result. onActivityResult turns a
 * scanned QR URI into a login-flow launch plus a "scan_jump" event. A result code equal to
 * REQUEST_CODE restarts the home page.
 */
package com.global.seller.center.foundation.login.business;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.global.seller.center.foundation.login.databinding.LayoutSsuLoginHomeBinding;
import com.global.seller.center.foundation.login.model.CommonSelectItem;
import com.global.seller.center.foundation.login.model.LoginCountryItem;
import com.global.seller.center.foundation.login.model.LoginOtherEntryModel;
import com.global.seller.center.foundation.login.viewmodel.LoginHomeViewModel;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.country.CountryItem;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;

import service.ServiceLocator;
import com.google.zxing.integration.android.IntentIntegrator;
import app.resources.ResourceIds;
import com.global.seller.center.foundation.login.cache.CountryCache;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.core.event.EventBus2;
import lib.seller.core.kit.middleware.event.scan.ScanEventBus;
import app.seller.common.core.base.ui.image.ImageLoader;
import config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.track.TrackUtil;
import com.zalnotra.android.feedgenerator.utils.ToastUtils;
import app.display.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

public class SsuLoginHomeActivity extends BaseSsuLoginActivity implements ILocalEventCallback {
    /**
     * 0xfffa is 65530. It is the request code for both flows started from this screen and is also
     * compared against the result code in onActivityResult.
     */
    public static final int REQUEST_CODE = 0xfffa;


    private TextView mobileEntryView;
    private TextView mobilePwdEntryView;
    private ImageView logoView;

    /**
     * The LiveData observer in initViewModel calls this static helper, which forwards straight to
     * the instance's bindOtherEntries.
     */
    static public void updateOtherEntries(SsuLoginHomeActivity activity,
        LoginOtherEntryModel entryModels) {
        activity.bindOtherEntries(entryModels);
    }

    /**
     * Runs only when LoginModule holds a non-empty login email. The flow is started for a result
     * so that its return reaches onActivityResult.
     */
    private void openLoginFlowIfEmailSaved() {
        String loginEmail = LoginModule.getInstance().getLoginEmail();
        if (!TextUtils.isEmpty(loginEmail)) { // if not empty, open the password login flow
            Dragon.navigation(SsuLoginHomeActivity.this, NavUri.get()
                .scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("/ssu_login_flow")
            ).startForResult(REQUEST_CODE);
        }
    }

    private LinearLayout otherEntryContainer;
    private ViewGroup otherEntryLayout;

    /**
     * Both mobile entries send their clicks to this activity's onClick, which tells them apart by
     * comparing the view against these fields.
     */
    private void initView() {
        otherEntryContainer = findViewById(ResourceIds.IdRes2.login_home_bottom_login_other_entry);
        otherEntryLayout = findViewById(ResourceIds.IdRes2.login_home_bottom_login_other_layout);
        mobileEntryView = findViewById(ResourceIds.IdRes2.login_home_mobile_entry);
        mobilePwdEntryView = findViewById(ResourceIds.IdRes2.login_home_mobile_pwd_entry);
        mobilePwdEntryView.setOnClickListener(this);
        mobileEntryView.setOnClickListener(this);

        logoView = findViewById(ResourceIds.IdRes2.login_home_logo);
    }

    /**
     * countrySelectView comes from the base activity. "Logged in" here only means a country is
     * stored (see isLoggedIn).
     */
    private void showCountryDialogIfNeeded() {
        if (!isLoggedIn()) {// if no country is set, show country select dialog
            countrySelectView.showCountryDialog();
        }
    }

    /**
     * Rebuilds the logo row from scratch. Old children are removed first, so repeated LiveData
     * emissions replace the icons rather than appending to them. A null or empty model makes the
     * row INVISIBLE rather than GONE, so the space it takes is kept.
     */
    private void bindOtherEntries(LoginOtherEntryModel otherEntryModel) {
        // no data
        if (otherEntryModel == null || otherEntryModel.entryModels.size() <= 0) {
            // retain layout, invisible
            otherEntryLayout.setVisibility(View.INVISIBLE);
        } else {
            otherEntryLayout.setVisibility(View.VISIBLE);
            if (otherEntryContainer.getChildCount() > 0) {
                otherEntryContainer.removeAllViews();
            }

            for (int i = 0; i < otherEntryModel.entryModels.size(); ++i) {
                final LoginOtherEntryModel.LoginOtherEntryItemDto item = otherEntryModel.entryModels.get(i);
                ImageView imageView = new ImageView(SsuLoginHomeActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each logo is 40x40 dp, and every icon after the first gets a 20 dp left margin.
                // For three items the row is 40+20+40+20+40 = 160 dp wide.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DisplayUtils.dpToPx(SsuLoginHomeActivity.this, 40), DisplayUtils.dpToPx(SsuLoginHomeActivity.this, 40));
                if (i != 0) {
                    layoutParams.leftMargin = DisplayUtils.dpToPx(SsuLoginHomeActivity.this, 20);
                }
                imageView.setLayoutParams(layoutParams);
                // This FIT_CENTER replaces the CENTER_CROP set a few lines above, so FIT_CENTER is
                // the scale type that applies.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadImage(imageView, item.logo, 1.0f);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured item's jumpUrl opens in a container page only once a
                        // country is stored; otherwise the country dialog is shown instead.
                        if (isLoggedIn()) {
                            ServiceLocator.getInstance().getService(IContainerService.class)
                                .gotoContainerPage(SsuLoginHomeActivity.this, item.jumpUrl, "");
                        } else {
                            countrySelectView.showCountryDialog();
                        }
                    }
                });

                otherEntryContainer.addView(imageView);
            }
        }
    }

    private LoginHomeViewModel loginHomeViewModel;

    private void initViewModel() {
        //initialize otherEntryModels
        loginHomeViewModel = new ViewModelProvider(this,
            new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(LoginHomeViewModel.class);
        // The observer is tied to this activity's lifecycle. LiveData delivers only while the
        // activity is started, so initView has already found the views by the time
        // bindOtherEntries runs, even though this is registered first.
        loginHomeViewModel.getEntryModelLiveData().observe(this, new Observer<LoginOtherEntryModel>() {
            @Override
            public void onChanged(LoginOtherEntryModel otherEntryModels) {
                updateOtherEntries(SsuLoginHomeActivity.this, otherEntryModels);
            }
        });
        loginHomeViewModel.loadEntryModel();
    }

    /**
     * The switch has only a default branch, so every input, empty or not, returns "ENGLISH". For
     * example, "th" gives "ENGLISH".
     */
    private String parseLanguage(String language) {
        if (!TextUtils.isEmpty(language)) {
            switch (language) {
                default:
                    language = "ENGLISH";
            }
        } else {
            language = "ENGLISH";
        }
        return language;
    }

    @Override
    public void onCountrySelected(LoginCountryItem item) {
        // A null selection is ignored. The item is only cached here; CountryLocale.saveCountry is
        // called later in onClick.
        if (item != null) {
            CountryLocale.setDeviceCountry(item.countryName);
            CountryCache.temporaryCountry = item;
        }
    }

    @Override
    public void onLanguageSelected(CommonSelectItem item) {
        // Starts a new login home page through the application context.
        Dragon.navigation(AppContextHolder.getAppContext(), NavUri.get().
            scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/ssu_login_home")).start();

    }

    @Override
    public void initContentView() {
        LayoutSsuLoginHomeBinding binding = DataBindingUtil.setContentView(this, ResourceIds.LayoutRes2.layout_ssu_login_home);
        // The lifecycle owner lets LiveData-backed expressions in the layout update while this
        // activity is active.
        binding.setViewModel(loginHomeViewModel);
        binding.setLifecycleOwner(this);
    }

    @Override
    public void adjustTopPadding() {
        ((ViewGroup) findViewById(ResourceIds.IdRes2.home_login_root)).setPadding(0,
            DisplayUtils.getStatusBarHeight(this), 0, 0);
    }

    /**
     * Checks only for a non-empty stored country, not for any session or credentials.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(CountryLocale.getCountry());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The scan branch needs both the scanner's request code and RESULT_OK; the scanned text
        // comes from the "SCAN_RESULT" extra.
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == RESULT_OK) {
            final String scanResult = data.getStringExtra("SCAN_RESULT");
            Uri uri = Uri.parse(scanResult);
            if (uri != null) {
                // getQueryParameter throws on opaque URIs such as "mailto:x". Those get a toast
                // instead, and only hierarchical URIs are read.
                if (!uri.isOpaque()) {
                    String country = uri.getQueryParameter("countryId");
                    String lang = parseLanguage(uri.getQueryParameter("lang"));
                    String phone = uri.getQueryParameter("passport");
                    String scanSellFlg = uri.getQueryParameter("type");
                    // countryId, passport and type are all required, and the result is dropped
                    // silently if any is missing. lang is optional because parseLanguage already
                    // turned it into "ENGLISH".
                    if (TextUtils.isEmpty(country)
                        || TextUtils.isEmpty(phone) || TextUtils.isEmpty(scanSellFlg)) {
                        return;
                    } else {
                        // The full scanned URI is tracked before navigating, under the
                        // "IDBank_QR_Code_Scanned" event.
                        Map<String, String> extParams = new HashMap<>();
                        extParams.put("url", scanResult);
                        TrackUtil.trackEvent("Page_login", "IDBank_QR_Code_Scanned", extParams);

                        Bundle bundle = new Bundle();
                        bundle.putString("input_phone", phone);
                        bundle.putString("scan_country", country);
                        bundle.putString("scan_lang", lang);
                        // The login flow receives the phone, country and language through the
                        // bundle keys "input_phone", "scan_country" and "scan_lang".
                        Dragon.navigation(AppContextHolder.getAppContext(), NavUri.get().
                            scheme(NavConfig.getScheme()).
                            host(NavConfig.getHost()).path("ssu_login_flow")).
                            bundle(bundle).start();
                        // The same values, plus the type flag, are also broadcast on ScanEventBus
                        // under "scan_jump" for other listeners.
                        ScanEventBus.ScanJumpEvent scanJumpEvent = new ScanEventBus.ScanJumpEvent();
                        scanJumpEvent.phone = phone;
                        scanJumpEvent.country = country;
                        scanJumpEvent.lang = lang;
                        scanJumpEvent.type = scanSellFlg;
                        ScanEventBus.getInstance().post("scan_jump", scanJumpEvent);
                    }
                } else {
                    ToastUtils.showToast(this, "Incorrect uri");
                }
            }
        } else if (resultCode == REQUEST_CODE) {
            // receive result request
            finish();
            // When the result code equals REQUEST_CODE, this instance finishes and a fresh login
            // home page is started in its place.
            Dragon.navigation(AppContextHolder.getAppContext(),
                NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/ssu_login_home")
            ).start();
        }
        // The base class sees every result after the local handling, including scan results that
        // returned early.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // If no country is stored yet, the country cached by onCountrySelected is saved first.
        // Either a missing cache or a failed save shows a toast and reopens the dialog.
        if (!isLoggedIn()) {  // save the selected country first
            CountryItem countryItem = CountryCache.temporaryCountry;
            if (countryItem == null) {
                ToastUtils.showToast(this, "save country failed,please select country again");
                countrySelectView.showCountryDialog();
                return;
            }
            if (!CountryLocale.saveCountry(countryItem.countryName)) {// save failed
                ToastUtils.showToast(this, "save country failed,please select country again");
                countrySelectView.showCountryDialog();
                return;
            }
        }
        // Checked again after saving, so navigation happens only if a country is now actually
        // readable.
        if (!isLoggedIn()) {
            countrySelectView.showCountryDialog();
            return;
        }
        super.onClick(v);
        // The mobile entry opens the login-or-signup decision page and the password entry opens
        // the login flow. Both use REQUEST_CODE and record a click event.
        if (v == mobileEntryView) {
            Dragon.navigation(SsuLoginHomeActivity.this, NavUri.get()
                .scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("/ssu_judge_login_or_logup")
            ).startForResult(REQUEST_CODE);
            TrackUtil.trackClick("Page_login", "register");

        } else if (v == mobilePwdEntryView) {

            Dragon.navigation(SsuLoginHomeActivity.this, NavUri.get()
                .scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("/ssu_login_flow")
            ).startForResult(REQUEST_CODE);

            TrackUtil.trackClick("Page_login", "passwordLogin");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registration here is matched by unregister in onDestroy.
        EventBus2.getInstance().register(this);
        initViewModel();
        initView();
        // Both the country dialog and the saved-email flow can be triggered on the same create;
        // the flow is launched after the dialog is requested.
        showCountryDialogIfNeeded();
        openLoginFlowIfEmailSaved();
    }

    @Override
    public void onDestroy() {
        EventBus2.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.trackPageAppear("Page_login", "Page_login");
    }

    @Override
    public String getEventType() {
        return "loginHome";
    }

    @Override
    public void onEvent(LocalMessage message) {
    }
}

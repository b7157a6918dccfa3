/*
 * Routes a login launch to the right screen and finishes itself on every path. routeLoginIntent
 * reads the add_new_account extra and the last login type, shop name, avatar and account stored
 * for the current country. It also reads the token, fromPage, countryName, language and account
 * query parameters from the launch Uri. A set sync flag with no token opens the fresh page for a
 * new account. A token with a fromPage opens the fresh or third-party page. Otherwise the last
 * login type picks the page, falling back to a fresh login, and each started route sends one
 * tracking event.
 */
package com.global.seller.center.foundation.login.newuser;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;

import app.locale2.CountryLocale;

import tracking.AnalyticsTracker;

/**
 * Decides which kind of login to use from the incoming link and the last login, then routes to it.
 */
public class LazLoginActivity extends LazLoginBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routing runs straight from onCreate; this activity sets no content view and finishes
        // inside routeLoginIntent.
        routeLoginIntent();
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.SPM_ROUTER;
    }

    @Override
    public String getUTPageName() {
        return "Page_loginnew_router";
    }

    public final void routeLoginIntent() {

        LazLoginUtils.regionFlag = true;
        boolean isAddNew = getIntent().getBooleanExtra("add_new_account", false);
        String country = LoginAccountStore.getCurrentCountryCode();
        // All four last-login values are keyed by the current country code, so a different country
        // yields a different last login.
        String lastType = LoginAccountStore.getLastLoginType(country);
        String shopName = LoginAccountStore.getLastLoginShopName(country);
        String avatar = LoginAccountStore.getLastLoginAvatar(country);
        String lastLoginAccount = LoginAccountStore.getLastLoginAccount(country);

        if (isAddNew) {
            // syncFlag is static shared state: this method sets it but never clears it, so a true
            // value left from elsewhere also selects the add-account branch below.
            LazLoginUtils.syncFlag = true;
        }

        String fromPage = null, countryName = null, language = null, token = null, account = null;
        Uri rawUri = getIntent().getData();
        // Without a data Uri all five values stay null, so only the add-account check or the
        // last-login checks can apply.
        if (rawUri != null) {
            token = rawUri.getQueryParameter("token");
            fromPage = rawUri.getQueryParameter("fromPage");
            countryName = rawUri.getQueryParameter("countryName");
            language = rawUri.getQueryParameter("language");
            account = rawUri.getQueryParameter("account");
        }

        // A token takes priority: when one is present this branch is skipped even for an
        // add-account launch. An empty countryName falls back to the device country.
        if (LazLoginUtils.syncFlag && token == null) {
            LazLoginUtils.setCurrentCountry(TextUtils.isEmpty(countryName) ? CountryLocale.getCountry() : countryName);
            LazLoginUtils.clearCountryCache();
            LazLoginUtils.setCountryValue(CountryLocale.getStoredLanguageName());
            LazFreshActivity.newInstance(this, true);
            AnalyticsTracker.sendEvent(this.getUTPageName(), this.getUTPageName() + "_login_add");
            finish();
            return;
        }

        // A token needs a non-empty fromPage. If fromPage is anything other than fresh_phone,
        // fresh_password or third, no page is started and only finish runs.
        if (token != null && !TextUtils.isEmpty(fromPage)) {
            if ("fresh_phone".equals(fromPage) || "fresh_password".equals(fromPage)) {
                LazFreshActivity.newInstance(this, countryName, language, token, account, fromPage);
                AnalyticsTracker.sendEvent(this.getUTPageName(), this.getUTPageName() + "_auth_buyer1");
            } else if ("third".equals(fromPage)) {
                LazThirdPartyLoginActivity.newInstance(LazLoginActivity.this, countryName, language, token);
                AnalyticsTracker.sendEvent(this.getUTPageName(), this.getUTPageName() + "_auth_buyer2");
            }
        } else if ("lzd_buyer".equals(lastType) || "google".equals(lastType) ||
                "facebook".equals(lastType)) {
            // The lzd_buyer, google and facebook types reopen the third-party page with the stored
            // shop name and avatar; the event embeds the type, e.g.
            // Page_loginnew_router_login_google.
            LazThirdPartyLoginActivity.newInstance(LazLoginActivity.this, false, lastType, shopName, avatar);
            AnalyticsTracker.sendEvent(this.getUTPageName(), this.getUTPageName() + "_login_" + lastType);
        } else if ("otp".equals(lastType) && !TextUtils.isEmpty(lastLoginAccount)) {
            // Reusing an otp or password login needs a stored account; an empty account falls
            // through to the new-login page.
            LazFreshActivity.newInstance(this, "otp", lastLoginAccount, false);
            AnalyticsTracker.sendEvent(this.getUTPageName(), this.getUTPageName() + "_login_otp");
        } else if ("password".equals(lastType) && !TextUtils.isEmpty(lastLoginAccount)) {
            LazFreshActivity.newInstance(this, "password", lastLoginAccount, false);
            AnalyticsTracker.sendEvent(this.getUTPageName(), this.getUTPageName() + "_login_password");
        } else {
            LazFreshActivity.newInstance(this, false);
            AnalyticsTracker.sendEvent(this.getUTPageName(), this.getUTPageName() + "_login_new");
        }
        // Reached by every path except the add-account branch, which finishes on its own.
        finish();
    }
}

/*
 * Turns an account-health bean's style string into a background color, an icon and a text color,
 * and binds them onto the home page's extended floating action button. The three getters make the
 * same three-way choice, so for any one style the color, icon and text always match. The bind
 * method shows the button only when both a remote config switch and a per-user preference allow
 * it. When the bean has an href, a tap turns that per-user flag off, so later binds for that user
 * return early.
 */
package com.global.seller.center.home.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.popup.AccountHealthPopUpBean;
import com.global.seller.center.router.api.INavigatorService;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import app.context.AppContext2;

import prefs.UserPreferences;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class AccountHealthUtils {
    /**
     * Calling equals on the literal means a null style does not throw. Null, or any value other
     * than "error" or "warning", falls through to the last branch.
     */
    public static int getBackgroundColor(AccountHealthPopUpBean accountHealthPopUpBean) {
        if ("error".equals(accountHealthPopUpBean.getStyle())) {
            return ContextCompat.getColor(AppContext2.getContext(), R.color.color_ffe6e6);
        } else if ("warning".equals(accountHealthPopUpBean.getStyle())) {
            return ContextCompat.getColor(AppContext2.getContext(), R.color.color_ffebcd);
        } else {
            return ContextCompat.getColor(AppContext2.getContext(), R.color.color_ecfff3);
        }
    }

    /**
     * Uses the same style branches as getBackgroundColor, so each icon pairs with its background.
     */
    public static Drawable getIconDrawable(AccountHealthPopUpBean accountHealthPopUpBean) {
        if ("error".equals(accountHealthPopUpBean.getStyle())) {
            return ContextCompat.getDrawable(AppContext2.getContext(), R.drawable.ic_home_account_health_error);
        } else if ("warning".equals(accountHealthPopUpBean.getStyle())) {
            return ContextCompat.getDrawable(AppContext2.getContext(), R.drawable.ic_home_account_health_warn);
        } else {
            return ContextCompat.getDrawable(AppContext2.getContext(), R.drawable.ic_home_account_health_info);
        }
    }

    /**
     * Uses the same style branches again, giving the third color of the set.
     */
    public static int getTextColor(AccountHealthPopUpBean accountHealthPopUpBean) {
        if ("error".equals(accountHealthPopUpBean.getStyle())) {
            return ContextCompat.getColor(AppContext2.getContext(), R.color.color_f7402d);
        } else if ("warning".equals(accountHealthPopUpBean.getStyle())) {
            return ContextCompat.getColor(AppContext2.getContext(), R.color.color_ff9900);
        } else {
            return ContextCompat.getColor(AppContext2.getContext(), R.color.color_111111);
        }
    }

    public static void bindAccountHealthButton(final AccountHealthPopUpBean accountHealthPopUpBean, ExtendedFloatingActionButton extendedFloatingActionButton) {
        // The default "true" means a missing config still shows the button. Only the exact string
        // "false" switches the feature off.
        if ("false".equals(OrangeConfig.getInstance().getConfig("home_config", "accountHealth", "true"))) {
            return;
        }
        final String userId = LoginModule.getInstance().getUserId();
        // Both early returns leave the button's visibility as it was, because this method never
        // hides it. The flag defaults to true and is only set to false by the click handler below.
        if (!UserPreferences.getPreferences(userId).getBoolean("accountHealth", true)) {
            return;
        }
        AnalyticsTracker.sendExposureEvent("Page_homepagev2", "Page_homepagev2_account_health_home_show");
        extendedFloatingActionButton.setVisibility(View.VISIBLE);
        extendedFloatingActionButton.setText(accountHealthPopUpBean.getTitle());
        extendedFloatingActionButton.setTextColor(getTextColor(accountHealthPopUpBean));
        extendedFloatingActionButton.setBackgroundTintList(ColorStateList.valueOf(getBackgroundColor(accountHealthPopUpBean)));
        extendedFloatingActionButton.setIcon(getIconDrawable(accountHealthPopUpBean));
        // No listener is attached without an href, so the flag is never cleared and the button is
        // bound again on every call.
        if (!TextUtils.isEmpty(accountHealthPopUpBean.getHref())) {
            extendedFloatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // userId was captured at bind time, so the flag is written for the user who
                    // was logged in when the button was bound.
                    UserPreferences.getPreferences(userId).putBoolean("accountHealth", false);
                    AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_account_health_home");
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(v.getContext(), accountHealthPopUpBean.getHref());
                }
            });
        }
    }
}

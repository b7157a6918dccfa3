/*
 * Hosts the strong-notification settings screen and picks its first fragment from the per-user
 * flag key_strong_notification_window. It shows the settings fragment when the flag is true and
 * the guidance fragment otherwise. The guidance fragment sets the flag and replaces itself, so
 * this choice only matters when the screen is entered.
 */
package com.global.seller.center.business.message.strongnotification.settings;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.global.seller.center.business.message.ImChatConstants;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.shop.sellercenter.R;

import prefs.UserPreferences;

import service.ServiceLocator;

public class StrongNotificationSettingActivity extends AbsBaseActivity {
    @Override
    public String getUTPageName() {
        // The analytics page name and getPageName return the same value.
        return getPageName();
    }

    @Override
    public String getUTSpm() {
        return ImChatConstants.imChatPrefix + ".push_reminder_setting";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_strong_notification_setting);
        setStatusBarTranslucent();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        boolean isActive = UserPreferences.getPreferences(sessionService.getUserId())
                .getBoolean("key_strong_notification_window", false);

        // Fragments are added only on first creation. When savedInstanceState is non-null, the
        // fragment manager restores whichever fragment was in R.id.container, and adding another
        // would stack a duplicate.
        if (savedInstanceState == null && isActive) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new StrongNotificationSettingFragment())
                    .commitAllowingStateLoss();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new StrongNotificationGuidanceFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public String getPageName() {
        return "Page_strongremindersetting";
    }
}

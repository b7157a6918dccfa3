/*
 * Router provider that builds SettingsMenu entries for the settings screen, with one getter per
 * entry and each taking a Context. The seller help, feedback and university entries also take a
 * biz code.
 */
package com.global.seller.center.foundation.router.service.settingsmenu;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;

public interface ISettingsMenuService extends IProvider {
    SettingsMenu getLanguageSettingMenu(Context context);

    SettingsMenu getSellerAccountMenu(Context context);

    SettingsMenu getSelectCountryMenu(Context context);

    SettingsMenu getAboutMenu(Context context);

    SettingsMenu getWorkTimeMenu(Context context);

    SettingsMenu getFinanceMenu(Context context);

    SettingsMenu getNotificationMenu(Context context);

    SettingsMenu getSellerHelpMenu(Context context, String bizCode);

    SettingsMenu getFeedbackMenu(Context context, String bizCode);

    SettingsMenu getAdminAccountMenu(Context context);

    SettingsMenu getDebugMenu(Context context);

    SettingsMenu getAutoReplyMenu(Context context);

    SettingsMenu getQuickReplyMenu(Context context);

    SettingsMenu getChatSettingMenu(Context context);

    SettingsMenu getGenerationInfoMenu(Context context);

    SettingsMenu getUniversityMenu(Context context, String bizCode);

    SettingsMenu getTutorialMenu(Context context);

    /**
     * Registers entries at a given position; unlike IComponentService.registerSettingItem it takes
     * no AsyncSettingMenuCallback, so the result is not reported back.
     */
    void registerSettingItem(Context context, int position);
}

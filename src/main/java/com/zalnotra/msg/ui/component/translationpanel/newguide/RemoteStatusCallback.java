/*
 * Receives the agreement status for one account and turns each outcome into local icon state plus
 * UI work posted to the controller's Activity. Every handler reads the controller's context, which
 * checkTranslationAgreement sets, and casts it to Activity, so that context must be an Activity. A
 * null context skips the UI work without error.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

import android.app.Activity;

import com.zalnotra.msg.ui.component.translationpanel.TranslationAgreementChecker;
import com.zalnotra.msg.ui.component.translationpanel.TranslationUpdateSettingUtil;
import com.zalnotra.msg.ui.util.LanguageUtil;

public class RemoteStatusCallback implements TranslationAgreementChecker.OnGetRemoteStatus {
    public final TranslationNewGuideController controller;
    public final boolean isNewGuide;
    public final String accountId;

    public RemoteStatusCallback(TranslationNewGuideController controller, boolean isNewGuide, String accountId) {
        this.controller = controller;
        this.isNewGuide = isNewGuide;
        this.accountId = accountId;
    }

    @Override
    public void onOpen(boolean enable) {
        LanguageUtil.setIconOpen(accountId, enable ? "1" : "0");
        // The result goes to UpdateSettingCallback, whose success path stores "1" for the icon
        // after the value set above.
        TranslationUpdateSettingUtil.updateTranslationSetting(accountId, "true", "true", null, null, new UpdateSettingCallback(this));
        // The guide needs the views passed to init, so an uninitialized controller gets only the
        // icon and settings update.
        if (!controller.initialized) {
            return;
        }
        if (controller.context != null) {
            ((Activity) controller.context).runOnUiThread(new ShowGuideRunnable(this));
        }
    }

    @Override
    public void onClose(final int type) {
        LanguageUtil.setIconOpen(accountId, "0");
        if (controller.context != null) {
            ((Activity) controller.context).runOnUiThread(new CloseGuideRunnable(this, type));
        }
    }

    @Override
    public void onShowDialog() {
        if (controller.context != null) {
            ((Activity) controller.context).runOnUiThread(new ShowDialogRunnable(this));
        }
    }

    @Override
    public void onError() {
        if (controller.context != null) {
            ((Activity) controller.context).runOnUiThread(new ErrorToastRunnable(this));
        }
    }
}

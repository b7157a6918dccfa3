/*
 * Checks how `TranslationSettingActivity` reads its launch extras and stores the languages the
 * server returns. `setUp` wires the app context, message config, env params, login adapter and
 * connection before each test, so every activity is built on the same start-up state. The first
 * test checks that the account and session ids from the intent reach the activity's fields. The
 * second test installs a `MessageKvStore`, feeds remote languages and a set-language success into
 * the activity, and then reads the stored language names back through its presenter.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.global.seller.center.business.message.MessageKvStore;
import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.global.seller.center.business.message.app.init.LoginProviderImpl;
import com.global.seller.center.business.message.connection.MtopConnectionImpl;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.translation.model.TranslationLanguages;
import config.AppConfigImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TranslationSettingActivityTest {

    @Before
    public void setUp() {
        // The app context must be in place before any activity is built in a test.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // As the application and the message SDK's start-up do.
        AppConfigManager.getInstance().setMessageConfig(new AppConfigImpl());
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(RuntimeEnvironment.getApplication()));
        // The login adapter and the connection under key 1 complete the message-kit start-up that
        // the activity relies on.
        ConfigManager.getInstance().setLoginAdapter(new LoginProviderImpl());
        ConnectionAdapterManager.instance().registerConnection(1, new MtopConnectionImpl());
    }

    @After
    public void tearDown() {
        // Only the KV store provider is reset here. It is the one value that just one test sets;
        // the values from `setUp` are set again before every test.
        ConfigManager.getInstance().setOpenKVStoreProvider(null);
    }

    @Test
    public void opensFromTheTranslationPanelWithTheChatsIds() {
        // As TranslationPanel opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslationSettingActivity.class)
                .putExtra(TranslationSettingActivity.KEY_ACCOUNT_ID_BUNDLE, "1001")
                .putExtra(TranslationSettingActivity.KEY_SESSION_ID_BUNDLE, "s-1");

        // Built from the same intent the translation panel would send. The assertions read the
        // activity's fields directly once setup has run.
        TranslationSettingActivity activity = Robolectric.buildActivity(TranslationSettingActivity.class, intent).setup().get();

        assertEquals("1001", activity.accountId);
        assertEquals("s-1", activity.sessionId);
    }

    @Test
    public void theServersLanguagesAreSavedWithTheirNames() {
        ConfigManager.getInstance().setOpenKVStoreProvider(new MessageKvStore());
        // This intent carries only a session id. No account id is put.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslationSettingActivity.class)
                .putExtra(TranslationSettingActivity.KEY_SESSION_ID_BUNDLE, "s-2");
        TranslationSettingActivity activity = Robolectric.buildActivity(TranslationSettingActivity.class, intent).setup().get();
        TranslationLanguages languages = new TranslationLanguages();
        languages.setFirstCode("id");
        languages.setFirstName("Bahasa Indonesia");
        languages.setSecondCode("en");
        languages.setSecondName("English");
        // Called directly with codes and display names, as though the server had answered. The
        // idle afterwards runs any main-thread work this call posted.
        activity.onGetRemoteLanguage(languages);
        ShadowLooper.idleMainLooper();

        // Success is reported only after the languages are set. The assertions expect the display
        // names, not the codes `id` and `en`.
        activity.onSetLanguageSuccess();

        assertEquals("Bahasa Indonesia", activity.settingPresenter.getSourceLanguage());
        assertEquals("English", activity.settingPresenter.getTargetLanguage());
    }
}

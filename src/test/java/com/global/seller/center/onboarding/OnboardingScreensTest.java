package com.global.seller.center.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.onboarding.addaddreess.AddAddressActivity;
import com.global.seller.center.onboarding.adddocument.AddDocumentActivity;
import com.global.seller.center.onboarding.idandbank.VerifyIdBankActivity;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import io.reactivex.plugins.RxJavaPlugins;
import lib.seller.app.base.photo.edit.AppResources;

/** The onboarding to-do's screens open from their intents and show their forms' frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnboardingScreensTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        RxJavaPlugins.setErrorHandler(e -> { });
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theAddressFormOpens() {
        AddAddressActivity activity = open(AddAddressActivity.class);
        assertNotNull(activity.findViewById(R.id.title_bar));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theDocumentFormOpensForTheSellerTypeChosen() {
        Application app = RuntimeEnvironment.getApplication();
        VerifyIdBankActivity choice = open(VerifyIdBankActivity.class);
        choice.navigateToAddDocument(new JSONObject(), "incorporated");
        Intent started = shadowOf(app).getNextStartedActivity();
        AddDocumentActivity activity = Robolectric.buildActivity(AddDocumentActivity.class, started).setup().get();
        assertNotNull(activity.findViewById(R.id.multiple_status_view));
        assertFalse(activity.isFinishing());
        assertEquals("incorporated", activity.documentType);
    }

    @Test
    public void theSellerTypeChoiceOpens() {
        SelectSellerTypeActivity activity = open(SelectSellerTypeActivity.class);
        assertNotNull(activity.findViewById(R.id.llyt_content));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theSuccessPageOpensAfterTheAddressIsSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSuccessActivity.class);
        intent.putExtra("key_todo_type", "address");
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        AddSuccessActivity activity = Robolectric.buildActivity(AddSuccessActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.titleView.getText());
    }

    @Test
    public void theIdAndBankChoiceOpensFromTheTodoRoute() {
        // The home to-do list opens it with the application context.
        Application app = RuntimeEnvironment.getApplication();
        Dragon.navigation(app, NavUri.get().scheme("shopseller").host("com.shop.sellercenter").path("/onboarding/verify_id_bank")).start();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyIdBankActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        VerifyIdBankActivity page = Robolectric.buildActivity(VerifyIdBankActivity.class, started).setup().get();
        assertNotNull(page.findViewById(AppResources.id.individual_layout));
        assertFalse(page.isFinishing());
    }
}

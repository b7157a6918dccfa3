/*
 * Drives the store profile screen under Robolectric against a canned gateway answer. setUp fills
 * the AppContext2 and Mtop config statics the screens read, points the gateway responses property
 * at a per-test temporary folder and replaces RxJava's global error handler with a no-op. tearDown
 * clears the property, resets Rx and clears the message kit login adapter, so later test classes
 * don't inherit this static state. openWithProfile writes the profile answer, opens the screen by
 * its navigation route, and waits for the loaded names. Each test starts from that loaded screen
 * and checks one row: the English name, the name editor launch, or the logo picker.
 */
package com.global.seller.center.home.store_profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import config.NavConfig;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreProfileActivityTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so an answer
     * written by one test never reaches another.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        // Application and context both point at Robolectric's application, so code reading either
        // gets a working Context.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // Bound to the main looper, so work posted through it runs only when the test idles that
        // looper.
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        // The assertions expect values that appear only in the file openWithProfile writes into
        // this folder, named after the API plus .json.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // A no-op handler keeps errors that RxJava cannot deliver to a subscriber from being
        // rethrown on the thread and failing the test.
        RxJavaPlugins.setErrorHandler(e -> { });
    }

    @After
    public void tearDown() {
        // System properties are global to the JVM, so leaving this one set would point later tests
        // at a deleted folder.
        System.clearProperty("gateway.responses.dir");
        RxJavaPlugins.reset();
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void opensFromTheShopNameRowUrlAndShowsTheProfile() throws Exception {
        StoreProfileActivity activity = openWithProfile();
        // "Shop One" is the shopNameEn value in the served answer.
        assertEquals("Shop One", ((TextView) activity.findViewById(R.id.tv_name_en)).getText().toString());
    }

    @Test
    public void nameRowOpensTheNameEditorWithTheShownName() throws Exception {
        StoreProfileActivity activity = openWithProfile();
        activity.findViewById(R.id.vw_name).performClick();
        // Robolectric records the started intent without launching it, so the test builds the
        // editor from that intent itself.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(StoreNameActivity.class.getName(), editor.getComponent().getClassName());
        // With no country chosen the app is on SG, whose one row edits the local and English names.
        assertArrayEquals(new String[]{"shopNameEn", "shopName"}, editor.getStringArrayExtra("profile_name_key"));
        // Building the editor from the captured intent checks that the extras the row passed are
        // enough to prefill the local name, "Toko Satu", the answer's shopName.
        StoreNameActivity nameActivity = Robolectric.buildActivity(StoreNameActivity.class, editor).setup().get();
        assertEquals("Toko Satu", nameActivity.nameInput.getText().toString());
    }

    @Test
    public void logoRowOpensThePickerWhoseCancelClosesIt() throws Exception {
        StoreProfileActivity activity = openWithProfile();
        activity.findViewById(R.id.vw_logo).performClick();
        // getLatestDialog returns the most recent dialog shown, here the picker that the logo
        // click opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.tv_cancel).performClick();
        assertFalse(picker.isShowing());
    }

    private StoreProfileActivity openWithProfile() throws Exception {
        // The file name is the API name plus .json, and the body wraps the model in a SUCCESS ret
        // envelope.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.merchant.mobile.seller.profile.get.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"shopLogo\":\"https://example.invalid/l.png\","
                        + "\"shopName\":\"Toko Satu\",\"shopNameEn\":\"Shop One\"}}}").getBytes(StandardCharsets.UTF_8));
        // A bare Activity hosts the navigation call so that its shadow records the intent the
        // route starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As the profile form's shop name row opens it.
        Dragon.navigation(host, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                .path("/storeprofile/main")).start();
        // A null intent means the route started nothing, and the class check catches a path that
        // maps to another screen.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(StoreProfileActivity.class.getName(), intent.getComponent().getClassName());

        StoreProfileActivity activity = Robolectric.buildActivity(StoreProfileActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        TextView nameEn = activity.findViewById(R.id.tv_name_en);
        // The load is asynchronous, so the loop idles the main looper every 10 ms until the local
        // name arrives or 10 seconds pass. On timeout the assertions below fail with the text that
        // is shown, instead of the test hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!"Toko Satu".contentEquals(name.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Toko Satu", name.getText().toString());
        assertEquals("Shop One", nameEn.getText().toString());
        return activity;
    }
}

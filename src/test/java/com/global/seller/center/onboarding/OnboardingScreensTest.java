/*
 * Opens each onboarding screen under Robolectric and checks the views it shows. Some screens are
 * opened from a bare intent, others the way another screen or the router starts them. Setup fills
 * the static app context, scheme, host, main handler, app interface and gateway config these
 * screens read. Teardown undoes the system property, the RxJava handler and the login adapter.
 * Tests that need a server answer write a JSON file named after the API into a temporary folder
 * and point the gateway.responses.dir property at it before opening the screen. They then drain
 * the main looper before checking.
 */
package com.global.seller.center.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import io.reactivex.plugins.RxJavaPlugins;
import lib.seller.app.base.photo.edit.AppResources;

/** The onboarding to-do's screens open from their intents and show their forms' frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnboardingScreensTest {

    /**
     * A fresh folder for each test holds the canned answer files, and the rule deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // The scheme and host must match those the router test builds its URI with.
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        // A no-op RxJava error handler swallows errors that reach RxJava's global handler, which
        // would otherwise pass them to the thread's uncaught-exception handler. tearDown resets
        // it.
        RxJavaPlugins.setErrorHandler(e -> { });
    }

    @After
    public void tearDown() {
        // Cleared so a later test that writes no answer file does not point at this test's folder,
        // which the rule has already deleted.
        System.clearProperty("gateway.responses.dir");
        RxJavaPlugins.reset();
        // Drops any login adapter left on the ConfigManager singleton so it does not carry into
        // the next test.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * Builds the screen from an intent with no extras and takes it through setup(), meaning
     * create, start and resume.
     */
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

    /** The address form's location and list fields show the values the form's answer holds. */
    @Test
    public void theAddressFormShowsItsLocationAndListFields() throws Exception {
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // The file name is the API name plus .json. The answer holds one group with a Location
        // value of Metro/Makati and a List value w whose showValue is Warehouse.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.merchant.onboard.task.app.address.init.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"groupList\":[{\"groupName\":\"Warehouse\",\"section\":["
                        + "{\"uiType\":\"Location\",\"content\":\"Region\",\"aliasName\":\"location\",\"value\":\"Metro/Makati\"},"
                        + "{\"uiType\":\"List\",\"content\":\"Type\",\"aliasName\":\"addressType\",\"value\":\"w\",\"showValue\":\"Warehouse\"}]}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        AddAddressActivity activity = open(AddAddressActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        // The slash in the location value is shown as a line break.
        assertEquals("Metro\nMakati", ((TextView) activity.findViewById(R.id.tv_location_value)).getText().toString());
        // The list field shows showValue, not the stored value w.
        assertEquals("Warehouse", ((TextView) activity.findViewById(R.id.tv_list_value)).getText().toString());
    }

    @Test
    public void theDocumentFormOpensForTheSellerTypeChosen() {
        Application app = RuntimeEnvironment.getApplication();
        VerifyIdBankActivity choice = open(VerifyIdBankActivity.class);
        // Passes an empty JSON object and the seller type. The intent this starts is read back
        // from the shadow application rather than launched.
        choice.navigateToAddDocument(new JSONObject(), "incorporated");
        Intent started = shadowOf(app).getNextStartedActivity();
        // Building the document screen from that exact intent checks that the seller type travels
        // in its extras into documentType.
        AddDocumentActivity activity = Robolectric.buildActivity(AddDocumentActivity.class, started).setup().get();
        assertNotNull(activity.findViewById(R.id.multiple_status_view));
        assertFalse(activity.isFinishing());
        assertEquals("incorporated", activity.documentType);
    }

    /** The document form's answer builds its tab, whose date field shows the date the answer holds. */
    @Test
    public void theDocumentFormShowsItsTabWithTheDateField() throws Exception {
        // The date is parsed in the default time zone and written into the answer as epoch
        // milliseconds. The field must format it back to the same dd/MM/yyyy text.
        long date = new java.text.SimpleDateFormat("dd/MM/yyyy").parse("05/01/2024").getTime();
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        Files.write(new File(gateway.getRoot(), "mtop.lazada.merchant.onboard.idbank.app.init.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"pageTabs\":[{\"description\":\"Identity\",\"groups\":["
                        + "{\"groupName\":\"Owner\",\"section\":[{\"uiType\":\"DatePicker\",\"content\":\"Birthday\","
                        + "\"name\":\"birthday\",\"value\":\"" + date + "\"}]}]}]}}}").getBytes(StandardCharsets.UTF_8));
        VerifyIdBankActivity choice = open(VerifyIdBankActivity.class);
        choice.navigateToAddDocument(new JSONObject(), "individual");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddDocumentActivity activity = Robolectric.buildActivity(AddDocumentActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The answer has one page tab, which yields one fragment.
        assertEquals(1, activity.fragments.size());
        // Inside the fragment's view, the date field carries the tv_list_value id.
        TextView value = activity.fragments.get(0).getView().findViewById(R.id.tv_list_value);
        assertEquals("05/01/2024", value.getText().toString());
    }

    /** A success reply without a data block shows the empty state. */
    @Test
    public void theDocumentFormShowsTheEmptyStateForAReplyWithoutData() throws Exception {
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // The data block is an empty object, so the reply succeeds but has nothing to build from.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.merchant.onboard.idbank.app.init.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        // Unlike the tests above, this one opens the screen directly, with no seller type extra.
        AddDocumentActivity activity = open(AddDocumentActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        String empty = activity.getString(R.string.multiple_status_empty);
        boolean shown = false;
        // Scans the status view's direct children for a visible TextView whose text equals the
        // empty-state string. One match is enough.
        for (int i = 0; i < activity.statusView.getChildCount(); i++) {
            View child = activity.statusView.getChildAt(i);
            shown |= child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && empty.contentEquals(((TextView) child).getText());
        }
        assertTrue(shown);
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
        // Resolving the intent first shows the success screen is declared in the manifest, not
        // merely buildable.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        AddSuccessActivity activity = Robolectric.buildActivity(AddSuccessActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.titleView.getText());
    }

    @Test
    public void theIdAndBankChoiceOpensFromTheTodoRoute() {
        // The home to-do list opens it with the application context.
        Application app = RuntimeEnvironment.getApplication();
        // Builds a URI from the same scheme and host set in setUp plus the verify_id_bank path.
        // The test expects start to leave a started intent on the application.
        Dragon.navigation(app, NavUri.get().scheme("shopseller").host("com.shop.sellercenter").path("/onboarding/verify_id_bank")).start();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager checks that the route's intent lands on
        // VerifyIdBankActivity, not just that some intent was started.
        assertEquals(VerifyIdBankActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        VerifyIdBankActivity page = Robolectric.buildActivity(VerifyIdBankActivity.class, started).setup().get();
        // This id comes from AppResources, not from the app's R class.
        assertNotNull(page.findViewById(AppResources.id.individual_layout));
        assertFalse(page.isFinishing());
    }
}

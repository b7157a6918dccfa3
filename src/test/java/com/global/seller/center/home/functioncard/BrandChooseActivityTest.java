/*
 * Checks the brand search page. Typing a name lists the brands the reply holds, and picking a row
 * posts that choice as an OnboardingForm on the default EventBus and finishes the page. setUp
 * seeds the app-wide context, main handler, app interface and mtop config, points the gateway at a
 * temporary folder, and registers the test as a subscriber. tearDown unregisters it and clears the
 * property, so neither carries into later tests.
 */
package com.global.seller.center.home.functioncard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.shop.sellercenter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import app.onboarding.form.OnboardingForm;
import app.startup.AppDelegate;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrandChooseActivityTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * The form that onForm received most recently; it stays null until a pick posts one.
     */
    private OnboardingForm posted;

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // Registering needs at least one @Subscribe method, which onForm provides.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("gateway.responses.dir");
    }

    /**
     * The default thread mode calls this on the posting thread, so a post made during a click is
     * seen before performClick returns.
     */
    @Subscribe
    public void onForm(OnboardingForm form) {
        posted = form;
    }

    @Test
    public void typedNameListsTheFoundBrandsAndAPickedOneIsHandedBack() throws Exception {
        // Unlike the campaign replies, the list sits under data.data. It holds one brand, with
        // label "Acme" and value "7".
        Files.write(new File(gateway.getRoot(), "mtop.daraz.merchant.onboard.mission.todo.brands.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":[{\"label\":\"Acme\",\"value\":\"7\"}]}}"
                        .getBytes(StandardCharsets.UTF_8));
        BrandChooseActivity activity = Robolectric.buildActivity(BrandChooseActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.choose_brand_input)).setText(" Acme ");

        RecyclerView list = activity.findViewById(R.id.choose_brand_list);
        // Polls for up to 10 s of wall time, idling the looper and then sleeping 10 ms, since the
        // list fills only after the reply.
        long end = System.currentTimeMillis() + 10_000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // Laid out at 480x800 px so that the first row's view exists for reading and clicking.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView row = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("Acme", row.getText().toString());

        list.getChildAt(0).performClick();
        // Checked at once with no idling, so the form must be posted within the row's click.
        assertNotNull(posted);
        // The handed-back option carries the reply's value "7", not its label.
        assertEquals("7", posted.option.value);
        assertTrue(activity.isFinishing());
    }
}

/*
 * Exercises the mini-app entry pages: EmbedMiniAppActivity, which hosts the engine's fragment, and
 * MiniAppActivity, reached through the router, which launches the engine's container page. signIn
 * sets the application-wide context, login and leak-watcher objects each page needs, and tearDown
 * clears the watcher again. The mini-app address always travels URL-encoded in mini_original_url,
 * and its _talrenor_scene value is expected as "nbsn" in the app's start params.
 */
package com.global.seller.center.foundation.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.garbero.container.GarberoFragment;
import com.alibaba.triver.container.GarberoMainActivity;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;

import app.context.AppContext2;
import prefs.UserPreferences;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmbedMiniAppActivityTest {

    /** The embedded mini-app page shows the engine's fragment for a mini-app address and closes when it is given none. */
    @Test
    public void showsTheAppsFragmentForAnAddressAndClosesWithoutOne() {
        Application app = signIn();
        // The address is encoded so its own query string stays inside the single mini_original_url
        // parameter.
        Intent withAddress = new Intent(app, EmbedMiniAppActivity.class).setData(Uri.parse(
                "shopseller://com.shop.sellercenter/embed?mini_original_url="
                        + Uri.encode("https://localhost/app?_talrenor_appid=3000")));

        ActivityController<EmbedMiniAppActivity> controller = Robolectric.buildActivity(EmbedMiniAppActivity.class, withAddress).setup();
        EmbedMiniAppActivity page = controller.get();
        assertFalse(page.isFinishing());
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GarberoFragment);
        // The first page is taken down fully before the second one is built.
        controller.pause().stop().destroy();

        EmbedMiniAppActivity bare = Robolectric.buildActivity(EmbedMiniAppActivity.class,
                new Intent(app, EmbedMiniAppActivity.class)).setup().get();
        assertTrue(bare.isFinishing());
    }

    /** The link's scene goes to the embedded app in its start params. */
    @Test
    public void theLinksSceneReachesTheEmbeddedApp() {
        Application app = signIn();
        Intent withAddress = new Intent(app, EmbedMiniAppActivity.class).setData(Uri.parse(
                "shopseller://com.shop.sellercenter/embed?mini_original_url="
                        + Uri.encode("https://localhost/app?_talrenor_appid=3000&_talrenor_scene=DEBUG")));

        ActivityController<EmbedMiniAppActivity> controller = Robolectric.buildActivity(EmbedMiniAppActivity.class, withAddress).setup();
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The fragment holds only a record token; the engine resolves it to the record that
        // carries the start params.
        RVAppRecord record = RVMain.getAppRecord(fragment.getArguments().getLong("record_token"));
        // The scene DEBUG from the address must come out under the key "nbsn".
        assertEquals("DEBUG", record.getStartParams().getString("nbsn"));
        controller.pause().stop().destroy();
    }

    /** A link that carries no mini-app address closes the page instead of crashing it. */
    @Test
    public void closesOnALinkWithoutAMiniAppAddress() {
        Application app = signIn();
        Intent noAddress = new Intent(app, EmbedMiniAppActivity.class).setData(Uri.parse(
                "shopseller://com.shop.sellercenter/embed?from=home"));

        EmbedMiniAppActivity page = Robolectric.buildActivity(EmbedMiniAppActivity.class, noAddress).setup().get();
        assertTrue(page.isFinishing());
    }

    /**
     * A mini-app link opened through the router sets the engine up from the app's manifest, then starts the app's
     * container page with the app's start params, and the loading page closes.
     */
    @Test
    public void theRoutedPageStartsTheMiniAppsContainer() throws InterruptedException {
        Application app = signIn();
        ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup();
        Activity caller = callerController.get();
        String url = "https://localhost/app?_talrenor_appid=3000&_talrenor_scene=DEBUG";
        // Goes through the router path instead of building the intent directly, so the route's
        // mapping and extras are covered too.
        ServiceLocator.getInstance().build("/mini_app/activity")
                .withString("mini_original_url", url)
                .navigation(caller);
        // The router starts the page from the caller activity, so the intent is recorded on the
        // caller's shadow.
        Intent routed = shadowOf(caller).getNextStartedActivity();

        ActivityController<MiniAppActivity> controller = Robolectric.buildActivity(MiniAppActivity.class, routed).setup();
        MiniAppActivity page = controller.get();
        // The SDK finishes its set-up on a worker, then the page opens the app on the main thread.
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(page.isFinishing());
        // The page stores the address it opened under store_pickup_url in user preferences.
        assertEquals(url, UserPreferences.getInstance().getString("store_pickup_url", null));
        Intent container = shadowOf(app).getNextStartedActivity();
        assertEquals(GarberoMainActivity.class.getName(), container.getComponent().getClassName());
        // The record id equals the address's appid, 3000.
        assertEquals("3000", container.getStringExtra("record_id"));
        // The scene must also reach the container through its start bundle.
        StartClientBundle start = container.getParcelableExtra("talrenorStartBundle");
        assertEquals("DEBUG", start.startParams.getString("nbsn"));
        controller.pause().stop().destroy();
        callerController.pause().stop().destroy();
    }

    /** As the application's start sets them; the pages' onDestroy hands themselves to the leak watcher. */
    private static Application signIn() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setLeakCanaryInterface(refObj -> { });
        return app;
    }

    @After
    public void tearDown() {
        // Clears the no-op watcher so the next test starts without one.
        AppContext2.setLeakCanaryInterface(null);
    }
}

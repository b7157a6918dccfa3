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

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;

import java.lang.reflect.Proxy;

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

    /** The embedded mini-app page stays open for a mini-app address and closes when it is given none. */
    @Test
    public void opensForAnAddressAndClosesWithoutOne() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        Intent withAddress = new Intent(app, EmbedMiniAppActivity.class).setData(Uri.parse(
                "shopseller://com.shop.sellercenter/embed?mini_original_url="
                        + Uri.encode("https://localhost/app?_talrenor_appid=3000")));

        EmbedMiniAppActivity page = Robolectric.buildActivity(EmbedMiniAppActivity.class, withAddress).setup().get();
        assertFalse(page.isFinishing());

        EmbedMiniAppActivity bare = Robolectric.buildActivity(EmbedMiniAppActivity.class,
                new Intent(app, EmbedMiniAppActivity.class)).setup().get();
        assertTrue(bare.isFinishing());
    }

    /** A mini-app link opened through the router is handed to the engine once it is set up, and the loading page closes. */
    @Test
    public void theRoutedPageOpensTheMiniAppAndCloses() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // The program registers these in its mini-app manifest, which is not built yet; the tracker and remote config do nothing.
        RVProxy.set(RVConfigService.class, new RVConfigService());
        register(IPerformanceAndErrorTracker.class);
        register(IConfigProxy.class);
        ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup();
        Activity caller = callerController.get();
        String url = "https://localhost/app?_talrenor_appid=3000&_talrenor_scene=DEBUG";
        ServiceLocator.getInstance().build("/mini_app/activity")
                .withString("mini_original_url", url)
                .navigation(caller);
        Intent routed = shadowOf(caller).getNextStartedActivity();

        ActivityController<MiniAppActivity> controller = Robolectric.buildActivity(MiniAppActivity.class, routed).setup();
        MiniAppActivity page = controller.get();
        // The SDK finishes its set-up on a worker, then the page opens the app on the main thread.
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(page.isFinishing());
        // Only the opening step keeps the address; a failed set-up closes the page without it.
        assertEquals(url, UserPreferences.getInstance().getString("store_pickup_url", null));
        controller.pause().stop().destroy();
        callerController.pause().stop().destroy();
    }

    @After
    public void dropProxies() {
        RVProxy.set(RVConfigService.class, null);
        RVProxy.set(IPerformanceAndErrorTracker.class, null);
        RVProxy.set(IConfigProxy.class, null);
    }

    private static <T> void register(Class<T> type) {
        RVProxy.set(type, type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> null)));
    }
}

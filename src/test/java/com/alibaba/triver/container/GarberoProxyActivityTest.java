/*
 * Robolectric tests for the proxy activity that stands between a URL start and the real container.
 * In the first test, the starter launches the proxy for a URL and a target intent. Building that
 * proxy then starts the target with its extras and files the proxy under the URL in the process
 * manager's reference map. The second test shows that a proxy started with no target closes
 * itself.
 */
package com.alibaba.triver.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.triver.GarberoStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GarberoProxyActivityTest {

    @Test
    public void theProxyStartsTheAppsIntentAndIsKeptUnderItsAddress() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start keeps its application; the engine is set up from the app's manifest before an app
        // starts, as the SDK's init does.
        AppContext2.setApplication(app);
        GarberoStarter.initOnce(app);
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        // The target carries appId 3000601, which the proxy has to pass on to the activity it
        // starts.
        Intent target = new Intent(app, GarberoMainActivity.class).putExtra("appId", "3000601");

        // The starter launches the proxy rather than the target, and the URL is the key the proxy
        // is later kept under.
        GarberoStarter.startProxyActivity(app, "https://m.example.com/app?_ariver_appid=3000601", target, null, null);
        Intent proxyIntent = shadowApp.getNextStartedActivity();
        assertEquals(GarberoProxyActivity.class.getName(), proxyIntent.getComponent().getClassName());

        // create alone is enough for the proxy to start its target.
        GarberoProxyActivity proxy = Robolectric.buildActivity(GarberoProxyActivity.class, proxyIntent).create().get();
        Intent started = Shadows.shadowOf(proxy).getNextStartedActivity();
        assertEquals(GarberoMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3000601", started.getStringExtra("appId"));
        // activityRefs maps the URL to a reference holding this very proxy instance.
        assertSame(proxy, GarberoProcessManager.activityRefs.get("https://m.example.com/app?_ariver_appid=3000601").get());
    }

    @Test
    public void withoutATargetTheProxyCloses() {
        // An intent with no target extras makes the proxy finish during create.
        GarberoProxyActivity proxy = Robolectric.buildActivity(GarberoProxyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GarberoProxyActivity.class)).create().get();
        assertTrue(proxy.isFinishing());
    }
}

/*
 * Robolectric tests for the mini-app container activities. Before each test the engine and
 * environment proxy are set up on the test application. Each test then builds a container from an
 * intent that carries a record id, a record token and, optionally, a start bundle. The tests check
 * that a container with a start bundle opens its app with the id, token and loading type it was
 * given. A container without a start bundle finishes instead, and the sub-process containers open
 * their app the same way.
 */
package com.alibaba.triver.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.GarberoStarter;
import com.alibaba.triver.impl.TriverEnvProxy;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lifecycle.AppContextImpl;

@RunWith(RobolectricTestRunner.class)
public class GarberoMainActivityTest {

    /**
     * The engine is set up from the app's manifest before a container opens, as the SDK's init does; the
     * environment is this test's application.
     */
    @Before
    public void setUpEngine() {
        GarberoStarter.initOnce(RuntimeEnvironment.getApplication());
        TriverEnvProxy.init(RuntimeEnvironment.getApplication());
        RVProxy.set(RVEnvironmentService.class, new TriverEnvProxy());
    }

    /**
     * With no class given, the main container is the one started.
     */
    private static Intent startIntent(StartClientBundle start) {
        return startIntent(GarberoMainActivity.class, start);
    }

    /**
     * Every container gets record id 3000001 and a long record token of 7; a null start bundle
     * means the extra is left out entirely, which is how the finishing case is built.
     */
    private static Intent startIntent(Class<? extends GarberoSubActivity> container, StartClientBundle start) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), container)
                .putExtra("record_id", "3000001")
                .putExtra("record_token", 7L);
        if (start != null) {
            intent.putExtra("talrenorStartBundle", start);
        }
        return intent;
    }

    /**
     * Names app 3000001 with loading type 1 given as a string, plus empty scene params.
     */
    private static StartClientBundle startBundle() {
        StartClientBundle start = new StartClientBundle();
        start.startParams = new Bundle();
        start.startParams.putString("_talrenor_appid", "3000001");
        start.startParams.putString("_loading_type", "1");
        start.sceneParams = new Bundle();
        return start;
    }

    @Test
    public void opensTheAppOfItsStartBundleInItsContainer() {
        StartClientBundle start = startBundle();

        // setup drives the activity through create, start and resume before the checks run.
        GarberoMainActivity activity = Robolectric.buildActivity(GarberoMainActivity.class, startIntent(start)).setup().get();

        App app = activity.getApp();
        assertNotNull(app);
        assertEquals("3000001", activity.getAppId());
        // The token is the long put in record_token, and the string loading type 1 becomes the int
        // 1.
        assertEquals(7L, activity.getStartToken());
        assertEquals(1, activity.loadingType);
        // The app's context is an AppContextImpl, and ContainerInfo data is attached to the app.
        assertTrue(app.getAppContext() instanceof AppContextImpl);
        assertNotNull(app.getData(ContainerInfo.class));
    }

    @Test
    public void finishesWhenStartedWithoutAStartBundle() {
        // Without the start bundle extra, the activity finishes during setup and never gets an
        // app.
        GarberoMainActivity activity = Robolectric.buildActivity(GarberoMainActivity.class, startIntent(null)).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(null, activity.getApp());
    }

    /** The process manager's sub-process containers (and the task-root one) open their app the same way. */
    @Test
    public void theSubProcessContainersOpenTheirApp() {
        // The main container passes as a Class of GarberoSubActivity, so it is a subclass of it;
        // both sub-process containers here go through the same intent and the same checks.
        for (Class<? extends GarberoSubActivity> container : Arrays.asList(
                GarberoSubActivity.class, GarberoSubActivity.GarberoSubActivityX.class)) {
            GarberoSubActivity activity = Robolectric.buildActivity(container, startIntent(container, startBundle())).setup().get();
            assertEquals("3000001", activity.getAppId());
            assertNotNull(activity.getApp());
            // The app's context holds the very activity that opened it.
            assertSame(activity, activity.getApp().getAppContext().getContext());
        }
    }
}

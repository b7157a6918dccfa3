/*
 * Runs the singleton to-do manager's prefetch with no canned answer and collects whatever reaches
 * RxJava's global error handler, expecting nothing. The loop sleeps and drains the main looper
 * twenty times, about 400 ms of wall time in all. This gives background work and any callbacks
 * posted to the main thread a chance to run before the check.
 */
package com.global.seller.center.onboarding.todo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TodoTaskManagerTest {

    @After
    public void tearDown() {
        // Restores RxJava's default handlers so the collecting handler installed by the test does
        // not stay in place for later tests.
        RxJavaPlugins.reset();
    }

    /** The prefetch drops its answer; a failed request (no network) ends it without an error for RxJava. */
    @Test
    public void aPrefetchWithoutAnAnswerEndsQuietly() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setApplication(app);
        AppContext2.setContext(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        // The list is synchronized because the handler may be called from a background thread
        // while the test thread reads it.
        List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());
        RxJavaPlugins.setErrorHandler(errors::add);

        TodoTaskManager.getInstance().prefetchTodo();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Collections.emptyList(), errors);
    }
}

/*
 * Runs the disguiser's static init twice, then counts the network interceptors in the global
 * interceptor list that are exactly MockInterceptor or ReplayInterceptor, expecting one of each.
 */
package com.tmall.wireless.disguiser;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;

import deps.disguiser.sdk.core.interceptor.ReplayInterceptor;
import disguiser.mock.sdk.core.interceptor.MockInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMDisguiserTest {

    @Test
    public void startupInitRegistersTheMockAndReplayInterceptorsOnceEach() throws Exception {
        // The start job calls init(Application) by reflection; a second call must not add them again.
        Method init = Class.forName("com.tmall.wireless.disguiser.TMDisguiser")
                .getDeclaredMethod("init", Application.class);
        // init is static, so null is passed as the receiver.
        init.invoke(null, RuntimeEnvironment.getApplication());
        init.invoke(null, RuntimeEnvironment.getApplication());

        int mock = 0;
        int replay = 0;
        // InterceptorManager is global, so the count covers every interceptor added so far, not
        // only those added by this test.
        for (int i = 0; i < InterceptorManager.getSize(); i++) {
            Interceptor interceptor = InterceptorManager.getInterceptor(i);
            // This compares exact classes, so a subclass of either interceptor is not counted.
            if (interceptor.getClass() == MockInterceptor.class) {
                mock++;
            } else if (interceptor.getClass() == ReplayInterceptor.class) {
                replay++;
            }
        }
        assertEquals(1, mock);
        assertEquals(1, replay);
    }
}

/*
 * Scans the public methods of AuthMapLocationBridgeExtension for an ActionFilter whose value is
 * authMapLocation, then invokes that method on a new instance with no arguments.
 */
package com.alibaba.ariver.commonability.map.jsapi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/** The page's authMapLocation call, found by its action name as the bridge finds it, answers success. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthMapLocationBridgeExtensionTest {

    @Test
    public void authMapLocationActionAnswersSuccess() throws Exception {
        AuthMapLocationBridgeExtension extension = new AuthMapLocationBridgeExtension();
        Method action = null;
        // getMethods lists inherited public methods too. If several methods carry that filter
        // value, the last one seen is the one invoked.
        for (Method method : AuthMapLocationBridgeExtension.class.getMethods()) {
            ActionFilter filter = method.getAnnotation(ActionFilter.class);
            if (filter != null && "authMapLocation".equals(filter.value())) {
                action = method;
            }
        }
        assertNotNull(action);
        // assertSame demands the shared SUCCESS constant itself, not just an equal response.
        assertSame(BridgeResponse.SUCCESS, action.invoke(extension));
    }
}

/*
 * Tests ApiPluginManager.callWithAuthChecks with EchoPlugin registered under "Echo". When no auth
 * check approves a call, the call returns a map whose code is QAP_NO_PERMISSION, and the
 * callback's fail gets the same code. With a check that approves pages of plugin-1, a known
 * method's return value comes back directly, and an unknown method name gives QAP_API_NOT_FOUND.
 * Plugins and auth checks are registered statically, so the second test removes its check in a
 * finally block.
 */
package com.taobao.qianniu.qap.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.qianniu.qap.container.IPageContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import qap.sdk.core.api.bridge.ApiResult;
import qap.sdk.core.api.bridge.BridgePlugin;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiPluginManagerTest {

    /**
     * echo returns the params string with a prefix, so the result shows the request's params
     * reached the method unchanged.
     */
    public static class EchoPlugin extends BridgePlugin {
        public String echo(String params) {
            return "echo:" + params;
        }
    }

    /**
     * The page's plugin id, plugin-1, is the value the approving check matches.
     */
    private static final IPageContext PAGE = new IPageContext() {
        @Override
        public String getPluginId() {
            return "plugin-1";
        }

        @Override
        public String getValue() {
            return "qap://page";
        }
    };

    private static RequestContext request(String className, String methodName, String params) {
        RequestContext request = new RequestContext();
        request.className = className;
        request.methodName = methodName;
        request.params = params;
        return request;
    }

    @Test
    public void aCallNoAuthCheckApprovesIsRefusedAndTheCallbackToldSo() {
        // Registration is static, so each test registers the plugin itself.
        ApiPluginManager.registerPlugin("Echo", EchoPlugin.class);
        final ApiResult[] failed = new ApiResult[1];
        Object result = new ApiPluginManager(PAGE).callWithAuthChecks(RuntimeEnvironment.getApplication(),
                request("Echo", "echo", "{}"), new CallbackContext() {
                    @Override
                    public void success(ApiResult r) {
                    }

                    @Override
                    public void fail(ApiResult r) {
                        failed[0] = r;
                    }

                    @Override
                    public void notify(ApiResult r) {
                    }
                });
        // Drains the main looper so the fail callback has been made before the asserts, even if it
        // was posted there.
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal is also the call's return value, a map carrying the code.
        assertEquals("QAP_NO_PERMISSION", ((Map<?, ?>) result).get("code"));
        assertEquals("QAP_NO_PERMISSION", failed[0].getErrorCode());
    }

    @Test
    public void anApprovedCallToAMethodWithAResultRunsAtOnceAndReturnsIt() {
        ApiPluginManager.registerPlugin("Echo", EchoPlugin.class);
        QAPApiAuthCheck allow = new QAPApiAuthCheck() {
            @Override
            public boolean apiAuthCheck(IPageContext pageContext, RequestContext requestContext) {
                // Approves purely by the page's plugin id.
                return "plugin-1".equals(pageContext.getPluginId());
            }
        };
        ApiPluginManager.addApiAuthCheck(allow);
        try {
            ApiPluginManager manager = new ApiPluginManager(PAGE);
            // The callback is null. An approved call returns echo's value straight away, with the
            // request params in it.
            assertEquals("echo:{\"a\":1}", manager.callWithAuthChecks(RuntimeEnvironment.getApplication(),
                    request("Echo", "echo", "{\"a\":1}"), null));
            // The method name "nothing" does not exist on EchoPlugin.
            Object missing = manager.callWithAuthChecks(RuntimeEnvironment.getApplication(),
                    request("Echo", "nothing", "{}"), null);
            assertEquals("QAP_API_NOT_FOUND", ((Map<?, ?>) missing).get("code"));
        } finally {
            // Removed so this approving check cannot carry over to other tests.
            ApiPluginManager.removeApiAuthCheck(allow);
        }
    }
}

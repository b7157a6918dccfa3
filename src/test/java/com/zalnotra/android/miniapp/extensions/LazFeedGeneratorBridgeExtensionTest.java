/*
 * Calls LazFeedGeneratorBridgeExtension.laz_feed_operate directly, with a stub BridgeCallback and
 * an App built through a dynamic proxy. It checks the isSupportAllMethod query and the failure
 * reply for an app that has no context. JSON replies land in answer and bridge responses in error,
 * so each test can see which of the two channels the extension used.
 */
package com.zalnotra.android.miniapp.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mini app's feed generator calls, as the mini-app bridge hands them over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LazFeedGeneratorBridgeExtensionTest {

    /**
     * The last JSON reply; it stays null unless sendJSONResponse is called, which the failure test
     * relies on.
     */
    private JSONObject answer;
    private BridgeResponse error;

    /**
     * Both sendJSONResponse overloads store into answer, ignoring the flag.
     */
    private final BridgeCallback callback = new BridgeCallback() {
        @Override public void sendBridgeResponse(BridgeResponse bridgeResponse) { error = bridgeResponse; }
        @Override public void sendJSONResponse(JSONObject jSONObject) { answer = jSONObject; }
        @Override public void sendJSONResponse(JSONObject jSONObject, boolean flag) { answer = jSONObject; }
    };

    /**
     * Only getAppContext gets a real answer; methods returning boolean get false and all others
     * get null. A method with any other primitive return type would throw a NullPointerException,
     * because the proxy cannot unbox null.
     */
    private static App appOn(final Context context) {
        final AppContext appContext = new AppContext() {
            @Override public Context getContext() { return context; }
        };
        // Only the app's context is read; the container's other app members are left unanswered.
        return (App) java.lang.reflect.Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[]{App.class},
                (proxy, method, args) -> "getAppContext".equals(method.getName()) ? appContext
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    /**
     * Sends isSupportAllMethod with the given names as methodNames, asserts the reply's success
     * flags, and returns isContain parsed from the data string.
     */
    private boolean supports(App app, String... methods) {
        JSONObject options = new JSONObject();
        options.put("methodNames", new JSONArray(java.util.Arrays.<Object>asList(methods)));
        new LazFeedGeneratorBridgeExtension().laz_feed_operate(app, null, null, new JSONObject(), "isSupportAllMethod",
                options, callback);
        assertEquals("true", answer.getString("success"));
        assertEquals("success", answer.getString("result"));
        return JSON.parseObject(answer.getString("data")).getBooleanValue("isContain");
    }

    @Test
    public void theMiniAppLearnsWhichCallsThePickerTakes() {
        // An activity built by Robolectric gives the app a live context.
        App app = appOn(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(true, supports(app, "getPic2", "editPic2", "uploadPictures"));
        // The file cache calls are served, but not announced as supported.
        assertEquals(false, supports(app, "getPic2", "saveFileCache"));
    }

    @Test
    public void aMiniAppWithoutAScreenIsAnsweredWithAFailure() {
        // appOn(null) makes the app context return null, and the extension answers through
        // sendBridgeResponse rather than with a JSON reply.
        new LazFeedGeneratorBridgeExtension().laz_feed_operate(appOn(null), null, null, new JSONObject(), "getPic2",
                new JSONObject(), callback);
        assertNull(answer);
        assertEquals(-1, ((BridgeResponse.Error) error).getErrorCode());
        assertEquals("failed", ((BridgeResponse.Error) error).getErrorMessage());
    }
}

/*
 * Calls Authorize.execute with the action get and context user data built per test, and records
 * what reaches the callback in the error and finish fields. node builds interface proxies whose
 * getExecutor method returns the given answer while every other method returns null. These proxies
 * serve as the app, page and api context values and as the executor service. One test checks that
 * missing user data is rejected at once with code 400 and no callback. The other installs a direct
 * executor, so the queued request runs on the calling thread and its refusal reaches the callback
 * before execute returns. tearDown clears the executor service from RVProxy so it doesn't stay set
 * for later tests.
 */
package com.alibaba.ability.abilitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class AuthorizeTest {

    /**
     * Set by errorCallback, and stays null when execute answers directly without using the
     * callback.
     */
    private ErrorResult error;
    private FinishResult finish;
    private final AbilityCallback callback = new AbilityCallback() {
        @Override
        public void errorCallback(ErrorResult errorResult) {
            error = errorResult;
        }

        @Override
        public void finishCallback(FinishResult finishResult) {
            finish = finishResult;
        }
    };

    @SuppressWarnings("unchecked")
    private static <T> T node(Class<T> type, Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> method.getName().equals("getExecutor") ? answer : null);
    }

    private ExecuteResult call(Map<String, Object> userData) {
        IAbilityContext context = new IAbilityContext() {
            @Override
            public Map<String, Object> getUserDataMap() {
                return userData;
            }
        };
        // Each call gets a new empty params map and the same callback.
        return new Authorize().execute("get", context, new HashMap<>(), callback);
    }

    @After
    public void tearDown() {
        RVProxy.set(RVExecutorService.class, null);
    }

    @Test
    public void missingContextValuesAnswer400AtOnce() {
        // Both null user data and a map holding only an app come back from execute itself as an
        // ErrorResult with code 400.
        assertEquals("400", ((ErrorResult) call(null)).code);
        Map<String, Object> userData = new HashMap<>();
        userData.put("app", node(App.class, null));
        assertEquals("400", ((ErrorResult) call(userData)).code);
        assertNull(error);
    }

    @Test
    public void queuedRequestReportsABridgeErrorThroughTheCallback() {
        Executor direct = Runnable::run;
        // With a Runnable::run executor, work handed to the executor service runs at once on this
        // thread, so the callback fields are already set when execute returns.
        RVProxy.set(RVExecutorService.class, node(RVExecutorService.class, direct));
        Map<String, Object> userData = new HashMap<>();
        userData.put("app", node(App.class, null));
        userData.put("page", node(Page.class, null));
        userData.put("apiContext", node(ApiContext.class, null));

        // ExecutingResult means the request was queued, not answered, and its outcome arrives only
        // through the callback.
        assertTrue(call(userData) instanceof ExecutingResult);

        // No authorization service stands behind the container here: the request is refused, and the
        // refusal comes back as code 500 with the bridge's error code and message.
        assertEquals("500", error.code);
        JSONObject data = (JSONObject) error.data;
        assertEquals(4, data.get("errorCode"));
        assertEquals("forbidden", data.get("errorMessage"));
        // The refusal goes only to errorCallback, and finishCallback is never reached.
        assertNull(finish);
    }
}

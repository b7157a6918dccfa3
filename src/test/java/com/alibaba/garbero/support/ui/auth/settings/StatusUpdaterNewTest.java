/*
 * Tests StatusUpdaterNew.syncAuthStatus followed by StatusGetter.getAuthStatusEntities for one app
 * that declares scope.userInfo. register fills RVProxy with services that keep the flow on the
 * calling thread: an executor that runs each task at once, a user id of u9, a map-backed key-value
 * store, a plain AuthenticationProxy, and an mtop proxy whose synchronous calls record the api
 * name and answer with success and an access token. Every executor runs inline, so the callback
 * has fired before syncAuthStatus returns, and the assertions right after it rely on that. The two
 * tests cover a first sync that stores both a device choice and a userInfo choice, and a later
 * sync that revokes userInfo.
 */
package com.alibaba.garbero.support.ui.auth.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.impl.TriverEnvProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import app.context.AppContext2;

/** A change made on the settings page is synced, and the page then reads it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusUpdaterNewTest {

    /**
     * Keyed by the group, a bar and the key; getString and putString below both use it, so values
     * written during the sync are read back by StatusGetter.
     */
    private final Map<String, String> stored = new HashMap<>();
    /**
     * The api name of each synchronous mtop call, in call order.
     */
    private final List<String> apis = new ArrayList<>();

    private void register() {
        AppContext2.context = RuntimeEnvironment.getApplication();
        TriverEnvProxy.init(RuntimeEnvironment.getApplication());
        RVProxy.set(RVEnvironmentService.class, new TriverEnvProxy());
        // getExecutor returns Runnable::run for every ExecutorType, so work given to any executor
        // runs synchronously on the caller; no scheduled executor is offered.
        RVProxy.set(RVExecutorService.class, new RVExecutorService() {
            @Override
            public Executor getExecutor(ExecutorType type) {
                return Runnable::run;
            }

            @Override
            public ScheduledExecutorService getScheduledExecutor() {
                return null;
            }
        });
        RVProxy.set(RVAccountService.class, new RVAccountService() {
            @Override
            public String getUserId(App app) {
                return "u9";
            }
        });
        RVProxy.set(KVStorageProxy.class, new KVStorageProxy() {
            @Override
            public String getString(String group, String key) {
                return stored.get(group + "|" + key);
            }

            @Override
            public void putString(String group, String key, String value) {
                stored.put(group + "|" + key, value);
            }
        });
        RVProxy.set(AuthenticationProxy.class, new AuthenticationProxy());
        RVProxy.set(IMtopProxy.class, new IMtopProxy() {
            @Override
            public boolean isSupportAccountSite(String site) {
                return false;
            }

            // requestAsync does nothing and never calls its callback.
            @Override
            public void requestAsync(App app, SendMtopParams params, Callback callback) {
            }

            @Override
            public SendMtopResponse requestInnerSync(SendMtopParams params) {
                apis.add(params.api);
                SendMtopResponse response = new SendMtopResponse();
                response.success = true;
                // The body is a JSON object whose data holds an accessToken and an expireTime of
                // 3600; every synchronous call gets this same success answer.
                response.data = "{\"data\":{\"accessToken\":\"t-1\",\"expireTime\":3600}}".getBytes(StandardCharsets.UTF_8);
                return response;
            }

            @Override
            public SendMtopResponse requestSync(App app, SendMtopParams params) {
                // requestSync goes through requestInnerSync, so both synchronous entry points are
                // recorded in apis.
                return requestInnerSync(params);
            }
        });
    }

    /**
     * The AppModel declares only scope.userInfo and carries an app key; scope.camera, used below,
     * is not declared, yet it still comes back as a Device entry after a sync.
     */
    private static AppNode app() {
        AppInfoModel info = new AppInfoModel();
        info.setAppId("3000901");
        info.setAppKey("k3000901");
        AppModel model = new AppModel();
        model.setAppInfoModel(info);
        PermissionModel permission = new PermissionModel();
        JSONObject scopes = new JSONObject();
        scopes.put("scope.userInfo", new JSONObject());
        permission.setNativeApiScopeConfig(scopes);
        model.setPermissionModel(permission);
        AppNode app = new AppNode();
        app.init("3000901", null, null);
        app.setData(AppModel.class, model);
        return app;
    }

    /**
     * Builds a settings-page entry as the user left it, with expanded set to true; the first test
     * checks that the sync sets it back to false.
     */
    private static AuthStatusEntity changed(AuthStatusEntity.AuthType type, String scope, boolean granted) {
        AuthStatusEntity entity = new AuthStatusEntity();
        entity.setAuthType(type);
        entity.setScopeName(scope);
        entity.setChecked(granted);
        entity.setExpanded(true);
        return entity;
    }

    @Test
    public void grantedScopesAreStoredAndShownAgain() {
        register();
        AppNode app = app();
        AuthStatusEntity camera = changed(AuthStatusEntity.AuthType.Device, "scope.camera", false);
        AuthStatusEntity userInfo = changed(AuthStatusEntity.AuthType.UserInfo, "scope.userInfo", true);
        // result[0] records that the callback ran and result[1] holds its success flag; an array
        // lets the anonymous callback write to them.
        final boolean[] result = new boolean[2];

        new StatusUpdaterNew().syncAuthStatus(app, Arrays.asList(camera, userInfo), new StatusUpdaterNew.Callback() {
            @Override
            public void onResult(boolean success, String opDisplayName) {
                result[0] = true;
                result[1] = success;
            }
        });

        assertTrue(result[0]);
        assertTrue(result[1]);
        // Exactly one mtop call, the token api, is made for the two changed entries.
        assertEquals(Arrays.asList("mtop.taobao.openlink.miniapp.auth.token.get"), apis);
        assertFalse(camera.isExpanded());
        // Reading back gives camera first and userInfo second, each with the checked value just
        // synced: camera false, userInfo true.
        List<AuthStatusEntity> shown = StatusGetter.getAuthStatusEntities(app);
        assertEquals(2, shown.size());
        assertEquals("scope.camera", shown.get(0).getScopeName());
        assertFalse(shown.get(0).isChecked());
        assertEquals("scope.userInfo", shown.get(1).getScopeName());
        assertTrue(shown.get(1).isChecked());
    }

    @Test
    public void aRevokedUserInfoScopeIsShownRevoked() {
        register();
        AppNode app = app();
        final boolean[] result = new boolean[2];
        StatusUpdaterNew.Callback callback = new StatusUpdaterNew.Callback() {
            @Override
            public void onResult(boolean success, String opDisplayName) {
                result[0] = true;
                result[1] = success;
            }
        };
        // A first sync grants both scopes, so userInfo starts out checked.
        new StatusUpdaterNew().syncAuthStatus(app, Arrays.asList(changed(AuthStatusEntity.AuthType.Device, "scope.camera", true),
                changed(AuthStatusEntity.AuthType.UserInfo, "scope.userInfo", true)), callback);
        assertTrue(StatusGetter.getAuthStatusEntities(app).get(1).isChecked());

        // result[0] is reset, so the next assertTrue proves the callback ran again.
        result[0] = false;
        // The second sync sends only the userInfo entry, unchecked; camera is not sent again.
        new StatusUpdaterNew().syncAuthStatus(app, Arrays.asList(changed(AuthStatusEntity.AuthType.UserInfo, "scope.userInfo", false)), callback);

        assertTrue(result[0]);
        assertTrue(result[1]);
        List<AuthStatusEntity> shown = StatusGetter.getAuthStatusEntities(app);
        // Both entries are still listed after the revoke, and userInfo stays at index 1 with
        // checked false.
        assertEquals(2, shown.size());
        assertEquals("scope.userInfo", shown.get(1).getScopeName());
        assertFalse(shown.get(1).isChecked());
    }
}

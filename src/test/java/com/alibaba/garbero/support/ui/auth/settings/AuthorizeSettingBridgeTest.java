/*
 * Tests AuthorizeSettingBridge.needShowAuthSettingEntry and StatusGetter.getAuthStatusEntities
 * against services that setUp puts into RVProxy: a fixed user id, a key-value store backed by the
 * stored map, and device permissions taken from the devicePermissions field. The app helper builds
 * an AppNode whose AppModel declares scope.camera and scope.userInfo, and answer writes a stored
 * user answer under the key that StatusGetter builds. The tests show that the entry appears once a
 * scope answer is stored or device permissions are known, and that the settings list puts device
 * permissions before answered scopes.
 */
package com.alibaba.garbero.support.ui.auth.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorizeSettingBridgeTest {

    /**
     * Keys are the group, a bar and the key, matching both the lookup in the KVStorageProxy below
     * and the answer helper.
     */
    private final Map<String, String> stored = new HashMap<>();
    /**
     * Null until a test sets it; getAllPermissions returns whatever it holds at the time of the
     * call.
     */
    private Map<String, Boolean> devicePermissions;

    @Before
    public void setUp() {
        // AppContext2.context is a static field, set to the Robolectric application before the
        // code under test runs.
        AppContext2.context = RuntimeEnvironment.getApplication();
        RVProxy.set(RVAccountService.class, new RVAccountService() {
            @Override
            public String getUserId(App app) {
                return "u7";
            }
        });
        RVProxy.set(KVStorageProxy.class, new KVStorageProxy() {
            @Override
            public String getString(String group, String key) {
                return stored.get(group + "|" + key);
            }
        });
        RVProxy.set(AuthenticationProxy.class, new AuthenticationProxy() {
            @Override
            public Map<String, Boolean> getAllPermissions(String userId, Object appId, AppModel appModel, App app, Object page) {
                return devicePermissions;
            }
        });
    }

    private static AppNode app(String appId) {
        AppInfoModel info = new AppInfoModel();
        info.setAppId(appId);
        AppModel model = new AppModel();
        model.setAppInfoModel(info);
        PermissionModel permission = new PermissionModel();
        JSONObject scopes = new JSONObject();
        scopes.put("scope.camera", new JSONObject());
        scopes.put("scope.userInfo", new JSONObject());
        permission.setNativeApiScopeConfig(scopes);
        model.setPermissionModel(permission);
        AppNode app = new AppNode();
        // Null start and scene params are passed; the AppModel is attached afterwards as node
        // data.
        app.init(appId, null, null);
        app.setData(AppModel.class, model);
        return app;
    }

    private void answer(AppNode app, String scope, String value) {
        String group = app.getAppId();
        // StatusGetter builds the key from the app id as group and the scope name with "scope"
        // appended, so scope.camera is stored as scope.camerascope.
        stored.put(group + "|" + StatusGetter.buildStorageKey(group, scope + "scope"), value);
    }

    @Test
    public void theEntryShowsOnceAScopeIsAnsweredOrADevicePermissionIsKnown() {
        AuthorizeSettingBridge bridge = new AuthorizeSettingBridge();
        AppNode app = app("3000501");
        // With nothing stored and devicePermissions still null, the entry stays hidden.
        assertEquals(false, bridge.needShowAuthSettingEntry(app, null).get().getBoolean("needShow"));

        answer(app, "scope.camera", "false");
        // A stored "false" counts as an answer too, so the entry shows.
        assertEquals(true, bridge.needShowAuthSettingEntry(app, null).get().getBoolean("needShow"));

        // The second app has no stored answers, so it shows the entry only because of the device
        // permission map, whose scope.location key is not one of the declared scopes.
        AppNode other = app("3000502");
        devicePermissions = new HashMap<>();
        devicePermissions.put("scope.location", true);
        assertEquals(true, bridge.needShowAuthSettingEntry(other, null).get().getBoolean("needShow"));

        // A null app gets the shared UNKNOWN_ERROR instance itself, as assertSame checks.
        assertSame(BridgeResponse.UNKNOWN_ERROR, bridge.needShowAuthSettingEntry(null, null));
    }

    @Test
    public void settingsListTheDevicePermissionsThenTheAnsweredScopes() {
        AppNode app = app("3000503");
        devicePermissions = new HashMap<>();
        devicePermissions.put("scope.camera", true);
        answer(app, "scope.camera", "false");
        answer(app, "scope.userInfo", "true");

        // camera is both a device permission (true) and a stored answer (false), yet the list has
        // two entries, the first a checked Device entry. So the device value is shown and the
        // stored camera answer adds no entry of its own, while userInfo follows as a UserInfo
        // entry from its stored "true".
        List<AuthStatusEntity> entities = StatusGetter.getAuthStatusEntities(app);
        assertEquals(2, entities.size());
        assertEquals(AuthStatusEntity.AuthType.Device, entities.get(0).getAuthType());
        assertEquals(true, entities.get(0).isChecked());
        assertEquals(AuthStatusEntity.AuthType.UserInfo, entities.get(1).getAuthType());
        assertEquals("scope.userInfo", entities.get(1).getScopeName());
        assertEquals(true, entities.get(1).isChecked());
    }
}

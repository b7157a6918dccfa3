/*
 * Requests a plugin through a stubbed mtop proxy, saves it, and checks that a cache lookup finds
 * it until a per-plugin sync time from config expires it. setUp wires the DB proxy, empties the
 * plugin cache, installs a config proxy backed by a map, and installs an mtop proxy whose
 * requestInnerSync records its params and returns fixed JSON.
 */
package com.alibaba.triver.appinfo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;
import com.alibaba.triver.impl.TriverEnvProxy;
import com.alibaba.triver.kit.alibaba.proxy.TBDBProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.info.cache.PluginInfoCenter2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginInfoCenterTest {

    private final Map<String, Map<String, String>> groups = new HashMap<>();
    /**
     * The last params given to requestInnerSync, kept so the test can check which api was called.
     */
    private SendMtopParams sent;

    @Before
    public void setUp() {
        TriverEnvProxy.init(RuntimeEnvironment.getApplication());
        RVProxy.set(TriverDBProxy.class, new TBDBProxyImpl());
        PluginInfoCenter2.pluginInfoCache.evictAll();
        RVProxy.set(IConfigProxy.class, new IConfigProxy() {
            @Override
            public Map<String, String> getConfigsByGroup(String group) {
                return groups.get(group);
            }
        });
        RVProxy.set(IMtopProxy.class, new IMtopProxy() {
            @Override
            public boolean isSupportAccountSite(String site) {
                return false;
            }

            @Override
            public void requestAsync(App app, SendMtopParams params, Callback callback) {
            }

            @Override
            public SendMtopResponse requestInnerSync(SendMtopParams params) {
                sent = params;
                SendMtopResponse response = new SendMtopResponse();
                response.success = true;
                // Lists one plugin with developer version 1.2.0 and deploy version 1.2.0.8. The
                // model is expected to report the deploy version as its version.
                response.data = ("{\"data\":{\"result\":[{\"appId\":\"9000101\",\"developerVersion\":\"1.2.0\","
                        + "\"deployVersion\":\"1.2.0.8\",\"packageUrl\":\"https://cdn.example.com/9000101.tar\"}]}}")
                        .getBytes(StandardCharsets.UTF_8);
                return response;
            }

            @Override
            public SendMtopResponse requestSync(App app, SendMtopParams params) {
                return null;
            }
        });
    }

    @Test
    public void aRequestedPluginIsCachedUntilItsSyncTimeRunsOut() {
        // Requests plugin 9000101 for app 3000801 with "*", two nulls and an empty map of extra
        // arguments.
        PluginModel plugin = PluginInfoCenter.requestPluginModel("3000801", "9000101", "*", null, null, new HashMap<String, String>());
        assertEquals("mtop.taobao.miniapp.dynamic.plugin.get", sent.api);
        assertEquals("1.2.0.8", plugin.getVersion());
        assertEquals("https://cdn.example.com/9000101.tar", plugin.getPackageUrl());

        PluginInfoCenter.savePluginInfo(plugin);
        // A lookup by plugin id and developer version within 3600 seconds finds the saved entry
        // with deploy version 1.2.0.8.
        assertEquals("1.2.0.8", PluginInfoCenter.getPluginInfoWithin("9000101", "1.2.0", 3600).getVersion());

        // A zero sync time for the plugin expires the entry; with no backup config there is none.
        groups.put("garbero_common_config", java.util.Collections.singletonMap("plugin_mst_9000101", "0"));
        assertNull(PluginInfoCenter.getPluginInfoWithin("9000101", "1.2.0", 3600));
        // Removing every config group does not bring the expired entry back.
        groups.clear();
        assertNull(PluginInfoCenter.getPluginInfoWithin("9000101", "1.2.0", 3600));
    }
}

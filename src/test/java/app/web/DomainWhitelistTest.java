/*
 * Checks the domain whitelist rule using a stub config service installed through RVProxy and apps
 * faked by proxies that carry only a permission model. The stub reads the config map and the
 * ignored plugin list on every call, so a test can change them after installing it. Tear-down puts
 * back the config service that was there before.
 */
package app.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.fastjson.JSONArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** The rule a mini app's socket and audio sources pass: the URL must match a valid domain of its app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DomainWhitelistTest {

    /**
     * Values the stub returns by key. A missing key falls back to the caller's default.
     */
    private final Map<String, String> configs = new HashMap<>();
    private final JSONArray ignoredPlugins = new JSONArray();
    private RVConfigService previous;

    @After
    public void tearDown() {
        RVProxy.set(RVConfigService.class, previous);
    }

    /**
     * Must be called before any whitelist check, because it also saves the previous service for
     * tear-down.
     */
    private void useConfigs() {
        previous = RVProxy.get(RVConfigService.class);
        RVProxy.set(RVConfigService.class, new RVConfigService() {
            @Override
            public String getConfig(String key, String defaultValue) {
                return configs.containsKey(key) ? configs.get(key) : defaultValue;
            }

            @Override
            public JSONArray getConfigJSONArray(String key) {
                return "domainNameCheckIgnoreByPluginId".equals(key) ? ignoredPlugins : null;
            }
        });
    }

    /**
     * Null domains give no permission model. The App proxy answers only getData(AppModel.class)
     * and returns null for anything else.
     */
    private static App appWithDomains(final Set<String> domains) {
        final AppModel model = new AppModel() {
            @Override
            public PermissionModel getPermissionModel() {
                return domains == null ? null : new PermissionModel() {
                    @Override
                    public Set<String> getValidDomains() {
                        return domains;
                    }
                };
            }
        };
        return (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class[]{App.class},
                (proxy, method, args) -> "getData".equals(method.getName()) && args[0] == AppModel.class ? model : null);
    }

    @Test
    public void urlMustMatchOneOfTheAppsValidDomains() {
        useConfigs();
        // Valid domains are regular expressions; this one is anchored on the scheme and host.
        App app = appWithDomains(Collections.singleton("^wss://chat\\.example\\.com/"));
        assertTrue(DomainWhitelist.isInWhitelist("wss://chat.example.com/room", app, null));
        assertFalse(DomainWhitelist.isInWhitelist("wss://evil.example.org/room", app, null));
        assertFalse(DomainWhitelist.isInWhitelist("", app, null));
        // An app without a permission model, or no app at all, rejects even a URL the pattern
        // would match.
        assertFalse(DomainWhitelist.isInWhitelist("wss://chat.example.com/room", appWithDomains(null), null));
        assertFalse(DomainWhitelist.isInWhitelist("wss://chat.example.com/room", null, null));
    }

    @Test
    public void checkSwitchedOffOrIgnoredPluginLetsAnyUrlPass() {
        useConfigs();
        App app = appWithDomains(Collections.<String>emptySet());
        // A plugin on the ignore list passes even with an empty domain set, while another plugin
        // does not.
        ignoredPlugins.add("plugin-1");
        assertTrue(DomainWhitelist.isInWhitelist("https://any.example.org/a.mp3", app, "plugin-1"));
        assertFalse(DomainWhitelist.isInWhitelist("https://any.example.org/a.mp3", app, "plugin-2"));
        // Setting this config key to false turns the check off, so the other plugin passes too.
        configs.put("openSrcDomainCheckNew", "false");
        assertTrue(DomainWhitelist.isInWhitelist("https://any.example.org/a.mp3", app, "plugin-2"));
    }
}

/*
 * Robolectric test for BridgeAccessExtension's decision on whether a guarded bridge call needs a
 * permission check. A config proxy answers only the blocklist key, with a list the test chooses,
 * and the proxy is cleared after each test. Guards built around a single authority are then
 * checked against an empty list and against a two-entry list.
 */
package com.alibaba.triver.extensions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.ariver.kernel.api.security.Guard;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeAccessExtensionTest {

    /**
     * Builds a guard whose permission names the given authority, which is the value the blocklist
     * is compared with.
     */
    private static Guard guardOf(final String authority) {
        return new Guard() {
            @Override
            public Permission permit() {
                return new Permission() {
                    @Override
                    public String authority() {
                        return authority;
                    }
                };
            }
        };
    }

    /**
     * Installs a config service that answers the blocklist key with the given list and returns the
     * caller's default for any other key.
     */
    private static void blocklist(final String list) {
        RVProxy.set(RVConfigService.class, new RVConfigService() {
            @Override
            public String getConfig(String key, String def) {
                return "garbero_permission_check_blocklist".equals(key) ? list : def;
            }
        });
    }

    @After
    public void dropConfig() {
        // Removing the config keeps the next test from seeing this test's blocklist.
        RVProxy.set(RVConfigService.class, null);
    }

    @Test
    public void aGuardedCallIsCheckedUnlessItsAuthorityIsOnTheConfiguredBlocklist() {
        BridgeAccessExtension extension = new BridgeAccessExtension();

        // With an empty blocklist, a guarded call still needs a check.
        blocklist("");
        assertTrue(extension.needPermissionCheck(null, Collections.singletonList(guardOf("camera"))));

        // camera, listed after a comma and a space, is exempt from the check, while contacts is
        // not listed and still needs one.
        blocklist("location, camera");
        assertFalse(extension.needPermissionCheck(null, Collections.singletonList(guardOf("camera"))));
        assertTrue(extension.needPermissionCheck(null, Collections.singletonList(guardOf("contacts"))));
    }
}

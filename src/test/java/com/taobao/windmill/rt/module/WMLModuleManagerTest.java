/*
 * Checks the static module registry. The register callback hears only modules registered as
 * exported, yet every registered name, exported or not, is recorded and gets a factory that builds
 * its bridge class.
 */
package com.taobao.windmill.rt.module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.windmill.module.base.JSBridge;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class WMLModuleManagerTest {

    /**
     * An empty bridge, so an instance of this class from a factory can only come from the class
     * registered here.
     */
    public static class EchoBridge extends JSBridge {
    }

    @Test
    public void onlyExportedModulesReachTheCallbackAndEveryModuleMakesItsBridge() throws Exception {
        List<String> told = new ArrayList<>();
        WMLModuleManager.setModuleRegisterCallback(new WMLModuleManager.ModuleRegisterCallback() {
            @Override
            public <T extends JSBridge> void afterModuleRegistered(String name, Class<T> cls, boolean exported) {
                told.add(name);
            }
        });
        WMLModuleManager.registerModule("inner", EchoBridge.class, false);
        WMLModuleManager.registerModule("outer", EchoBridge.class, true);
        // The callback is cleared because the registry is static, and it would otherwise see
        // registrations from later tests.
        WMLModuleManager.setModuleRegisterCallback(null);

        assertTrue(told.contains("outer"));
        assertFalse(told.contains("inner"));
        assertTrue(WMLModuleManager.isModuleRegistered("inner"));
        assertTrue(WMLModuleManager.getModuleFactory("inner").createInstance() instanceof EchoBridge);
        // An unregistered name is expected to give a null factory rather than an exception.
        assertNull(WMLModuleManager.getModuleFactory("missing"));
    }
}

/*
 * Checks when DefaultDorlaTraConfigImpl.isEnable allows the tools. RVConfigService in RVProxy is
 * replaced by a config that answers TRUE for ta_dorlatra_global_switch and the given default for
 * any other key. An empty Bundle is not enabled even with that switch on. Once the
 * implementation's enabled flag is set to true, the same bundle is enabled. dropConfig removes the
 * config service after the test.
 */
package com.alibaba.ariver.tools.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultDorlaTraConfigImplTest {

    @After
    public void dropConfig() {
        RVProxy.set(RVConfigService.class, null);
    }

    @Test
    public void theToolsRunWhenSwitchedOnLocallyAndNotForAReleaseAppEvenWithTheGlobalSwitch() {
        RVProxy.set(RVConfigService.class, new RVConfigService() {
            @Override
            public String getConfig(String key, String def) {
                return "ta_dorlatra_global_switch".equals(key) ? "TRUE" : def;
            }
        });
        DorlaTraConfig config = new DefaultDorlaTraConfigImpl();
        Bundle release = new Bundle();
        assertFalse(config.isEnable(release));

        ((DefaultDorlaTraConfigImpl) config).enabled.set(true);
        assertTrue(config.isEnable(release));
    }
}

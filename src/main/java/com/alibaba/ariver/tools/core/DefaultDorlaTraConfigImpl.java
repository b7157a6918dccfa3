/*
 * Decides whether the debugging tools turn on for a launch bundle. A true enabled flag
 * short-circuits every other check. Otherwise the remote config switch must read "true", and the
 * bundle must come either from the inner crawling plugin or from a DEBUG or TRIAL scene.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppInfoUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class DefaultDorlaTraConfigImpl implements DorlaTraConfig {

    public AtomicBoolean enabled;

    public DefaultDorlaTraConfigImpl() {
        this.enabled = new AtomicBoolean(false);
    }

    public final boolean isDebugOrTrialScene(Bundle bundle) {
        AppInfoScene scene = AppInfoUtils.extractScene(bundle);

        // Any other scene, including a null result, gives false.
        return AppInfoScene.DEBUG == scene || AppInfoScene.TRIAL == scene;
    }

    public final boolean isGlobalSwitchOn() {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);

        // A missing config service or an absent key (default "") counts as off. The comparison
        // ignores case, so "TRUE" also switches the tools on.
        return null != rvConfigService && "true".equalsIgnoreCase(rvConfigService.getConfig("ta_dorlatra_global_switch", ""));
    }

    public final boolean isInnerCrawlingPlugin(Bundle bundle) {
        return AppInfoUtils.isInnerCrawlingAntPlugin(bundle);
    }

    @Override
    public boolean isEnable(Bundle bundle) {
        if (enabled.get()) {
            return true;
        }

        boolean isInnerCrawlingPlugin = isInnerCrawlingPlugin(bundle);
        boolean isGlobalSwitchOn = isGlobalSwitchOn();

        // 内部蚂蚁爬虫
        if (isGlobalSwitchOn && isInnerCrawlingPlugin) {
            return true;
        }

        //测试+调试场景
        return isGlobalSwitchOn() && isDebugOrTrialScene(bundle);
    }
}

/*
 * Reports the host app alias, locale language, product version and font size setting, read through
 * RVProxy services each time collectFieldValues runs.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import fieldbase.ReportFieldGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @see SystemInfoManager
 */
public class AppInfoFieldGroup extends ReportFieldGroup {

    @Override
    public void collectFieldValues(Context appContext, App app, Map<String, Object> out) {
        RVCommonAbilityProxy commonAbilityProxy = RVProxy.get(RVCommonAbilityProxy.class);
        out.put("app", commonAbilityProxy.getAppAlias());
        out.put("language", commonAbilityProxy.getLocalLanguage());
        // A font size setting of 0 is reported as 16.0. Any other value is passed through as the
        // proxy returns it.
        out.put("fontSizeSetting",
                (commonAbilityProxy.getFontSizeSetting() == 0 ? 16.0f : commonAbilityProxy.getFontSizeSetting()));
        out.put("version", RVProxy.get(RVEnvironmentService.class).getProductVersion());
    }
    /**
     * These names must match the keys written in collectFieldValues, because SystemInfoManager
     * picks groups by them.
     */
    @Override
    public List<String> getFieldNames() {
        List<String> names = new ArrayList<>();

        names.add("app");
        names.add("language");
        names.add("version");
        names.add("fontSizeSetting");

        return names;
    }

}

/*
 * Builds the ordered list of JS bundles for a Vue-based widget engine. A framework package from
 * the global pool, when present, sets the reported framework version and loads extension packages.
 * The JSFramework bundle and then the ApiFramework bundle are added, each from a caller-supplied
 * local source or from built-in resources. API extension bundles named by the options are loaded
 * last.
 */
package com.alibaba.triver.cannal_engine.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.garbero.cannal_engine.WidgetJsBundle;
import com.alibaba.triver.cannal_engine.WidgetJsBundle.ExecuteType;
import com.alibaba.triver.cannal_engine.WidgetJsBundle.ScriptType;
import com.alibaba.triver.framework.FrameworkPackage;

import java.util.ArrayList;
import java.util.List;

public class VueBundleProvider extends WidgetEngineBase {

    /**
     * The same package id string is looked up in the global package pool when bundles are built.
     */
    public VueBundleProvider() {
        super("3.0-vue", "3000000069082854");
    }

    @Override
    public List<WidgetJsBundle> getDefaultBundles() {
        // An empty Bundle has no jsfm or apifm keys, so getString yields null and both built-in
        // bundles are used.
        return getBundlesFromParams(new Bundle());
    }

    @Override
    public List<WidgetJsBundle> getBundlesFromParams(Bundle options) {
        List<WidgetJsBundle> bundles = new ArrayList<>();
        // 获取框架包, 并设置最新版本号
        ResourcePackage pkg = GlobalPackagePool.getInstance().getPackage("3000000069082854");
        // Instanceof also rejects null, so when the package is absent the version is not set here
        // and no extension packages load.
        if (pkg instanceof FrameworkPackage) {
            FrameworkPackage frameworkPackage = (FrameworkPackage)pkg;
            setFrameworkVersion(frameworkPackage.getDeveloperVersion2());
            loadExtensionPackages(frameworkPackage); // Load extensionBundle
        }

        // 使用本地替换 JSFramework
        String customJsFramework = "";
        if (options != null){
            customJsFramework = options.getString("jsfm");
        }
        if (!TextUtils.isEmpty(customJsFramework)){
            // throws exception
            try {
                // If createJsBundle throws, the exception is only printed: no JSFramework bundle
                // is added and the version is not switched to local.
                WidgetJsBundle customJsFrameworkBundle = createJsBundle(customJsFramework, ScriptType.JSFramework);
                customJsFrameworkBundle.setRealName(customJsFrameworkBundle.getName());
                bundles.add(customJsFrameworkBundle);
                setFrameworkVersion("local");
            } catch (Exception  e){
                e.printStackTrace();
            }
        } else {
            WidgetJsBundle jsFramework = new WidgetJsBundle(ExecuteType.BYTE, ScriptType.JSFramework, false, "",
                "jsframework.v20.wlm") {
                @Override
                public byte[] readBytes(String pkgName) {
                    // Maps the logical name to the resource file, e.g. jsframework.v20.wlm becomes
                    // weex-vue.min.v20.wlm, the same as the real name set below.
                    String realName = pkgName.replaceFirst("jsframework", "weex-vue.min");
                    return readResource(realName);
                }
            };
            jsFramework.setRealName("weex-vue.min.v20.wlm");
            bundles.add(jsFramework);
        }

        // 使用本地替换 API 封装层
        String customApiFramework = "";
        if (options != null){
            customApiFramework = options.getString("apifm");
        }
        if (!TextUtils.isEmpty(customApiFramework)){
            // throws exception
            try {
                // Same fallback rule as the JS framework: a throwing createJsBundle leaves the
                // list without an ApiFramework bundle.
                WidgetJsBundle customApiFrameworkBundle = createJsBundle(customApiFramework, ScriptType.ApiFramework);
                customApiFrameworkBundle.setRealName(customApiFrameworkBundle.getName());
                bundles.add(customApiFrameworkBundle);
            } catch (Exception  e){
                e.printStackTrace();
            }
        } else {
            WidgetJsBundle apiFrameworkBundle = new WidgetJsBundle(ExecuteType.BYTE, ScriptType.ApiFramework, false, "",
                "apiframework.v20.wlm") {
                @Override
                public byte[] readBytes(String pkgName) {
                    // For example, apiframework.v20.wlm is read from tb-widget.min.v20.wlm.
                    String realName = pkgName.replaceFirst("apiframework", "tb-widget.min");
                    return readResource(realName);
                }
            };
            apiFrameworkBundle.setRealName("tb-widget.min.v20.wlm");
            bundles.add(apiFrameworkBundle);
        }

        // load api extension bundles by param
        loadApiExtension(options);

        return bundles;
    }
}

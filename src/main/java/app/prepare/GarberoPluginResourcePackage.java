/*
 * Plugin resource package that keeps its plugin model so that, on a verification error, it can
 * drop the plugin's cache entry. The parse hooks only delegate to the parent. onVerifyError runs
 * the parent handler first and then looks up cacheInfo in the plugin's extendInfo. It removes that
 * entry using the main file name from the failing parse context, and any exception is logged
 * rather than thrown.
 */
package app.prepare;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.content.PluginResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.fastjson.JSONObject;

import app.telvotec.CacheInfoManager;

public class GarberoPluginResourcePackage extends PluginResourcePackage {
    public ResourceContext resourceContext;
    public PluginModel pluginModel;

    public GarberoPluginResourcePackage(AppModel mainPackage, @NonNull PluginModel pluginModel, @NonNull ResourceContext resourceContext) {
        super(mainPackage, pluginModel, resourceContext);
        this.resourceContext = resourceContext;
        this.pluginModel = pluginModel;
    }

    @Override
    public void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
    }

    @Override
    public void onParsePackageSuccess(ParseContext parseContext) {
        super.onParsePackageSuccess(parseContext);
    }


    @Override
    public void onVerifyError(ParseFailedException e) {
        super.onVerifyError(e);

        try {

            if(pluginModel != null) {
                if (e != null) {
                    String.valueOf(e.getCode());
                    e.getMessage();
                }
                RVLogger.e("GarberoPluginResourcePac", "Remove onVerify Error Plugin = " + pluginModel);
                // With no extendInfo or no cacheInfo object, nothing is removed and only the log
                // line above remains.
                JSONObject extendInfos = pluginModel.getExtendInfo();
                if(extendInfos != null){
                    JSONObject cacheInfo = extendInfos.getJSONObject("cacheInfo");
                    if(cacheInfo != null){
                        CacheInfoManager.removeInvalidCache(e.getParseContext().mainFileName, cacheInfo.toJSONString());
                    }
                }
            }
        } catch (Exception resExp) {
            RVLogger.e("GarberoPluginResourcePac", resExp);
        }

    }


}

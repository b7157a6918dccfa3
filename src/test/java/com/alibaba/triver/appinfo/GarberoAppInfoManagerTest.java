/*
 * Tests two parts of the app info manager. First, models saved as a batch can be found again only
 * when they carry a package url. Second, building a template model from an app gives the template
 * its own extend info and leaves the app's JSONObject untouched. The first test wires the DB
 * proxy, a config proxy with only default behaviour and an emptied cache, so lookups must come
 * from what was saved.
 */
package com.alibaba.triver.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;
import com.alibaba.triver.impl.TriverEnvProxy;
import com.alibaba.triver.kit.alibaba.proxy.TBDBProxyImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

import app.context.AppContext2;
import app.info.cache.AppInfoCenter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GarberoAppInfoManagerTest {

    /**
     * Builds a minimal model whose name is derived from its appId. For example, "3000601" gives
     * "Shop 3000601", which the lookup then checks.
     */
    private static AppModel model(String appId, String packageUrl) {
        AppInfoModel info = new AppInfoModel();
        info.setAppId(appId);
        info.setName("Shop " + appId);
        info.setPackageUrl(packageUrl);
        AppModel model = new AppModel();
        model.setAppInfoModel(info);
        return model;
    }

    @Test
    public void savedModelsWithAPackageAreFoundAgainAndOthersAreSkipped() {
        // The static context and the environment are set before anything touches storage.
        AppContext2.context = RuntimeEnvironment.getApplication();
        TriverEnvProxy.init(RuntimeEnvironment.getApplication());
        RVProxy.set(TriverDBProxy.class, new TBDBProxyImpl());
        // An anonymous proxy with no overrides, so every config call falls back to the interface's
        // default methods.
        RVProxy.set(IConfigProxy.class, new IConfigProxy() {
        });
        // Emptying the in-memory cache keeps entries from other tests from answering these
        // lookups.
        AppInfoCenter.appInfoCache.evictAll();

        GarberoAppInfoManager manager = new GarberoAppInfoManager();
        manager.saveAppModelList(Arrays.asList(
                model("3000601", "https://cdn.example.com/3000601.tar"),
                model("3000602", "")));

        AppModel found = manager.getAppModel(AppInfoQuery.make("3000601"));
        assertEquals("Shop 3000601", found.getAppInfoModel().getName());
        // The model with an empty package url is expected to be skipped on save, so looking it up
        // gives null.
        assertNull(manager.getAppModel(AppInfoQuery.make("3000602")));
    }

    /** A template config naming a valid template, as the app info server sends it. */
    public static class ValidTemplate extends TemplateConfigModel {
        /**
         * The fixed id that the created template model is expected to take as its appId.
         */
        @Override
        public String getTemplateId() {
            return "3000699";
        }

        /**
         * Marks the template valid, so the manager accepts this config when it builds the template
         * model.
         */
        @Override
        public boolean isTemplateValid() {
            return true;
        }
    }

    @Test
    public void theTemplateCopyOfAnAppLeavesTheAppsOwnExtendInfoAsItWas() {
        AppModel app = model("3000603", "https://cdn.example.com/3000603.tar");
        // Gives the app a vhost and a valid template config before the template copy is made from
        // it.
        app.getAppInfoModel().setVhost("https://3000603.example.com");
        app.getAppInfoModel().setTemplateConfig(new ValidTemplate());
        JSONObject extendInfos = new JSONObject();
        extendInfos.put("footPrintEnable", true);
        extendInfos.put("sellerInfo", "seller 3000603");
        app.setExtendInfos(extendInfos);

        // An empty set is passed as the second argument.
        AppModel template = new GarberoAppInfoManager().createTemplateModel(app, new HashSet<String>());

        assertEquals("3000699", template.getAppId());
        // The template gets its own values: footPrintEnable is false and sellerInfo is absent,
        // though the app had true and a seller.
        assertEquals(false, template.getExtendInfos().get("footPrintEnable"));
        assertNull(template.getExtendInfos().get("sellerInfo"));
        // The app's original JSONObject still holds true and its seller, so building the template
        // did not change it in place.
        assertEquals(true, extendInfos.get("footPrintEnable"));
        assertEquals("seller 3000603", extendInfos.get("sellerInfo"));
    }
}

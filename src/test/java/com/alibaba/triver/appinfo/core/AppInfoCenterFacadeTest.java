/*
 * Checks how the facade picks a load strategy for each app from the age of its cached info and
 * from synced config. The stub config proxy reads config groups from a map, so a test edits the
 * map and then calls ConfigSyncCenter to pull the new values in. setUp resets the static context,
 * the cache, the accelerator config field and its stored key, so each test starts with no cached
 * apps.
 */
package com.alibaba.triver.appinfo.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.garbero.appinfo.core.AppInfoStrategy;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;
import com.alibaba.triver.impl.TriverEnvProxy;
import com.alibaba.triver.kit.alibaba.proxy.TBDBProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.context.AppContext2;
import app.info.cache.AppInfoCenter;
import app.util3.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInfoCenterFacadeTest {

    /**
     * Config groups by name. An absent group gives null, as an unconfigured server group would.
     */
    private final Map<String, Map<String, String>> groups = new HashMap<>();

    @Before
    public void setUp() {
        AppContext2.context = RuntimeEnvironment.getApplication();
        AppContext2.application = RuntimeEnvironment.getApplication();
        TriverEnvProxy.init(RuntimeEnvironment.getApplication());
        RVProxy.set(TriverDBProxy.class, new TBDBProxyImpl());
        RVProxy.set(IConfigProxy.class, new IConfigProxy() {
            @Override
            public Map<String, String> getConfigsByGroup(String group) {
                return groups.get(group);
            }
        });
        // Clears the in-memory cache, the loaded accelerator config and its persisted value, so
        // neither can affect the strategy.
        AppInfoCenter.appInfoCache.evictAll();
        AppInfoCenter.getInstance().acceleratorConfig = null;
        KeyValueStore.putString("accelerator_config", null);
    }

    /**
     * Inserts a cached entry whose request and last-used times are both ageMillis in the past, so
     * the strategy depends only on that age.
     */
    private static void cache(String appId, long ageMillis) {
        AppInfoModel info = new AppInfoModel();
        info.setAppId(appId);
        AppModel model = new AppModel();
        model.setAppInfoModel(info);
        AppInfoDao dao = new AppInfoDao();
        dao.appId = appId;
        dao.appInfo = model;
        dao.version = "1.0.0";
        dao.lastRequestTimeStamp = dao.lastUsedTimeStamp = System.currentTimeMillis() - ageMillis;
        AppInfoCenter.getInstance().insertOrUpdateInfo(dao);
    }

    @Test
    public void syncedLoadTimesDecideEachAppsStrategy() {
        Map<String, String> common = new HashMap<>();
        common.put("maxAsyncSeconds", "600");
        common.put("maxSyncSeconds", "3600");
        groups.put("garbero_common_config", common);
        // Pulls the limits into the facade. Editing the map alone has no effect until this sync
        // runs.
        ConfigSyncCenter.syncMaxSeconds();
        assertEquals(600, AppInfoCenterFacade.getMaxAsyncTime());

        // Ages of 60 s, 1200 s and 7200 s against limits of 600 s and 3600 s. Under 600 s gives
        // NONE, 600 to 3600 s gives ASYNC_LOAD, and over 3600 s gives SYNC_LOAD. An app that was
        // never cached (3000304) also gives SYNC_LOAD.
        cache("3000301", 60_000L);
        cache("3000302", 20 * 60_000L);
        cache("3000303", 2 * 3600_000L);
        assertEquals(AppInfoStrategy.NONE, AppInfoCenterFacade.getAppInfoStrategy("3000301", "*"));
        assertEquals(AppInfoStrategy.ASYNC_LOAD, AppInfoCenterFacade.getAppInfoStrategy("3000302", "*"));
        assertEquals(AppInfoStrategy.SYNC_LOAD, AppInfoCenterFacade.getAppInfoStrategy("3000303", "*"));
        assertEquals(AppInfoStrategy.SYNC_LOAD, AppInfoCenterFacade.getAppInfoStrategy("3000304", "*"));

        // A key left out of the config keeps the limit synced before.
        common.remove("maxAsyncSeconds");
        // The sync limit rises to 60000 s while the async limit stays 600 s, so the
        // 7200-second-old entry now falls in the ASYNC_LOAD range.
        common.put("maxSyncSeconds", "60000");
        ConfigSyncCenter.syncMaxSeconds();
        assertEquals(600, AppInfoCenterFacade.getMaxAsyncTime());
        assertEquals(AppInfoStrategy.ASYNC_LOAD, AppInfoCenterFacade.getAppInfoStrategy("3000303", "*"));
    }

    @Test
    public void anExpiredImportantAppIsLoadedBeforeStart() {
        // Marks 3000401 as expired and 3000402 as not expired in the important list.
        groups.put("garbero_app_info_sync", Collections.singletonMap("importantList",
                "[{\"appId\":\"3000401\",\"expired\":true},{\"appId\":\"3000402\",\"expired\":false}]"));
        ConfigSyncCenter.syncImportantList();
        // Both entries are only 1 s old, so age alone would give NONE. The SYNC_LOAD for 3000401
        // comes from its expired flag.
        cache("3000401", 1000L);
        cache("3000402", 1000L);
        assertEquals(AppInfoStrategy.SYNC_LOAD, AppInfoCenterFacade.getAppInfoStrategy("3000401", "*"));
        assertEquals(AppInfoStrategy.NONE, AppInfoCenterFacade.getAppInfoStrategy("3000402", "*"));

        // Clearing the cache keeps the important apps.
        cache("3000403", 1000L);
        // After clearing, 3000403 is gone and gives SYNC_LOAD like an uncached app. The important
        // 3000402 keeps its entry and gives NONE.
        AppInfoCenterFacade.clearAppInfo();
        assertEquals(AppInfoStrategy.SYNC_LOAD, AppInfoCenterFacade.getAppInfoStrategy("3000403", "*"));
        assertEquals(AppInfoStrategy.NONE, AppInfoCenterFacade.getAppInfoStrategy("3000402", "*"));
    }
}

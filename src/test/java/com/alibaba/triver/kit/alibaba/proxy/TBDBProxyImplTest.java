/*
 * Robolectric test for TBDBProxyImpl's store of app info rows. Rows built by a helper are inserted
 * for two app ids, one of them twice with a newer version. Reading the whole table back shows one
 * row per app, holding the last write with all its fields intact.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.impl.TriverEnvProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TBDBProxyImplTest {

    /**
     * Builds a row for the app: the id, name and version sit in a nested AppModel, the type is
     * miniapp, and the two timestamps are 1000 and 2000.
     */
    private static AppInfoDao dao(String appId, String name, String version) {
        AppInfoModel info = new AppInfoModel();
        info.setAppId(appId);
        info.setName(name);
        info.setVersion(version);
        AppModel model = new AppModel();
        model.setAppInfoModel(info);
        AppInfoDao dao = new AppInfoDao();
        dao.appId = appId;
        dao.appInfo = model;
        dao.version = version;
        dao.type = "miniapp";
        dao.lastUsedTimeStamp = 1000L;
        dao.lastRequestTimeStamp = 2000L;
        return dao;
    }

    @Test
    public void storesAppInfoOncePerAppAndReadsItBack() {
        // The environment is initialised before the store is made, and the store reports itself
        // ready.
        TriverEnvProxy.init(RuntimeEnvironment.getApplication());
        TBDBProxyImpl store = new TBDBProxyImpl();
        assertTrue(store.isReady());

        assertTrue(store.insertOrUpdate(dao("3000201", "Sam's shop", "1.0.0")));
        // Writing the same app id again with version 1.0.1 replaces the first row instead of
        // adding a second one.
        assertTrue(store.insertOrUpdate(dao("3000201", "Sam's shop", "1.0.1")));
        assertTrue(store.insertOrUpdate(dao("3000202", "Deals", "2.0.0")));

        // Reading the whole cached_app_info2 table gives a map keyed by app id, with two apps and
        // so two entries.
        Map<String, AppInfoDao> all = store.querySQL("SELECT * FROM cached_app_info2");
        assertEquals(2, all.size());
        AppInfoDao sam = all.get("3000201");
        assertEquals("1.0.1", sam.version);
        assertEquals("miniapp", sam.type);
        assertEquals(2000L, sam.lastRequestTimeStamp);
        // The apostrophe in the name and the nested model both survive the round trip.
        assertEquals("Sam's shop", sam.appInfo.getAppInfoModel().getName());
    }
}

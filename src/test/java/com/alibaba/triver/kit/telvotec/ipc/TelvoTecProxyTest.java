/*
 * Checks that the IZCacheProxy handed out by the RVProxy registry is a TelvoTecProxy. With no
 * cache core running, a main-package update request returns a Bundle that names the package and
 * carries the cache's Error with errCode -1.
 */
package com.alibaba.triver.kit.telvotec.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.garbero.kit.api.proxy.IZCacheProxy;
import com.taobao.zcachecorewrapper.model.Error;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TelvoTecProxyTest {

    @After
    public void tearDown() {
        // Resetting to null keeps a proxy instance made here from carrying over to other tests.
        RVProxy.set(IZCacheProxy.class, null);
    }

    @Test
    public void mainPackageUpdateGoesThroughTheCacheAndAnswersItsError() {
        IZCacheProxy proxy = RVProxy.get(IZCacheProxy.class);
        // Nothing is set beforehand, so this is the registry's default for the interface.
        assertTrue(proxy instanceof TelvoTecProxy);

        Bundle result = proxy.updatePackRemoteMainPkg(new AppModel(), "3000000001", "https://pkg.example/3000000001.zip", 6);

        // No cache core runs, so every try ends with the cache's error and the last answer is returned.
        assertEquals("3000000001", result.getString("packName"));
        // The error travels in the Bundle as a Serializable, so it is read back with
        // getSerializable and cast before errCode is compared.
        assertEquals(-1, ((Error) result.getSerializable("error")).errCode);
    }
}

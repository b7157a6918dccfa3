/*
 * Checks that TSRPreloadJob's preload result carries the text the registered ITSRProxy returns for
 * the launch address in the start bundle. When no such proxy is registered, the result is an empty
 * string.
 */
package com.alibaba.triver.kit.api.preload.tsr;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TSRPreloadJobTest {

    @Test
    public void theSnapshotHoldsWhatTheProxyGivesForTheLaunchAddressOrNothing() {
        StartClientBundle bundle = new StartClientBundle();
        bundle.startParams = new Bundle();
        // ori_url is the key the job takes the launch address from, as the second assertion shows.
        bundle.startParams.putString("ori_url", "https://m.example.com/shop?id=7");
        Map<String, Object> params = new HashMap<>();
        params.put("startParamsBundle", bundle);

        TSRPreloadJob job = new TSRPreloadJob();
        // No ITSRProxy is set yet, so the job answers with empty data rather than null.
        assertEquals("", job.preLoad(params, PreloadScheduler.PointType.CREATE_APP).getData());

        // The lambda echoes its second argument, so the expected text shows which address the job
        // passed in.
        RVProxy.set(ITSRProxy.class, (p, launchUrl) -> "<snapshot of " + launchUrl + ">");
        try {
            assertEquals("<snapshot of https://m.example.com/shop?id=7>",
                    job.preLoad(params, PreloadScheduler.PointType.CREATE_APP).getData());
        } finally {
            // Clearing the registration in finally keeps the proxy out of other tests even when
            // the assertion fails.
            RVProxy.set(ITSRProxy.class, null);
        }
    }
}

/*
 * Tests the cloud-function prefetcher, which init builds from a JSON config, the app node, the app
 * model and the start parameters. The first test checks how ${...} placeholders in the config's
 * data are filled, and that the prefetch is held back when one can't be. The second swaps the
 * container's proxies for stubs and inspects the request that doPrefetch sends. Stubs are
 * registered through RVProxy's static setters, so they are cleared after each test.
 */
package prefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.alibaba.prefetch.dataprefetch.GarberoDataPrefetchResult;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverDataPrefetchResultMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import miniapp.header.MiniAppHeaders;
import prefetch.config.PrefetchConfigUtil;

/**
 * A mini app's cloud-function prefetch: its data takes values from the start parameters and from
 * an earlier prefetch, it is stored under the key the page's own request for the same data looks
 * up, and it is not sent while a value can't be resolved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CloudFuncPrefetcherTest {

    @After
    public void tearDown() {
        // Unregistering both stubs keeps the second test's proxies from reaching any later test in
        // the same process.
        RVProxy.set(TinyAppInnerProxy.class, null);
        RVProxy.set(IMtopProxy.class, null);
    }

    @Test
    public void dataIsResolvedAndKeyedLikeThePageRequest() {
        AppNode node = new AppNode();
        GarberoDataPrefetchResult shop = new GarberoDataPrefetchResult();
        shop.success = true;
        shop.data = JSON.parseObject("{\"shop\":{\"id\":\"S9\"}}");
        // Earlier prefetch results are kept on the app node under their prefetch name, here
        // "shopInfo", which is where ${prefetch.shopInfo...} looks them up.
        TriverDataPrefetchResultMap results = new TriverDataPrefetchResultMap();
        results.put("shopInfo", shop);
        node.setData(TriverDataPrefetchResultMap.class, results);
        Bundle start = new Bundle();
        start.putString("itemId", "42");
        // item comes from the start bundle (query), shop from the path shop.id inside shopInfo's
        // data, and page is a literal that must pass through unchanged as the number 1.
        JSONObject config = JSON.parseObject("{\"name\":\"getItem\",\"handler\":\"main\","
                + "\"data\":{\"item\":\"${query.itemId}\",\"shop\":\"${prefetch.shopInfo.shop.id}\",\"page\":1}}");

        CloudFuncPrefetcher prefetcher = new CloudFuncPrefetcher();
        prefetcher.init(config, node, new AppModel(), start);

        // False means every placeholder resolved and the prefetch may go ahead.
        assertFalse(prefetcher.interceptPrefetch());
        assertEquals("42", prefetcher.data.getString("item"));
        assertEquals("S9", prefetcher.data.getString("shop"));
        assertEquals(1, prefetcher.data.getIntValue("page"));
        // JSONObject(true) keeps insertion order, so the expected key is built from an ordered
        // object holding the same three resolved values the page's own request would carry.
        JSONObject pageData = new JSONObject(true);
        pageData.put("page", 1);
        pageData.put("shop", "S9");
        pageData.put("item", "42");
        // The key is built from the function name, the handler, "online" and the data: here
        // getItem, main, online and {page:1, shop:S9, item:42}.
        assertEquals(PrefetchConfigUtil.buildCloudFunctionCacheKey("getItem", "main", "online", pageData),
                prefetcher.getCacheKey());

        CloudFuncPrefetcher withoutItem = new CloudFuncPrefetcher();
        // An empty bundle leaves ${query.itemId} unresolved, so the prefetcher must hold the
        // request back.
        withoutItem.init(config, node, new AppModel(), new Bundle());
        assertTrue(withoutItem.interceptPrefetch());
    }

    @Test
    public void theRequestCarriesTheLaunchSceneBesideTheAppHeaders() {
        RVProxy.set(TinyAppInnerProxy.class, new TinyAppInnerProxy() {
            @Override
            public boolean isEmbedWebViewInnerAppBlack(Page page) {
                return false;
            }

            @Override
            public boolean isInner(App app) {
                return false;
            }
        });
        // A one-element array lets the anonymous stub hand the captured parameters back to the
        // test.
        final SendMtopParams[] sent = new SendMtopParams[1];
        RVProxy.set(IMtopProxy.class, new IMtopProxy() {
            @Override
            public boolean isSupportAccountSite(String site) {
                return false;
            }

            @Override
            public void requestAsync(App app, SendMtopParams params, Callback callback) {
            }

            @Override
            public SendMtopResponse requestInnerSync(SendMtopParams params) {
                return null;
            }

            @Override
            public SendMtopResponse requestSync(App app, SendMtopParams params) {
                // Only requestSync records anything, so the checks below pass only if doPrefetch
                // sends through this method before it returns.
                sent[0] = params;
                return new SendMtopResponse();
            }
        });
        AppModel appModel = new AppModel();
        appModel.setAppInfoModel(new AppInfoModel());
        Bundle start = new Bundle();
        // These two start parameters are expected to reappear inside the environment header.
        start.putString("nbsn", "DEBUG");
        start.putString("nbsource", "debug");
        CloudFuncPrefetcher prefetcher = new CloudFuncPrefetcher();
        prefetcher.init(JSON.parseObject("{\"name\":\"getItem\",\"handler\":\"main\"}"),
                new AppNode(), appModel, start);

        prefetcher.doPrefetch();

        // The environment header's value is itself a JSON string, parsed here to read the launch
        // scene fields.
        JSONObject env = JSON.parseObject(sent[0].getHeaders().get(MiniAppHeaders.envHeader));
        assertNotNull(env);
        assertEquals("DEBUG", env.getString("nbsn"));
        assertEquals("debug", env.getString("nbsource"));
        // The open-biz-data header must sit beside the scene fields; its value is not checked.
        assertTrue(sent[0].getHeaders().containsKey(MiniAppHeaders.openBizDataHeader));
    }
}

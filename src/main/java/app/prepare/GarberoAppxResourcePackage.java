package app.prepare;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.AppxNgResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.utils.CommonUtils;

import app.info.cache.DevConfig;
import app.telvotec.CacheInfoManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GarberoAppxResourcePackage extends AppxNgResourcePackage {

    public ResourceContext resourceContext;
    /**
     * Set true only after a complete replacement; it is reset to false when the replacement is
     * abandoned.
     */
    public boolean hasProxyResources = false;

    /**
     * Counts nested requests within one redirect chain; every return path of requestWithRedirect
     * resets it to 0.
     */
    public int retryCount = 0;


    public GarberoAppxResourcePackage(ResourceContext resourceContext) {
        super(resourceContext);
        this.resourceContext = resourceContext;
    }

    @Override
    public void onVerifyError(ParseFailedException e) {
        super.onVerifyError(e);

        RVLogger.e("GarberoAppxResourcePacka", "appX NG pkg verify error!");
        try {
            AppModel mainPackage = getAppModel();
            if (mainPackage != null) {
                RVLogger.e("GarberoAppxResourcePacka", "Remove onVerify Error mainPackage = " + mainPackage);
                JSONObject extendInfos = mainPackage.getExtendInfos();
                if(extendInfos != null){
                    // The invalid entry is named by the parse context's main file name plus the
                    // cacheInfo JSON. Any failure is only logged as a warning.
                    JSONObject cacheInfo = extendInfos.getJSONObject("cacheInfo");
                    if(cacheInfo != null){
                        CacheInfoManager.removeInvalidCache(e.getParseContext().mainFileName, cacheInfo.toJSONString());
                    }
                }
            }
        } catch (Exception resExp) {
            RVLogger.w("GarberoAppxResourcePacka", resExp.getMessage());
        }

    }

    @Override
    public void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
    }

    @Override
    public void afterParsePackage(ParseContext parseContext) {
        if (CommonUtils.M0() && CommonUtils.l0() && !TextUtils.isEmpty(DevConfig.getInstance().getIpAddress()) && DevConfig.getInstance().isUseAppxHotChange()) {

            if(!"68687209".equals(parseContext.appId))
                return;

            Map<String, Resource> morphyResources = new HashMap<>(); //存放通过代理获取的资源
            int needProxyResources = 0;
            // The counter rises before each fetch, and the first failed fetch stops the loop. For
            // example, with three matching keys and a failure on the second, the count is 2 but
            // the map holds 1, so nothing is replaced.
            for (String key : keySet()) {
                if(key.startsWith("https://appx-ng")) {
                    needProxyResources ++;
                    Resource resource = fetchResource(key);
                    if (resource == null || resource.getBytes() == null || resource.getBytes().length == 0) {
                        //proxy获取不到资源或者资源为空，使用原来包内的资源即可
                        break;
                    }
                    morphyResources.put(key, resource);
                }
            }

            // Requiring a nonzero count keeps a package with no matching keys from setting
            // hasProxyResources.
            if(morphyResources.size() == needProxyResources && needProxyResources != 0) {
                for(String key: morphyResources.keySet()) {
                    // The original entry is removed before the fetched resource, which keeps the
                    // same URL key, is added.
                    remove(key);
                    add(morphyResources.get(key));
                }
                hasProxyResources = true;
            } else {
                hasProxyResources = false;
                return;
            }
        }
    }

    public final Resource fetchResource(String key) {
        String url = "http://" + DevConfig.getInstance().getIpAddress();
        String location = key.substring(7);
        Resource res = null;
        RVTransportService transportService = RVProxy.get(RVTransportService.class);

        try {
            RVHttpResponse featchResponse = requestWithRedirect(transportService, url, location);
            if (featchResponse != null) {
                // Only status 200 yields a resource; any other status or a null response returns
                // null.
                if (featchResponse.getStatusCode() == 200) {
                    InputStream is = featchResponse.getResStream();
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int n;
                        // Reads the whole body into memory in 4096-byte chunks; the stream is
                        // closed in finally even if reading throws.
                        while ((n = is.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        byte[] bytes = out.toByteArray();
                        String body = new String(bytes);
                        res = new OfflineResource(key, bytes);
                    } finally {
                        is.close();
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("GarberoAppxResourcePacka", "appx proxy response error", e);
        }
        return res;
    }

    //模拟重定向
    public final synchronized RVHttpResponse requestWithRedirect(RVTransportService transportService, String url, String path) {
        // At most three requests per chain: the first call makes the count 1 and two redirects
        // make it 3. A fourth call sees 4, resets the count and returns null. Synchronized so
        // concurrent fetches cannot mix their counts.
        retryCount += 1;

        if (retryCount > 3) {
            retryCount = 0;
            return null;
        }

        String fullUrl = url+path;
        RVHttpRequest request = RVHttpRequest.newBuilder().method("GET").url(fullUrl).requestData(null).timeout(5000).build();

        RVHttpResponse response = null;
        try {
            response = transportService.httpRequest(request);
            // A 301 follows the first Location header value as the new path on the same dev host.
            // Every other status, errors included, is returned unchanged.
            if(response.getStatusCode() == 301) {
                //301重定向
                List<String> locations = response.getHeaders().get("Location");
                return requestWithRedirect(transportService, url, locations.get(0));
            } else {
                retryCount = 0;
                return response;
            }
        } catch (Exception e) {
            RVLogger.e("GarberoAppxResourcePacka", "appx proxy request error", e);
        }

        // After a request exception the counter is reset and null is returned, so the caller
        // builds no resource.
        retryCount = 0;
        return null;
    }


}

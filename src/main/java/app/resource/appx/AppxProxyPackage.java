package app.resource.appx;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.triver.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.info.cache.DevConfig;

public class AppxProxyPackage extends AppxResourcePackage {
    /**
     * True only after a full swap in afterParsePackage; it is set false when the swap is attempted
     * but incomplete, and left unchanged when the conditions skip the swap.
     */
    public boolean replaced;

    /**
     * Shared by all calls to requestWithRedirect, which is synchronized on this object while it
     * increments and resets the counter.
     */
    public int retryCount;

    public AppxProxyPackage(ResourceContext resourceContext) {
        super(resourceContext);
        this.replaced = false;
        this.retryCount = 0;
    }

    @Override
    public void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        // Set after the base setup runs, so the parse proceeds without verification.
        parseContext.needVerify = false;
    }

    @Override
    public void afterParsePackage(ParseContext context) {
        if (CommonUtils.M0()
                && CommonUtils.l0()
                && !TextUtils.isEmpty(DevConfig.getInstance().getIpAddress())
                && DevConfig.getInstance().isUseAppxHotChange()) {
            boolean appx = "66666692".equals(context.appId);
            if (appx) {
                int appxSize = 0;
                Map<String, Resource> replaceResourceMap = new HashMap<>();

                // Counts each appx key and fetches it. For example, with three appx keys where the
                // second fetch returns nothing, the loop stops with appxSize 2 and one map entry,
                // so the check below fails.
                for (String rsKey : keySet()) {
                    if (!rsKey.startsWith("https://appx")) {
                        continue;
                    }
                    appxSize++;
                    Resource resource = fetchFromProxy(rsKey);
                    if (resource != null && resource.getBytes() != null && resource.getBytes().length != 0) {
                        replaceResourceMap.put(rsKey, resource);
                    } else {
                        break;
                    }
                }
                // Requires every counted key to have been fetched and at least one appx key to
                // exist; a package with no appx keys ends with replaced false.
                if (replaceResourceMap.size() == appxSize && appxSize != 0) {
                    // Each key is removed before its fetched resource is added, so the parsed file
                    // is replaced under the same key.
                    Iterator<String> iterator = replaceResourceMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Resource resource = replaceResourceMap.get(key);
                        // replace old appx files
                        remove(key);
                        // put new appx files
                        add(resource);
                    }
                    replaced = true;
                    return;
                } else {
                    replaced = false;
                    return;
                }
            }
        }
    }

    @Override
    public void onVerifyError(ParseFailedException e) {
        super.onVerifyError(e);
    }

    public final Resource fetchFromProxy(String rsKey) {
        // drops "https:/" so the remaining "/..." path is appended to the proxy host
        String rsUrl = rsKey.substring(7);
        String ipAddress = "http://" + DevConfig.getInstance().getIpAddress();
        RVTransportService transportService = RVProxy.get(RVTransportService.class);
        OfflineResource responseRS = null;
        try {
            RVHttpResponse response = requestWithRedirect(transportService, ipAddress, rsUrl);
            // Only a 200 response is read; any other status, a null response or an exception
            // returns null, which afterParsePackage treats as a failed fetch.
            if (response != null && response.getStatusCode() == 200) {
                InputStream inputStream = response.getResStream();
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    byte[] data = out.toByteArray();
                    String content = new String(data);
                    // The resource keeps the original https key, so it replaces the entry it was
                    // fetched for.
                    responseRS = new OfflineResource(rsKey, data);
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            RVLogger.e("GarberoAppxResourcePacka", "appx proxy response error", e);
        }

        return responseRS;
    }

    public final synchronized RVHttpResponse requestWithRedirect(RVTransportService rvTransportService, String host, String requestUrl) {
        // The counter is incremented before the check, so a chain of 301 responses allows the
        // first request plus two redirects.
        retryCount++;
        // gives up after three requests in a row, redirects included
        if (retryCount <= 3) {
            String url = host + requestUrl;
            // Sends a GET with no body and a five-second timeout for each request.
            RVHttpRequest.Builder builder = RVHttpRequest.newBuilder().method("GET").url(url).requestData(null).timeout(5000L);
            RVHttpResponse proxyResponse = null;
            RVHttpRequest rvHttpRequest = builder.build();
            try {
                proxyResponse = rvTransportService.httpRequest(rvHttpRequest);
                Map<String, List<String>> headers = proxyResponse.getHeaders();
                if (proxyResponse.getStatusCode() == 301) {
                    // The Location value is added to the same proxy host, so it is used as a path;
                    // a missing header throws and ends up returning null below.
                    String redirectUrl = headers.get("Location").get(0);
                    return requestWithRedirect(rvTransportService, host, redirectUrl);
                } else {
                    // Any non-301 response ends the chain and resets the counter, so the next
                    // resource starts counting from zero.
                    retryCount = 0;
                }
                return proxyResponse;
            } catch (Exception e) {
                RVLogger.e("GarberoAppxResourcePacka", "appx proxy request error", e);
            }
        }
        // Reached after the limit is hit or after an exception; the reset keeps a failed chain
        // from blocking later fetches.
        retryCount = 0;
        return null;
    }


}

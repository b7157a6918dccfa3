/*
 * Decodes one short link into its landing URL over the network and reports the outcome.
 * decodeShortLink stores the link, start time, caller listener and a fresh ShortLinkDecodeProxy,
 * then sends a GET with this object as the remote listener. onSuccess parses through that same
 * proxy, applies the minimum-version downgrade and calls the listener once, while onResultError
 * calls onFail. Because this per-call state lives in fields, callers create a new instance for
 * each decode.
 */
package com.zalnotra.android.compat.shortlink;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.utils.StringUtil;
import com.zalnotra.core.Config;

import java.net.URLDecoder;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class ShortLinkRouter extends LazAbsRemoteListener{

    private long startTime;
    private String shortLink;
    private ShortLinkDecodeProxy shortLinkMtopProxy;

    private OnShortLinkListener listener;

    public interface OnShortLinkListener{

        void onGetLinkDetail(Uri uri);

        void onFail();
    }

    /**
     * If the landing URL's aMinVersion is above the app's VERSION_NAME and a non-empty defaultUrl
     * parameter exists, the URL-decoded defaultUrl replaces it; otherwise the input comes back
     * unchanged. Errors are logged and rethrown to onSuccess.
     */
    private String checkAndTransferCompatiableUrl(String sourceUrl) throws Exception{

        try {
            Uri oldUri = Uri.parse(sourceUrl);
            // 判断 aMinVersion 进行降级处理
            String minVersion = oldUri.getQueryParameter("aMinVersion");
            if (!TextUtils.isEmpty(minVersion) && compareVersion(minVersion, Config.VERSION_NAME) > 0) {
                String defaultUrl = oldUri.getQueryParameter("defaultUrl");
                if (!TextUtils.isEmpty(defaultUrl)) {
                    defaultUrl = URLDecoder.decode(defaultUrl, "UTF-8");
                    if (!TextUtils.isEmpty(defaultUrl)) {
                        LLog.d("LazShortLink", "downgrade to compatible URL :" + sourceUrl);
                        sourceUrl = defaultUrl;
                    }
                }
            }
        }catch (Exception e){

            LLog.e("LazShortLink", "check and transfer compatiable url failed:" + sourceUrl);

            throw e;
        }
        return sourceUrl;
    }


    /**
     * Compares dot-separated versions segment by segment, first by segment length and then by
     * string order, and when all shared segments match the longer list wins; a null sorts first.
     * Example: "5.12.0" against "5.9.3" differs at "12" versus "9", length 2 minus 1 gives 1, so
     * the first is newer; "5.1" against "5.1.0" gives 2 - 3 = -1. Only the sign matters.
     */
    private int compareVersion(String a, String b) {
        if (a == null)
            return (b == null ? 0 : -1);
        if (b == null)
            return 1;
        String[] aa = a.split("\\.");
        String[] bb = b.split("\\.");
        for (int i = 0, n = Math.min(aa.length, bb.length); i < n; ++i) {
            String as = aa[i];
            String bs = bb[i];
            // 先比较长度，再按字典序比较
            int diff = as.length() - bs.length();
            if (diff != 0)
                return diff;
            diff = as.compareTo(bs);
            if (diff != 0)
                return diff;
        }
        return aa.length - bb.length;
    }

	private void startGetRequest(LazMtopRequest mtopRequest, final LazAbsRemoteListener listener){
        mtopRequest.httpMethod = MethodEnum.GET;
        final LazMtopClient mtopClient = new LazMtopClient(mtopRequest,listener);
        // The client is told to build a LazMtopResponseResult, which is the typed branch the
        // request parsers check first.
        mtopClient.startRequest(LazMtopResponseResult.class);
    }

    /**
     * 解析url短链 返回详情链接
     * @param url
     * @param listener
     */
    public void decodeShortLink(String url, OnShortLinkListener listener) {

        // Empty input fails at once, with no network request.
        if(TextUtils.isEmpty(url)){

            if(listener!=null) {
                listener.onFail();
            }

            return;
        }

        try {

            startTime = System.currentTimeMillis();

            shortLink = url;

            this.listener = listener;

            shortLinkMtopProxy = new ShortLinkDecodeProxy();

            LazMtopRequest mtopRequest = shortLinkMtopProxy.buildDecodeRequest(shortLink);

            // A link whose host matches neither short-link type gets no request.
            if(mtopRequest == null) {

                if(listener!=null){
                    listener.onFail();
                }

                AppMonitor.Alarm.commitFail("ShortLinkRouter", "shortLinkTransfer",
                        "unrecognized short link", url);
                return;
            }

		    startGetRequest(mtopRequest,this);

        } catch (Exception e) {

            // On this path the error is logged and reported, and the listener is not called.
            LLog.e("LazShortLink", "request Http Url failed:", e);

            AppMonitor.Alarm.commitFail("ShortLinkRouter", "shortLinkTransfer",
                    e.getClass().getSimpleName(), url);

        }

    }

    @Override
    public void onResultSuccess(JSONObject responseJson) {

    }

    /**
     * On a network or business failure the listener fails, and the alarm uses the response's
     * retCode, or its mapping code when retCode is empty.
     */
    @Override
    public void onResultError(MtopResponse mtopResponse, String retCode) {

        try{

            LLog.w("LazShortLink", "decode short link onError."
                    + "cast: " + (System.currentTimeMillis() - startTime)
                    + " errorCode: " + retCode + " mtopResponse\uff1a " + mtopResponse);

            if(this.listener!=null){
                this.listener.onFail();
            }

            AppMonitor.Alarm.commitFail("ShortLinkRouter", "shortLinkTransfer",
                    "ALL_ERROR_" + (StringUtil.isEmpty(mtopResponse.getRetCode()) ? mtopResponse.getMappingCode() : mtopResponse.getRetCode())
                    , shortLink);

        }catch(Exception e){

            LLog.e("LazShortLink", "report error faild:", e);
        }
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object o) {
        String resultUrl = null;
        String commitFailNodePoint = null;

        try {

            // Any exception in parsing or downgrading is recorded as PARSE_ERROR plus its class
            // name; if it came from the downgrade step, resultUrl still holds the parsed landing
            // URL and the success path runs with it.
            ShortLinkDecodeProxy.ProxyDecodeResponse response =
                    this.shortLinkMtopProxy.getDecodeResponse(mtopResponse,mtopBaseOutDo);

            if(response!=null){
                resultUrl =response.landingUrl;
            }

            if(!StringUtil.isEmpty(resultUrl)){

                resultUrl = checkAndTransferCompatiableUrl(resultUrl);
            }


        } catch (Exception e) {

            e.printStackTrace();

            commitFailNodePoint = "PARSE_ERROR_" + e.getClass().getSimpleName();
        }

        // A non-empty URL succeeds; a null response, an empty landingUrl or a parse failure before
        // assignment all end in onFail, with commitFailNodePoint null when nothing threw.
        if(!StringUtil.isEmpty(resultUrl)){

            if(this.listener!=null){
                this.listener.onGetLinkDetail(Uri.parse(resultUrl));
            }

            AppMonitor.Alarm.commitSuccess("ShortLinkRouter", "shortLinkTransfer",resultUrl);

        }else{

            if(this.listener!=null){
                this.listener.onFail();
            }

            LLog.e("LazShortLink", "decode short failed,result url is null ");

            AppMonitor.Alarm.commitFail("ShortLinkRouter", "shortLinkTransfer", commitFailNodePoint, shortLink);
        }

        LLog.d("LazShortLink", "decode short link finish, cast: " + (System.currentTimeMillis() - startTime)
                + " resultUrl: " + resultUrl);
    }


}

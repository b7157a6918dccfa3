/*
 * Picks the decode request for a short link by its host prefix and later parses the response
 * through that same request. buildDecodeRequest must run first: it stores the link type and the
 * request, and getDecodeResponse reads that request to choose the parser, mapping either result
 * into one ProxyDecodeResponse with a common landing URL.
 */
package com.zalnotra.android.compat.shortlink;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

public class ShortLinkDecodeProxy {

    private String linkType;

    /**
     * Holds the request from the last buildDecodeRequest; getDecodeResponse dispatches on its
     * class.
     */
    private LazMtopRequest proxyRequest;

    private String getShortLinkType(String url) {

        String linkType = null;

        Uri uri = Uri.parse(url);

        String scheme = uri.getScheme();
        String host = uri.getHost();

        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(scheme) && scheme.startsWith("http")){

            // Share prefixes map to SHARE_LINK and CPI prefixes to CPI_LINK; any other host, or a
            // non-http scheme, leaves null.
            if(host.startsWith("s.lazada") || host.startsWith("pre-s.lazada")){

                linkType = "SHARE_LINK";

            }else if (host.startsWith("c.lazada") || host.startsWith("pre-c.lazada")){

                linkType = "CPI_LINK";
            }
        }

        return linkType;
    }


    public LazMtopRequest buildDecodeRequest(String httpUrl){

        linkType = getShortLinkType(httpUrl);

        if("SHARE_LINK".equalsIgnoreCase(linkType)){

            proxyRequest = new ShareShortLinkRequest(httpUrl);

        }else if("CPI_LINK".equalsIgnoreCase(linkType)){

            // When the type is null nothing is assigned, so a fresh proxy returns null, which the
            // router treats as an unrecognized link.
            proxyRequest = new CPIShortLinkRequest(httpUrl);
        }

        return proxyRequest;
    }

    public ProxyDecodeResponse getDecodeResponse(MtopResponse mtopResponse,BaseOutDo mtopBaseOutDo) throws JSONException {

        if(proxyRequest == null){
            return null;
        }

        ProxyDecodeResponse response = new ProxyDecodeResponse();

        // Only the two request classes are ever stored, so anything that is not a share request is
        // the CPI request.
        if(proxyRequest instanceof ShareShortLinkRequest){

            DecodeShortLinkResponse  decodeResponse = ((ShareShortLinkRequest) proxyRequest).parseMtopResponse(mtopResponse,mtopBaseOutDo);

            if(decodeResponse!=null){
                response.landingUrl = decodeResponse.getContent();
                response.bizResponse = decodeResponse;
            }

        }else{

            CPIShortLinkRequest.CPIDecodeResponse decodeResponse =
                    ((CPIShortLinkRequest) proxyRequest).parseMtopResponse(mtopResponse,mtopBaseOutDo);

            if(decodeResponse!=null){
                response.landingUrl = decodeResponse.getLandingPageUrl();
                response.bizResponse = decodeResponse;
            }
        }

        // Non-null whenever a request exists; landingUrl stays null if parsing found no data.
        return response;
    }

    public static class ProxyDecodeResponse{
        public Object bizResponse;

        public String landingUrl;
    }

    public String getLinkType() {
        return linkType;
    }
}

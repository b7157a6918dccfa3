/*
 * Carries the parameters of a live detail request, and its private API_NAME, VERSION, NEED_ECODE
 * and NEED_SESSION fields name the MTOP API and version it targets. ignoreH265 starts as the
 * string false.
 */
package com.taobao.taolive.sdk.business.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 直播详情请求参数
 */

public class LiveDetailRequest implements IMTOPDataObject {
    public String creatorId;
    public String extendJson;
    public String liveId;
    public String type;
    private String API_NAME = "mtop.mediaplatform.live.livedetail";
    private String VERSION = "3.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    public String ignoreH265 = "false";
}

/*
 * Declares the string keys, status values and page-size default used across the anchor module as
 * interface constants, which are implicitly public, static and final.
 */
package com.zalnotra.live.anchor.utils;

public interface Constants {
    String SERVICE_ID = "lazada-powermsg";
    String LAZ_LIVE_SHARED_PREFERENCE = "laz_live_shared_preference";
    String LANDSCAPE_ENCODER = "landscape_encoder";
    String KEY_LIVE_ITEM = "KEY_LIVE_ITEM";
    String PUSH_URL = "push_url";
    String ROOM_ONLINE_STATUS = "Online";
    /**
     * LiveInfoVH compares roomStatus against this exact, case-sensitive value to choose its button
     * label.
     */
    String ROOM_NOTICE_STATUS = "Notice";
    int DEFAULT_PAGE_SIZE = 20;
    String ANCHOR_USER_ID = "anchor_user_id";
    String LIVE_UUID = "liveUuid";
    String NEED_APPROVE = "needApprove";
    String BIZ_CODE = "biz_code";
    String WEEX_URL = "weexUrl";
    String FROM_URL = "fromUrl";
}

/*
 * One callback per share event: platform pick, share result, banner click and show, panel show,
 * cancel, and an image sync error. Each receives the ShareRequest it concerns.
 */
package com.zalnotra.android.share.analytics;

import com.zalnotra.android.share.api.ShareRequest;

/**
 * The app's own reporting of share events, beside the module's analytics.
 */
public interface IShareMonitor {

    void lazada_share_sdk_platform_click(ShareRequest request, int platformId);

    void lazada_share_sdk_share_result(ShareRequest request, int platformId, String result);

    void lazada_share_sdk_banner_click(ShareRequest request);

    void lazada_share_sdk_banner_show(ShareRequest request);

    void lazada_share_sdk_panel_show(ShareRequest request);

    void lazada_share_sdk_cancel_click(ShareRequest request);

    /**
     * Gets the URL of the picture that failed to sync, together with the result text.
     */
    void lazada_share_sdk_pic_sync_error(ShareRequest request, String picUrl, String result);
}

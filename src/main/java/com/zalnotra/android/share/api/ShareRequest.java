/*
 * Fluent builder and entry point for one share. The with and set methods fill either plain fields
 * or the single ShareInfo object, then share() or shareToPlatform() hands the whole request to
 * this request's own SharePresenter. The presenter reads the settings back through the getters and
 * keeps its progress in the public fields. Calls mutate the request in place, so settings must be
 * made before sharing.
 */
package com.zalnotra.android.share.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.MediaWeb;
import com.zalnotra.android.share.api.vo.ShareBannerInfo;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.SharePresenter;
import com.zalnotra.android.share.core.task.BuildShareProcessor;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.ui.ISharePanel;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * One share: what is shared, to which platforms, and who hears the outcome. share() shows the panel;
 * shareToPlatform goes straight to one platform.
 */
public class ShareRequest {

    private final Context context;
    /**
     * Created once and never replaced. Every media setter edits this same object, and getShareInfo
     * returns it without copying.
     */
    private final ShareInfo shareInfo = new ShareInfo();
    /**
     * Each request gets its own presenter, so two requests never share presenter state.
     */
    private SharePresenter sharePresenter = new SharePresenter();
    private IShareListener shareListener;
    private ISharePanel sharePanel;
    private int bizCode;
    private String activityId;
    private String panelTitle;
    private String panelSubTitle;
    private String bizData;
    private ShareBannerInfo bannerInfo;
    private String androidMinVersion;
    private String iosMinVersion;
    private String downgradeUrl;
    private List<SHARE_PLATFORM> platformList;
    private List<SHARE_PLATFORM> excludedPlatformList;

    /** State of the share in progress, kept by the presenter. */
    public ISharePlatform preparedPlatform;
    /**
     * Written by the share flow while it runs, not by callers setting up the request.
     */
    public boolean isNeedDownloadPermission;
    public BuildShareProcessor buildShareProcessor;

    /**
     * Protected so subclasses can extend the request; other callers go through build().
     */
    protected ShareRequest(Context context) {
        this.context = context;
    }

    public static ShareRequest build(Context context) {
        return new ShareRequest(context);
    }

    /**
     * The boolean is whatever the presenter returns; this class adds no check of its own.
     */
    public boolean share() {
        return sharePresenter.share(this);
    }

    public boolean shareToPlatform(ISharePlatform platform) {
        return sharePresenter.checkAndShareToPlatform(this, platform);
    }

    public ShareRequest withBizCode(int bizCode) {
        this.bizCode = bizCode;
        return this;
    }

    public ShareRequest withBizCode(SHARE_SOURCE_ID sourceId) {
        // A null id stores 0, the same code as DEFAULT. So withBizCode((SHARE_SOURCE_ID) null) and
        // withBizCode(DEFAULT) both leave bizCode at 0.
        this.bizCode = sourceId == null ? 0 : sourceId.getValue();
        return this;
    }

    public ShareRequest withActivityId(String activityId) {
        this.activityId = activityId;
        return this;
    }

    public ShareRequest withMediaType(AbsMedia.SHARE_MEDIA_TYPE mediaType) {
        // A null type is ignored, keeping the type ShareInfo already had instead of clearing it.
        if (mediaType != null) {
            shareInfo.mediaType = mediaType;
        }
        return this;
    }

    public ShareRequest withTitle(String title) {
        shareInfo.title = title;
        return this;
    }

    public ShareRequest withSubject(String subject) {
        shareInfo.subject = subject;
        return this;
    }

    public ShareRequest withWeb(String url) {
        // Reuses an existing MediaWeb so a thumbnail set earlier survives. withWebThumbsUrl("t")
        // then withWeb("u") leaves one MediaWeb with url "u" and thumbnail "t", the same as the
        // reverse order.
        if (shareInfo.web == null) {
            shareInfo.web = new MediaWeb(url);
        } else {
            shareInfo.web.mUrl = url;
        }
        return this;
    }

    public ShareRequest withWebThumbsUrl(String thumbsUrl) {
        if (shareInfo.web == null) {
            // Creates a MediaWeb with a null URL, so a thumbnail can be set before the link.
            shareInfo.web = new MediaWeb(null);
        }
        shareInfo.web.mThumbsUrl = thumbsUrl;
        return this;
    }

    public ShareRequest withImage(String imageUrl) {
        // Each withImage overload replaces the whole image, so the last call wins and earlier
        // sources are lost.
        shareInfo.image = new MediaImage(imageUrl);
        return this;
    }

    public ShareRequest withImage(Bitmap bitmap) {
        shareInfo.image = new MediaImage(bitmap);
        return this;
    }

    public ShareRequest withImage(MediaImage image) {
        shareInfo.image = image;
        return this;
    }

    public ShareRequest withMediaList(List<AbsMedia> mediaList) {
        shareInfo.mediaList = mediaList;
        return this;
    }

    public ShareRequest withPanelTitle(String panelTitle) {
        this.panelTitle = panelTitle;
        return this;
    }

    public ShareRequest withPanelSubTitle(String panelSubTitle) {
        this.panelSubTitle = panelSubTitle;
        return this;
    }

    public ShareRequest withPlatformList(SHARE_PLATFORM... platforms) {
        // Arrays.asList gives a fixed-size view of the varargs array, so add or remove on the
        // returned list throws UnsupportedOperationException. Calling with no arguments stores an
        // empty list, while an explicit null array stores null.
        this.platformList = platforms == null ? null : Arrays.asList(platforms);
        return this;
    }

    public ShareRequest withExcludedPlatformList(SHARE_PLATFORM... platforms) {
        this.excludedPlatformList = platforms == null ? null : Arrays.asList(platforms);
        return this;
    }

    public ShareRequest withBannerInfo(ShareBannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
        return this;
    }

    public ShareRequest withDowngradeParams(String androidMinVersion, String iosMinVersion, String downgradeUrl) {
        this.androidMinVersion = androidMinVersion;
        this.iosMinVersion = iosMinVersion;
        this.downgradeUrl = downgradeUrl;
        return this;
    }

    public ShareRequest withSharePanel(ISharePanel sharePanel) {
        this.sharePanel = sharePanel;
        return this;
    }

    public ShareRequest setShareListener(IShareListener shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    public ShareRequest setBizData(String bizData) {
        this.bizData = bizData;
        return this;
    }

    public ShareRequest setExtra(Map<String, Object> extra) {
        // The map itself is stored, not a copy, so later changes to it by the caller show up in
        // the share.
        shareInfo.extra = extra;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public IShareListener getShareListener() {
        return shareListener;
    }

    public ISharePanel getSharePanel() {
        return sharePanel;
    }

    public int getBizCode() {
        return bizCode;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getBizData() {
        return bizData;
    }

    public String getPanelTitle() {
        return panelTitle;
    }

    public String getPanelSubTitle() {
        return panelSubTitle;
    }

    public ShareBannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public String getDowngradeUrl() {
        return downgradeUrl;
    }

    public String getAndroidMinVersion() {
        return androidMinVersion;
    }

    public List<SHARE_PLATFORM> getPlatformList() {
        return platformList;
    }

    public List<SHARE_PLATFORM> getExcludedPlatformList() {
        return excludedPlatformList;
    }

    /**
     * Ids are sparse: 0 to 14, then 100 to 103. From COPY_LINK on, ordinal() differs from
     * getValue(); COPY_LINK has ordinal 15 but value 100, so code exchanging ids must use
     * getValue.
     */
    public enum SHARE_PLATFORM {
        UNDEFINED(0), FACEBOOK(1), MESSENGER(2), WHATSAPP(3), TWITTER(4), INSTAGRAM(5), LINE(6), TELEGRAM(7),
        VIBER(8), ZALO(9), WECHAT(10), SMS(11), FACEBOOK_GROUP(12), FACEBOOK_MARKETPLACE(13), FACEBOOK_PAGE(14),
        COPY_LINK(100), COPY_INFO(101), DOWNLOAD(102), SYSTEM(103);

        private final int value;

        SHARE_PLATFORM(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The business a share comes from; the server tells the shares apart by it. */
    public enum SHARE_SOURCE_ID {
        /**
         * 0 is also the code withBizCode stores for a null source.
         */
        DEFAULT(0);

        private final int value;

        SHARE_SOURCE_ID(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}

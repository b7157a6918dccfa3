/*
 * Mutable holder for one link launch: its id lpUid, the resolved and original URIs, and two
 * integer type codes. LinkManager stores instances by lpUid, the report utilities copy the fields
 * into analytics maps, and the native first-screen path sets landingPageType to -1 before
 * reporting.
 */
package com.zalnotra.android.linklaunch;

import android.net.Uri;

public class LinkInfo {

    private int bizType;
    private int landingPageType;
    private String lpUid;
    private Uri url;
    private Uri originUri;

    /**
     * Stores the arguments without checks; a null or empty lpUid is accepted here, but
     * LinkManager.addLinkInfo will not store such an instance.
     */
    public LinkInfo(String lpUid, Uri url, Uri originUri, int bizType, int landingPageType) {
        this.url = url;
        this.originUri = originUri;
        this.lpUid = lpUid;
        this.bizType = bizType;
        this.landingPageType = landingPageType;
    }

    public int getBizType() {
        return bizType;
    }

    public int getLandingPageType() {
        return landingPageType;
    }

    public String getLpUid() {
        return lpUid;
    }

    public Uri getOriginUri() {
        return originUri;
    }

    public Uri getUrl() {
        return url;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setLandingPageType(int landingPageType) {
        this.landingPageType = landingPageType;
    }

    public void setLpUid(String lpUid) {
        this.lpUid = lpUid;
    }

    public void setOriginUri(Uri originUri) {
        this.originUri = originUri;
    }

    public void setUrl(Uri url) {
        this.url = url;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("lpUid:").append(lpUid);
        builder.append(" bizType:").append(bizType);
        builder.append(" landingPageType:").append(landingPageType);
        builder.append(" originUrl:").append(originUri);
        builder.append(" url:").append(url);
        return builder.toString();
    }
}

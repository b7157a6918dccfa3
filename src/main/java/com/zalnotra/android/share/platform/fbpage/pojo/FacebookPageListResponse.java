package com.zalnotra.android.share.platform.fbpage.pojo;

import java.util.List;

/**
 * The Graph API's answer to "/me/accounts" with the fields id, name, picture and access_token:
 * the user's pages, each with its own access token.
 */
public class FacebookPageListResponse {

    public List<PageData> data;

    public static class PageData {
        public String id;
        public String name;
        public String access_token;
        public Picture picture;
    }

    /** A page's picture field: {"data": {"url": ...}}. */
    public static class Picture {
        public PictureData data;
    }

    public static class PictureData {
        public String url;
    }
}

/*
 * Plain data holder for a Graph API page list response: a list of pages plus paging cursors. Its
 * public fields are named to match the JSON keys, such as category_list and access_token, so a
 * JSON parser can fill them directly.
 */
package com.sc.lazada.share.facebook.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Facebook page list with its paging cursors.
 */
public class FacebookPageListResponse implements Serializable {
    public Pagination paging;

    public List<PageData> data;

    public static class Pagination implements Serializable {
        public Cursor cursors;
    }

    public static class Cursor implements Serializable {
        public String after;

        public String before;
    }

    public static class PageData implements Serializable {
        public String category;

        public List<Category> category_list;

        public String name;

        public String id;

        /**
         * The page's own token; the share page builds an AccessToken from it to post to that
         * page's feed.
         */
        public String access_token;

        public List<String> tasks;

        public Picture picture;
    }

    /** A page's picture field: {"data": {"url": ...}}. */
    public static class Picture implements Serializable {
        public PictureData data;
    }

    public static class PictureData implements Serializable {
        public String url;
    }

    public static class Category implements Serializable {
        public String id;

        public String name;
    }
}

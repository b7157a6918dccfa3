// Stand-in for the download SDK (no registry serves it): one file to fetch.
package com.taobao.downloader.api;

import com.taobao.downloader.inner.ILoaderListener;

public class Request {
    public String url;
    public String name;
    public String md5;
    public long size;
    public String cachePath;
    public ILoaderListener listener;
    private final Response response = new Response();

    public Response getResponse() {
        return response;
    }

    /** How far the fetch got. */
    public static class Response {
        public long finishingSize;
        public long totalSize;
    }
}

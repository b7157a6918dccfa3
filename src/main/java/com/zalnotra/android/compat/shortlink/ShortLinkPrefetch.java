/*
 * Records one in-flight prefetch: the short link, its creation time, and the listener of a caller
 * who asked for the same link while the decode was still running.
 */
package com.zalnotra.android.compat.shortlink;

public class ShortLinkPrefetch {

    private long createTime = System.currentTimeMillis();

    public String url;

    public ShortLinkRouter.OnShortLinkListener listener;

    public ShortLinkPrefetch(String url){
        this.url = url;
    }

    public ShortLinkRouter.OnShortLinkListener getListener() {
        return listener;
    }

    public long interval(){
        return (System.currentTimeMillis()-createTime);
    }

    public boolean isExpired(){
        // A prefetch older than 30000 ms is treated as stale and is no longer joined.
        return interval()>30*1000;
    }

    public boolean isMatch(String origin){

        return url !=null&&url.equals(origin);
    }

    public void setListener(ShortLinkRouter.OnShortLinkListener listener) {
        this.listener = listener;
    }
}

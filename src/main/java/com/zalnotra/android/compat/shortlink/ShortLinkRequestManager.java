/*
 * Shared entry point for decoding short links, combining prefetch with on-demand decoding.
 * startPrefetch begins a decode early and records it as curPrefetch; if getDetailLink asks for the
 * same link while that decode runs, its listener is attached and served when the decode finishes.
 * If the decode finishes first, its outcome is kept in responseCache for one later lookup. Any
 * other request starts its own ShortLinkRouter decode.
 */
package com.zalnotra.android.compat.shortlink;

import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class ShortLinkRequestManager {

    private CopyOnWriteArrayList<ShortLinkRouter.OnShortLinkListener> prefetchList =
            new CopyOnWriteArrayList<>();

    /**
     * Holds at most one cached outcome; a null result inside it records a failed prefetch.
     */
    private ShortLinkResponseCache responseCache;

    /**
     * The one prefetch in progress, cleared when its decode ends or when it is found expired.
     */
    private ShortLinkPrefetch curPrefetch;

    /**
     * A one-shot read: a matching cache is returned and removed, an expired one is dropped, and a
     * cache for another URL is kept.
     */
    private ShortLinkResponseCache fetchCache(String url){

        ShortLinkResponseCache retCache = null;
        if(responseCache!=null){

            if(!responseCache.isValid()){

                responseCache = null;

            }else{

                if(responseCache.originUrl!=null&&url != null&&url.equals(responseCache.originUrl)){

                    retCache = responseCache;
                    responseCache = null;
                }
            }
        }
        return retCache;
    }

    public static final class SINGLE_HOLDER {
        public static final ShortLinkRequestManager INSTANCE = new ShortLinkRequestManager();

        private SINGLE_HOLDER() {}
    }

    public static ShortLinkRequestManager instance() {
        return SINGLE_HOLDER.INSTANCE;
    }

    public void getDetailLink(String url, ShortLinkRouter.OnShortLinkListener listener){

        if(TextUtils.isEmpty(url)){
            return;
        }

        ShortLinkResponseCache cache = fetchCache(url);

        // Reports 0 when a cache matched or any prefetch object exists, before its expiry or URL
        // is checked; otherwise it reports -1.
        if(cache!=null||curPrefetch!=null){

            ShortLinkTracker.report(url,0);

        }else{
            ShortLinkTracker.report(url,-1);
        }

        if(cache!=null){

            if(cache.result == null){
                listener.onFail();
            }else{

                listener.onGetLinkDetail(cache.result);

            }
        }else {

            if(curPrefetch!=null){

                // An expired prefetch is dropped and a fresh decode follows; a live one for
                // another URL keeps running while this URL decodes separately.
                if(curPrefetch.isExpired()){

                    curPrefetch = null;

                }else if(curPrefetch.isMatch(url)){

                    // The prefetch callback will deliver to this listener; a later call for the
                    // same URL replaces it.
                    curPrefetch.setListener(listener);
                    return;
                }
            }

           (new ShortLinkRouter()).decodeShortLink(url,listener);
        }
    }

    public void startPrefetch(final String url){

        if(ShortLinkChecker.isShortLink(url)){

            // Replaces any earlier prefetch, so callbacks from a replaced prefetch for a different
            // URL fail the isMatch check and are ignored.
            curPrefetch = new ShortLinkPrefetch(url);

            ShortLinkTracker.report(url,1);

            (new ShortLinkRouter()).decodeShortLink(url, new ShortLinkRouter.OnShortLinkListener() {
                @Override
                public void onFail() {
                    // Only the prefetch still current for this URL reacts: a waiting listener gets
                    // the result at once, otherwise the outcome is cached for 60 s.
                    if(curPrefetch!=null&&curPrefetch.isMatch(url)){
                        ShortLinkRouter.OnShortLinkListener listener  = curPrefetch.getListener();
                        if(listener!=null){
                            listener.onFail();
                        }else {
                            responseCache = new ShortLinkResponseCache();
                            responseCache.setOriginUrl(curPrefetch.url);
                        }
                        curPrefetch = null;
                    }
                }

                @Override
                public void onGetLinkDetail(Uri linkUri) {

                    if(curPrefetch!=null&&curPrefetch.isMatch(url)){
                        ShortLinkRouter.OnShortLinkListener listener  = curPrefetch.getListener();
                        if(listener!=null){
                            listener.onGetLinkDetail(linkUri);
                        }else {

                            responseCache = new ShortLinkResponseCache();
                            responseCache.setOriginUrl(curPrefetch.url);
                            responseCache.setResult(linkUri);
                        }
                        curPrefetch = null;
                    }
                }
            });
        }

    }
}

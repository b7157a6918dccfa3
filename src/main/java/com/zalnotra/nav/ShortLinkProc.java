package com.zalnotra.nav;

import android.net.Uri;

/**
 * Short link  processer
 *
 */
public interface ShortLinkProc {

    /**
     * check uri is shortLink or not
     *
     * @return  boolean
     */
    public boolean isShortLink(Uri uri);

    /**
     * get uri's raw  link
     */
    public void getDetailLink(Uri uri, ShortLinkCallBack callBack);

    /**
     * Result of getDetailLink: onSuccess carries the resolved uri, onFail carries nothing.
     */
    public interface ShortLinkCallBack{
        public void onSuccess(Uri uri);
        public void onFail();
    }

}

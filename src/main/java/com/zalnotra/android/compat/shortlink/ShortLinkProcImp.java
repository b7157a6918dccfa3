/*
 * Adapts the navigation layer's short-link hook to ShortLinkRequestManager, forwarding the decoded
 * URI or a failure to the navigation callback, and reuses ShortLinkChecker for detection.
 */
package com.zalnotra.android.compat.shortlink;

import android.net.Uri;

import com.zalnotra.nav.ShortLinkProc;

public class ShortLinkProcImp implements ShortLinkProc {

    public void getDetailLink(Uri sourceUri, final ShortLinkCallBack callBack) {

        // On a null URI, and on the laz_lp skip below, neither callback method is called.
        if(sourceUri == null){
            return;
        }

        // 已带有 laz_lp 参数的链接不做短链解析
        if(sourceUri.getQueryParameter("laz_lp")!=null){
            return;
        }

        ShortLinkRequestManager.instance().getDetailLink(sourceUri.toString(),new ShortLinkRouter.OnShortLinkListener() {
            @Override
            public void onFail() {
                // A null callback still lets the decode run; only its result is dropped.
                if(callBack!=null){
                    callBack.onFail();
                }
            }

            @Override
            public void onGetLinkDetail(Uri linkUri) {

                if(callBack!=null){
                    callBack.onSuccess(linkUri);
                }
            }
        });
    }

    public boolean isShortLink(Uri uri) {
        return ShortLinkChecker.isShortLink(uri);
    }
}

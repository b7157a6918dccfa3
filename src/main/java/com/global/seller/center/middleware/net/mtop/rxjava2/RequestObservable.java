/*
 * Holds the fixed settings of one request and, on each subscription, starts it through NetUtil
 * with a new listener bound to that subscriber's emitter. The remote flag picks the listener,
 * RxRemoteListener for remote calls and RxMtopListener otherwise. Type 0 picks the get variant and
 * any other value the post variant.
 */
package com.global.seller.center.middleware.net.mtop.rxjava2;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.rxjava2.parse.IParser;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class RequestObservable<T> implements ObservableOnSubscribe<T> {

    public final String api;
    public final String data;
    public final boolean remote;
    public final IParser<T> parser;
    public final int type;
    public final boolean allowCache;
    public final String version;


    public RequestObservable(String api, int type, String data, boolean isRemote, boolean allowCache, String version,IParser<T> parser) {
        this.api = api;
        this.data = data;
        this.remote = isRemote;
        this.parser = parser;
        this.type = type;
        this.allowCache = allowCache;
        this.version = version;
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        if (remote) {
            if (type == 0) {
                // The remote get passes true for its cache option, while the remote post passes
                // allowCache; the two local calls take no cache flag.
                NetUtil.getWithCacheOption(api, version, data,true, new RxRemoteListener<T>(emitter, parser));
            } else {
                NetUtil.postMaybeCached(api, version, data,allowCache, new RxRemoteListener<T>(emitter, parser));
            }
        } else {
            if (type == 0) {
                NetUtil.getWithVersion(api, version, data,new RxMtopListener<T>(emitter, parser));
            } else {
                NetUtil.postWithMtopListener(api,version, data, new RxMtopListener<T>(emitter, parser));
            }
        }
    }
}

/*
 * Collects the settings of one mtop request through chained setters, each returning the same
 * builder, and turns them into a RequestObservable with build. build copies the current api, type,
 * data, remote flag, isS, version and parser, so later setter calls do not change an observable
 * already built.
 */
package com.global.seller.center.middleware.net.mtop.rxjava2;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.mtop.rxjava2.parse.IParser;

import java.util.HashMap;
import java.util.Map;

public final class RequestBuilder<T> {

    public String api;
    public String data;
    public Map<String, String> params;
    public boolean remote;
    public IParser<T> parser;
    /**
     * Any value other than 0 selects the post path in RequestObservable, so the default of 1
     * posts.
     */
    public int type = 1;
    public String tag;
    public  boolean isS = false;
    public String version = "1.0";
    public boolean needLogin;

    public RequestBuilder() {
    }

    public RequestObservable<T> build() {
        return new RequestObservable<>(api, type, data, remote, isS, version,parser);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public RequestBuilder<T> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder<T> setParser(IParser<T> parser) {
        this.parser = parser;
        return this;
    }

    public RequestBuilder<T> setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Sets isS, which build passes on as the observable's allowCache flag.
     */
    public RequestBuilder<T> setAllowCache(boolean isS) {
        this.isS = isS;
        return this;
    }

    public RequestBuilder<T> setRemote(boolean remote) {
        this.remote = remote;
        return this;
    }

    public RequestBuilder<T> setData(String data) {
        this.data = data;
        return this;
    }

    /**
     * Also replaces data with the JSON text of a copy of params, so whichever of setParams and
     * setData is called last decides the body; params must not be null, as copying a null map
     * throws NullPointerException.
     */
    public RequestBuilder<T> setParams(HashMap<String, String> params) {
        this.params = params;
        data = new JSONObject(new HashMap(params)).toJSONString();
        return this;
    }

    public RequestBuilder<T> setApi(String api) {
        this.api = api;
        return this;
    }

    public RequestBuilder<T> setApiName(String api) {
        return setApi(api);
    }

    /** Marks a request that needs a signed-in seller. */
    public RequestBuilder<T> setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
        return this;
    }

    public RequestBuilder<T> setVersion(String version) {
        this.version = version;
        return this;
    }
}

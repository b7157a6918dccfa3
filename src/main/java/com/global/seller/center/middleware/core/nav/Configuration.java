/*
 * Holds navigation setup: country and its domain map, H5 limiting and debug flags, single
 * observers for found HTTP targets, missing targets, H5/Weex and errors, and two ordered
 * interceptor lists. Setters and adders return this so calls can be chained. Module lookups go to
 * a TargetBinder that starts with an empty map and receives a fresh copy on each apply call.
 */
package com.global.seller.center.middleware.core.nav;

import com.zalnotra.nav.H5OrWeexObserver;
import com.zalnotra.nav.NaviExceptionObserver;
import com.zalnotra.nav.Target;
import com.zalnotra.nav.TargetNotFoundObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Configuration {

    /**
     * Debug mode stays on unless setDebugMode(false) is called.
     */
    private boolean debug = true;

    private boolean bLimitH5 = false;

    private Map<String, String> mCountryDomains = new HashMap<>();

    /**
     * Despite the plural names, each observer field holds one object and its setter replaces the
     * previous one.
     */
    private HttpTargetFoundObserver  httpObservers;
    private TargetNotFoundObserver   targetNotFoundObservers;

    private H5OrWeexObserver  mH5OrWeexObserver;

    private NaviExceptionObserver     naviExceptionObserver;

    private String mSetCountry;

    /**
     * Until apply runs, getTarget looks modules up in an empty map.
     */
    private TargetBinder targetBinder = new TargetBinder(Collections.<String, Target>emptyMap());

    /**
     * Interceptors stay in the order added; the capacity of 3 only sizes the starting array.
     */
    private final List<Interceptor> requestInterceptors = new ArrayList<>(3);

    private final List<Interceptor> targetInterceptors = new ArrayList<>(3);

    public Configuration addRequestInterceptor(Interceptor interceptor) {
        requestInterceptors.add(interceptor);
        return this;
    }


    public Configuration addTargetInterceptor(Interceptor interceptor) {
        targetInterceptors.add(interceptor);
        return this;
    }

    public void apply(Map<String, Target> targetMap) {
        // The given map is copied into a new HashMap, so later edits to the caller's map do not
        // reach the binder.
        targetBinder.setTargetMap(new HashMap<String, Target>(targetMap));
    }

    public String getCountry(){
        return mSetCountry;
    }

    /**
     * Returns the live map, so callers' edits change this configuration.
     */
    public Map<String,String> getCountryDomains(){
        return mCountryDomains;
    }

    public H5OrWeexObserver getH5OrWeexObserver(){
        return mH5OrWeexObserver;
    }

    public HttpTargetFoundObserver getHttpObservers() {
        return httpObservers;
    }

    public NaviExceptionObserver getNaviExceptionObserver(){return naviExceptionObserver;}

    /**
     * Returns the live list, so adding to it has the same effect as addRequestInterceptor.
     */
    public List<Interceptor> getRequestInterceptors() {
        return requestInterceptors;
    }

    public Target getTarget(String module) {
        return targetBinder.getTarget(module);
    }


    public List<Interceptor> getTargetInterceptors() {
        return targetInterceptors;
    }

    public Map<? extends String, ? extends Target> getTargetMap() {
        return targetBinder.getTargetMap();
    }

    public TargetNotFoundObserver getTargetNotFoundObservers() {
        return targetNotFoundObservers;
    }

    public boolean isAllLimitH5(){
        return bLimitH5;
    }

    public boolean isDebugMode() {
        return this.debug;
    }

    public Configuration putDomain(String key, String value){
        // A repeated key overwrites the earlier domain.
        mCountryDomains.put(key, value);
        return this;
    }

    public Configuration putDomains(Map<String,String> domains){
        // Entries from domains overwrite existing keys; a null map throws NullPointerException.
        mCountryDomains.putAll(domains);
        return this;
    }

    public Configuration setAllLimitH5(boolean bLimit){
        bLimitH5 = bLimit;
        return this;
    }

    public Configuration setCountry(String country){
        mSetCountry = country;
        return this;
    }

    public Configuration setDebugMode(boolean useDebug){
        this.debug = useDebug;
        return this;
    }



    public Configuration setH5OrWeexObserver(H5OrWeexObserver mH5OrWeexObserver){
        this.mH5OrWeexObserver = mH5OrWeexObserver;
        return this;
    }

    public Configuration setHttpTargetFoundObserver(HttpTargetFoundObserver observer){
        this.httpObservers = observer;
        return this;
    }

    public Configuration setNaviExObserver(NaviExceptionObserver observer){
        this.naviExceptionObserver = observer;
        return this;
    }

    public Configuration setTargetNotFoundObserver(TargetNotFoundObserver observer){
        this.targetNotFoundObservers = observer;
        return this;
    }

    /**
     * Afterwards getTargetNotFoundObservers returns null.
     */
    public Configuration removeTargetNotFoundObserver(){
        this.targetNotFoundObservers = null;
        return this;
    }



}

package com.alibaba.garbero.kit.api.preload.core;

import java.util.Map;

/** Stand-in for the mini-app container kit (garbero) SDK: IPreloadJob, with what the app calls. */
public interface IPreloadJob<T> {
    String getJobName();
    Class<Void> getResultClazz();
    Void preLoad(Map<String, Object> map, Object arg);
}

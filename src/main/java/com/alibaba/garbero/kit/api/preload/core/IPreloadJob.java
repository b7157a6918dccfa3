package com.alibaba.garbero.kit.api.preload.core;

import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import java.util.Map;

/**
 * A job the preload scheduler runs at a launch point; its result is stored under its result class.
 */
public interface IPreloadJob<T> {

    String getJobName();

    Class<T> getResultClazz();

    T preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType);
}

/*
 * Gates native-layer features behind system-property switches. The master switch ENABLE_NATIVE is
 * read once at class load. While it is off, readConfigByKey returns false for every key; otherwise
 * it reads the property with the given default. Most feature checks OR their own key with the
 * global "debug.tb.allOptimization" key, while some read only their own key.
 * enableForceReleaseErrorLog reads its property directly and so ignores the master switch.
 */
package com.alibaba.garbero.kit.api.utils;

import java.io.Serializable;

import app.util3.SystemPropertyUtils;

/**
 * Native 开关控制器
 * 所有改动 c++ 层面代码的地方，都要通过 native 开关控制。
 */
public class NativeSwitchController implements Serializable {

    /**
     * native 性能优化总开关
     */
    public static boolean ENABLE_NATIVE = SystemPropertyUtils.isSystemPropertyTrue("debug.tb.nativeSwitch", "false");

    public static boolean isEnableNative() {
        // Returns the value captured at class load; because the field is public and not final, a
        // later write to it changes every gated result.
        return ENABLE_NATIVE;
    }

    /**
     * 是否打开native性能全局优化项
     */
    public static boolean enableAllPerformanceOptimization() {
        return readConfigByKey("debug.tb.allOptimization", "false");
    }

    /**
     * 按key 读取 native开关，总开关关闭时始终返回 false
     */
    public static boolean readConfigByKey(String key, String defaultValue) {
        // Checked first, so no property is read while the master switch is off.
        if (!ENABLE_NATIVE) {
            return false;
        }
        return SystemPropertyUtils.isSystemPropertyTrue(key, defaultValue);
    }

    /**
     * 是否打开预加载Worker能力
     */
    public static boolean enableWorkerPreload() {
        // For example, with the master switch on and allOptimization "true", this is true whatever
        // workerPreload holds. With the master switch off it is false even if both properties are
        // "true", since both reads go through readConfigByKey.
        return enableAllPerformanceOptimization() || readConfigByKey("debug.tb.workerPreload", "false");
    }

    /**
     * 是否打开 Worker 记录日志 force release error log
     */
    public static boolean enableForceReleaseErrorLog() {
        // Not gated by ENABLE_NATIVE, so it can be on while every other native switch reads false.
        return SystemPropertyUtils.isSystemPropertyTrue("debug.tb.releaseLogError", "false");
    }

    /**
     * 是否打开预加载Render能力
     */
    public static boolean enableRenderPreload() {
        return enableAllPerformanceOptimization() || readConfigByKey("debug.tb.renderPreload", "false");
    }

    /**
     * 是否打开预加载Shop Worker能力
     */
    public static boolean enableShopWorkerPreload() {
        return enableAllPerformanceOptimization() || readConfigByKey("debug.tb.swPreload", "false");
    }

    /**
     * 是否打开预加载shop官方插件能力
     */
    public static boolean enableShopWorkerPreloadOfficialPlugin() {
        return enableAllPerformanceOptimization() || readConfigByKey("debug.tb.swPreloadPL", "false");
    }

    /**
     * 是否打开预加载Worker代码能力
     */
    public static boolean enableWorkerCodePreload() {
        return enableAllPerformanceOptimization() || readConfigByKey("debug.tb.workerCodePreload", "false");
    }

    /**
     * 是否打开 TB 视频播放器
     */
    public static boolean enableTBVideo() {
        // The global optimization key does not cover this switch, nor the index.js pre-execute,
        // NSR preload and both snapshot switches below; each of them turns on only through its own
        // key.
        return readConfigByKey("debug.tb.tbVideo", "false");
    }

    /**
     * 是否开启 JSI Worker
     */
    public static boolean enableJSIWorker() {
        return enableAllPerformanceOptimization() || readConfigByKey("debug.tb.jsiWorker", "false");
    }

    /**
     * index.js 预执行
     */
    public static boolean enableIndexJsPreExecute() {
        return readConfigByKey("debug.tb.preExeIndexJs", "false");
    }

    /**
     * 是否打开 NSR 预加载
     */
    public static boolean enableNSRPreload() {
        return readConfigByKey("debug.tb.nsrPreload", "false");
    }

    /**
     * 是否打开预加载静态数据
     */
    public static boolean enableStaticDataPreload() {
        return enableAllPerformanceOptimization() || readConfigByKey("debug.tb.dataPreload", "false");
    }

    /**
     * 是否在 Render 中打开渲染模板快照
     */
    public static boolean enableRenderTemplateSnapshotInRender() {
        return readConfigByKey("debug.tb.trsire", "false");
    }

    /**
     * 渲染模板快照 Post
     */
    public static boolean enableRenderTemplateSnapshoPost() {
        return readConfigByKey("debug.tb.rtsp", "false");
    }

    /**
     * 是否打开 JS 预取执行能力
     */
    public static boolean enablePrefetchJs() {
        return enableAllPerformanceOptimization() || readConfigByKey("debug.tb.prefetchJsExecute", "false");
    }
}

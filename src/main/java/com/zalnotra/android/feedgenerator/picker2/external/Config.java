/*
 * Holds the settings for a media picker and editor: window and quality modes, selection limits,
 * camera facing, which editing tools are enabled, and business and tracking identifiers. New
 * instances come from the nested Builder, whose field initialisers become the defaults of every
 * built Config; createDefault is simply a Builder with nothing set. After building, each value can
 * still be changed through plain setters. clone gives a shallow copy whose lists, map and colour
 * array are shared with the original.
 */
package com.zalnotra.android.feedgenerator.picker2.external;

import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.BitmapSize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

/**
 * Used to configure Pissarro.
 * 用来配置Pissarro相关参数
 */
public class Config implements Cloneable{
    private String bizCode; //业务线code
    private String topicId;
    private String sceneName;
    private String bizid; //业务线id
    private String scene; //业务场景
    /**
     * This is the very map passed to the builder, so later changes the caller makes to that map
     * are visible here.
     */
    private HashMap<String, String> trackInfoHashMap; //埋点参数

    /**
     * Builder default is 0. The WindowMode annotation has no members, so any int is accepted.
     */
    private int windowMode; //窗口模式  全屏或半屏

    private boolean isSupportGif; //是否支持动图
    /**
     * Builder default is 2. The Mode annotation has no members, so any int is accepted.
     */
    private int definitionMode; //画质模式

    private BitmapSize bitmapSize; //保存图片尺寸
    /**
     * Same array reference as the builder's. The builder's default supplies three ARGB values.
     */
    private int[] btnColors; //相册、预览和拍照的字体颜色，长度为3，分别代表 相册、预览和拍照的字体颜色

    private boolean multiple; //是否允许多选
    /**
     * Builder default is 9. There is no range check, so zero or negative values pass through as
     * given.
     */
    private int maxSelectCount; //最大选择图片数

    /**
     * Builder default is 0; what the int means is left to the code that reads it.
     */
    private int facing; //默认是前置摄像头 还是后置

    private boolean enablePosture; //是否支持自定义照片姿势
    private boolean enableFilter; //是否支持滤镜编辑
    private boolean enableSticker; //是否支持贴纸编辑
    private List<String> stickerIds; //默认的stickerIds
    private int maxStickerCount; //最大贴纸添加数

    private boolean enableClip; //是否支持裁剪
    /**
     * Independent of enableClip, since nothing here ties the two flags together: forceClip can be
     * true while enableClip is false.
     */
    private boolean forceClip; //是否强制裁剪
    private AspectRatio aspectRatio; //裁剪宽高比
    /**
     * Held alongside the single aspectRatio, and the class does not check that the list contains
     * it.
     */
    private List<AspectRatio> aspectRatioList; //裁剪宽高比列表

    private boolean enableGraffiti; // 是否启用涂鸦功能
    private boolean enableMosaic; // 是否启用马赛克功能
    private boolean enableTag;// 是否支持标签
    private String from;

    /**
     * Copies each builder field one to one. References to lists, maps and arrays are shared rather
     * than copied, so one builder built twice yields configs that share those objects.
     */
    private Config(Builder builder) {
        bizCode = builder.bizCode;
        topicId = builder.topicId;
        sceneName = builder.sceneName;
        bizid = builder.bizid;
        scene = builder.scene;
        trackInfoHashMap = builder.trackInfoHashMap;
        windowMode = builder.windowMode;

        isSupportGif = builder.isSupportGif;
        definitionMode = builder.definitionMode;

        bitmapSize = builder.bitmapSize;
        btnColors = builder.btnColors;

        multiple = builder.multiple;
        maxSelectCount = builder.maxSelectCount;

        facing = builder.facing;

        enablePosture = builder.enablePosture;
        enableFilter = builder.enableFilter;
        enableSticker = builder.enableSticker;
        stickerIds = builder.stickerIds;
        maxStickerCount = builder.maxStickerCount;

        enableClip = builder.enableClip;
        forceClip = builder.forceClip;
        aspectRatio = builder.aspectRatio;
        aspectRatioList = builder.aspectRatioList;

        enableGraffiti = builder.enableGraffiti;
        enableMosaic = builder.enableMosaic;
        from = builder.from;
    }

    /**
     * Default config for Pissarro.
     * @return config
     */
    public static Config createDefault() {
        // Uses a fresh Builder on each call, so every default Config starts from the Builder's
        // field initialisers.
        return new Builder().build();
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public List<AspectRatio> getAspectRatioList() {
        return aspectRatioList;
    }

    /**
     * Null unless a size was given to the builder or set later.
     */
    public BitmapSize getBitmapSize() {
        return bitmapSize;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getBizid() {
        return bizid;
    }

    /**
     * Returns the stored array itself. Writing into it changes this config and any clone or
     * builder that shares it.
     */
    public int[] getBtnColors() {
        return btnColors;
    }

    public int getDefinitionMode() {
        return definitionMode;
    }

    /**
     * 0 unless setFacing was called on the builder or on this instance.
     */
    public int getFacing() {
        return facing;
    }

    public String getFrom() {
        return from;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public int getMaxStickerCount() {
        return maxStickerCount;
    }

    public String getScene() {
        return scene;
    }

    public String getSceneName() {
        return sceneName;
    }

    /**
     * Returns the stored list, which is null when none was set.
     */
    public List<String> getStickerIds() {
        return stickerIds;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * May be null when the builder never received a map.
     */
    public HashMap<String, String> getTrackInfoHashMap() {
        return trackInfoHashMap;
    }

    public int getWindowMode() {
        return windowMode;
    }

    public boolean isEnableClip() {
        return enableClip;
    }

    public boolean isEnableFilter() {
        return enableFilter;
    }

    public boolean isEnableGraffiti() {
        return enableGraffiti;
    }

    public boolean isEnableMosaic() {
        return enableMosaic;
    }
    public boolean isEnablePosture() {
        return enablePosture;
    }

    public boolean isEnableSticker() {
        return enableSticker;
    }

    public boolean isEnableTag() { return enableTag; }

    public boolean isForceClip() {
        return forceClip;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public boolean isSupportGif() {
        return isSupportGif;
    }

    /**
     * Setters after build replace the field only on this instance. Earlier clones keep their own
     * reference, though they still share any list or map object they held before.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setAspectRatioList(List<AspectRatio> aspectRatioList) {
        this.aspectRatioList = aspectRatioList;
    }

    public void setBitmapSize(BitmapSize bitmapSize) {
        this.bitmapSize = bitmapSize;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setBizid(String bizid) {
        this.bizid = bizid;
    }

    /**
     * No length check is made; the builder's default has three entries.
     */
    public void setBtnColors(int[] btnColors) {
        this.btnColors = btnColors;
    }

    public void setDefinitionMode(int definitionMode) {
        this.definitionMode = definitionMode;
    }

    public void setEnableClip(boolean enableClip) {
        this.enableClip = enableClip;
    }

    public void setEnableFilter(boolean enableFilter) {
        this.enableFilter = enableFilter;
    }

    public void setEnableGraffiti(boolean enableGraffiti) {
        this.enableGraffiti = enableGraffiti;
    }

    public void setEnableMosaic(boolean enableMosaic) {
        this.enableMosaic = enableMosaic;
    }

    public void setEnablePosture(boolean enablePosture) {
        this.enablePosture = enablePosture;
    }

    public void setEnableSticker(boolean enableSticker) {
        this.enableSticker = enableSticker;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setForceClip(boolean forceClip) {
        this.forceClip = forceClip;
    }

    /**
     * Replaces the limit without validation.
     */
    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setMaxStickerCount(int maxStickerCount) {
        this.maxStickerCount = maxStickerCount;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setStickerIds(List<String> stickerIds) {
        this.stickerIds = stickerIds;
    }

    public void setSupportGif(boolean supportGif) {
        isSupportGif = supportGif;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTrackInfoHashMap(HashMap<String, String> trackInfoHashMap) {
        this.trackInfoHashMap = trackInfoHashMap;
    }

    public void setWindowMode(int windowMode) {
        this.windowMode = windowMode;
    }
    @Override
    public Config clone() {
        Config config = null;
        try {
            config = (Config) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Builder mode. Used to configure Pissarro.
     */
    public static class Builder {
        /**
         * The initialisers in this builder are the defaults of every built Config. Each setter
         * returns this so calls can be chained before build.
         */
        @WindowMode private int windowMode = 0; //窗口模式  全屏或半屏

        private boolean isSupportGif; //是否支持动图
        @Mode private int definitionMode = 2; //画质模式

        /**
         * Allocated once per Builder instance, so separate builders do not share the default
         * array, but every Config built from this builder does.
         */
        private int[] btnColors = new int[] {0xFFFF933F, 0xFFF93782, 0xFFF93782}; //相册、预览和拍照的字体颜色

        private boolean multiple = true; //是否允许多选
        /**
         * Default limit used when setMaxSelectCount is not called.
         */
        private int maxSelectCount = 9; //最大选择图片数

        @DefaultFacing private int facing = 0; //默认摄像头

        private boolean enableFilter = false; //是否支持滤镜编辑
        private boolean enableSticker = false; //是否支持贴纸编辑
        /**
         * Default sticker cap used when setMaxStickerCount is not called.
         */
        private int maxStickerCount = 6; //最大贴纸添加数

        private boolean enableClip = false; //是否支持裁剪
        private boolean forceClip = false; //是否强制裁剪

        private boolean enableGraffiti = false; // 是否启用涂鸦功能
        private boolean enableMosaic = false; // 是否启用马赛克功能

        /**
         * These reference fields stay null unless their setter is called, and build passes null
         * through as it is.
         */
        private BitmapSize bitmapSize; //保存图片尺寸
        private String bizCode; //业务线编码
        private String topicId;
        private String sceneName;
        private String bizid; //业务线编号
        private String scene; //业务场景
        private HashMap<String, String> trackInfoHashMap; //埋点参数

        private AspectRatio aspectRatio; //裁剪宽高比
        private List<AspectRatio> aspectRatioList; //裁剪宽高比列表

        private List<String> stickerIds; //默认的stickerIds
        private String from;
        /**
         * Defaults to false, like the other unset booleans.
         */
        private boolean enablePosture;

        /**
         * Build Config.
         * @return config
         */
        public Config build() {
            // Each call creates a new Config from the current field values, so a builder can be
            // changed and built again. Objects held by reference stay shared between the results.
            return new Config(this);
        }

        /**
         * Set裁剪宽高比.
         * @param aspectRatio 裁剪宽高比
         * @return this
         */
        public Builder setAspectRatio(AspectRatio aspectRatio) {
            // Stores the value as given and returns this for chaining, with no validation or
            // copying, like every setter in this builder.
            this.aspectRatio = aspectRatio;
            return this;
        }

        /**
         * Set裁剪宽高比列表.
         * @param aspectRatioList 裁剪宽高比列表
         * @return this
         */
        public Builder setAspectRatioList(List<AspectRatio> aspectRatioList) {
            this.aspectRatioList = aspectRatioList;
            return this;
        }

        /**
         * Set保存图片尺寸.
         * @param bitmapSize 保存图片尺寸
         * @return this
         */
        public Builder setBitmapSize(BitmapSize bitmapSize) {
            this.bitmapSize = bitmapSize;
            return this;
        }

        /**
         * Set业务线编码.
         * @param bizCode 业务线编码
         * @return this
         */
        public Builder setBizCode(String bizCode) {
            this.bizCode = bizCode;
            return this;
        }

        public Builder setTopicId(String topicId) {
            this.topicId = topicId;
            return this;
        }

        /**
         * Set业务线编号.
         * @param bizid 业务线编号
         * @return this
         */
        public Builder setBizid(String bizid) {
            this.bizid = bizid;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder setEnablePosture(boolean enablePosture) {
            this.enablePosture = enablePosture;
            return this;
        }
        /**
         * Set相册、预览和拍照的字体颜色.
         * @param btnColors 字体颜色
         * @return this
         */
        public Builder setBtnColors(int[] btnColors) {
            // The array is kept by reference. Later writes by the caller show up in configs
            // already built from it and in ones built afterwards.
            this.btnColors = btnColors;
            return this;
        }

        /**
         * Set画质模式.
         * @param definitionMode 画质模式
         * @return this
         */
        public Builder setDefinitionMode(@Mode int definitionMode) {
            // The annotation lists no allowed values, so nothing limits definitionMode beyond its
            // int type.
            this.definitionMode = definitionMode;
            return this;
        }

        /**
         * Set 是否支持裁剪
         *
         * @param enableClip true：支持  false：不支持
         * @return this
         */
        public Builder setEnableClip(boolean enableClip) {
            this.enableClip = enableClip;
            return this;
        }

        /**
         * Set 是否支持滤镜编辑
         *
         * @param enableFilter true：支持  false：不支持
         * @return this
         */
        public Builder setEnableFilter(boolean enableFilter) {
            this.enableFilter = enableFilter;
            return this;
        }

        /**
         * set 是否开启涂鸦功能
         * @param enableGraffiti true：开启  false：关闭
         * @return this
         */
        public Builder setEnableGraffiti(boolean enableGraffiti){
            this.enableGraffiti = enableGraffiti;
            return this;
        }

        /**
         * set 是否开启马赛克功能
         * @param enableMosaic true：开启  false：关闭
         * @return this
         */
        public Builder setEnableMosaic(boolean enableMosaic){
            this.enableMosaic = enableMosaic;
            return this;
        }

        /**
         * Set 是否支持表情编辑
         *
         * @param enableSticker true：支持  false：不支持
         * @return this
         */
        public Builder setEnableSticker(boolean enableSticker) {
            this.enableSticker = enableSticker;
            return this;
        }

        /**
         * Set 默认摄像头位置
         *
         * @param facing where should the camera preview start
         * @return this
         */
        public Builder setFacing(@DefaultFacing int facing) {
            this.facing = facing;
            return this;
        }

        /**
         * Set 是否强制裁剪
         *
         * @param forceClip true：强制  false：非强制
         * @return this
         */
        public Builder setForceClip(boolean forceClip) {
            this.forceClip = forceClip;
            return this;
        }

        /**
         * Set 最大可选择图片数
         *
         * @param maxSelectCount 最大可选择图片数
         * @return this
         */
        public Builder setMaxSelectCount(int maxSelectCount) {
            // Not checked against multiple, so a single-select builder keeps this value as given.
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        /**
         * Set 单个图片最大可添加表情数
         *
         * @param maxStickerCount 单个图片最大可添加表情数
         * @return this
         */
        public Builder setMaxStickerCount(int maxStickerCount) {
            this.maxStickerCount = maxStickerCount;
            return this;
        }

        /**
         * Set 是否可以多选
         *
         * @param multiple true：多选  false：单选
         * @return this
         */
        public Builder setMultiple(boolean multiple) {
            this.multiple = multiple;
            return this;
        }

        /**
         * Set业务场景.
         * @param scene 业务场景
         * @return this
         */
        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        /**
         * Set scene name.
         * @param sceneName scene name
         * @return this
         */
        public Builder setSceneName(String sceneName) {
            this.sceneName = sceneName;
            return this;
        }

        /**
         * Set默认贴纸IDs.
         * @param stickerIds 默认贴纸IDs
         * @return this
         */
        public Builder setStickerIds(List<String> stickerIds) {
            // Stored by reference, like the aspect ratio list and the tracking map.
            this.stickerIds = stickerIds;
            return this;
        }

        /**
         * Set 是否支持动图
         * @param supportGif true：支持动图  false：不支持动图
         * @return this
         */
        public Builder setSupportGif(boolean supportGif) {
            isSupportGif = supportGif;
            return this;
        }

        /**
         * Set埋点参数.
         * @param trackInfoHashMap 埋点参数
         * @return this
         */
        public Builder setTrackInfoHashMap(HashMap<String, String> trackInfoHashMap) {
            this.trackInfoHashMap = trackInfoHashMap;
            return this;
        }

        /**
         * Set窗口模式.
         * @param windowMode 窗口模式
         * @return this
         */
        public Builder setWindowMode(@WindowMode int windowMode) {
            // Any int is accepted.
            this.windowMode = windowMode;
            return this;
        }

    }

    /**
     * Source-only marker with no members. It is discarded at compile time and places no limit on
     * values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * Like Mode, a member-less marker for the facing int that is gone after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DefaultFacing {
    }

    /**
     * Marker for the window mode int, likewise discarded after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WindowMode {
    }
}

/*
 * Builds popup display settings from an optional JSON object, and initWithJson is the only way in
 * because the constructor is private. Each key is read through JsonUtils with a default, heights
 * are clamped into the range 0 to 1, and the animation key is resolved to a shared animation
 * instance. After creation only matchContent can be changed.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;

import util.JsonUtils;

public class AKPopConfig {
    private String mBackgroundMode;
    private String mAnimationKey;
    private String mBackgroundStyle;
    private boolean mEnableTap = true;
    private boolean mEnablePan = false;
    private boolean mMatchContent;
    private float mOriginHeight;
    private float mMaxHeight;
    private boolean mCloseBlock = false;
    private boolean mShowLoading = false;
    private String mBizId;
    /**
     * Stays 0 unless contentBackColor parses as a color.
     */
    private int mContentBgColor = 0;

    /**
     * Animation looked up by the "animation" key
     */
    @Nullable
    private IAKPopAnimation mPopAnimation;

    private AKPopConfig() {

    }

    public static AKPopConfig initWithJson(@Nullable JSONObject jsonObject) {
        AKPopConfig config = new AKPopConfig();
        config.mBackgroundMode = JsonUtils.getString(jsonObject, "backgroundMode", "normal");
        config.mAnimationKey = JsonUtils.getString(jsonObject, "animation", "fadeInOut");
        // Looked up in the shared AKTransitionAniamtions table; an unknown key yields null, so
        // getPopAnimation can return null.
        config.mPopAnimation = AKTransitionAniamtions.getAnimation(config.mAnimationKey);
        config.mBackgroundStyle = JsonUtils.getString(jsonObject, "backgroundStyle", "");
        config.mEnableTap = JsonUtils.getBoolean(jsonObject, "tapEnable", true);
        config.mEnablePan = JsonUtils.getBoolean(jsonObject, "panEnable", false);
        // Heights are fractions; originHeight defaults to 0.90, and maxHeight defaults to whatever
        // originHeight was read, before any clamping.
        config.mOriginHeight = JsonUtils.getFloat(jsonObject, "originHeight", 0.90f);
        config.mMaxHeight = JsonUtils.getFloat(jsonObject, "maxHeight", config.mOriginHeight);
        config.mMatchContent = JsonUtils.getBoolean(jsonObject, "matchContent", false);
        // Out-of-range heights snap to the nearest bound: 1.5 becomes 1, while 0 or -0.2 becomes
        // 0; values in (0, 1] are kept.
        if (config.mOriginHeight <= 0 || config.mOriginHeight > 1f) {
            config.mOriginHeight = config.mOriginHeight > 0 ? 1 : 0;
        }
        if (config.mMaxHeight <= 0 || config.mMaxHeight > 1f) {
            config.mMaxHeight = config.mMaxHeight > 0 ? 1 : 0;
        }
        // Keeps originHeight at or below maxHeight after clamping: originHeight 0.9 with maxHeight
        // 0.5 ends as 0.5 for both.
        if (config.mOriginHeight > config.mMaxHeight) {
            config.mOriginHeight = config.mMaxHeight;
        }
        config.mCloseBlock = JsonUtils.getBoolean(jsonObject, "shouldBlockClose", false);
        config.mShowLoading = JsonUtils.getBoolean(jsonObject, "showLoading", false);
        config.mBizId = JsonUtils.getString(jsonObject, "bizId", "");
        // The null default lets an absent key skip parsing and keep color 0.
        String color = JsonUtils.getString(jsonObject, "contentBackColor", null);
        if (color != null) {
            try {
                // Accepts forms such as #RRGGBB or #AARRGGBB; any other string throws and is
                // caught below.
                config.mContentBgColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // invalid color string: keep the default color
            }
        }
        return config;
    }

    @Nullable
    public String getBackgroundMode() {
        return mBackgroundMode;
    }

    @Nullable
    public String getBackgroundStyle() {
        return mBackgroundStyle;
    }

    public boolean isEnableTap() {
        return mEnableTap;
    }

    public boolean isEnablePan() {
        return mEnablePan;
    }

    public boolean isMatchContent() {
        return mMatchContent;
    }

    public float getOriginHeight() {
        return mOriginHeight;
    }

    public float getMaxHeight() {
        return mMaxHeight;
    }

    public boolean getCloseBlock() {
        return mCloseBlock;
    }

    public boolean getShowLoading() {
        return mShowLoading;
    }

    public int getContentBgColor() {
        return mContentBgColor;
    }

    @Nullable
    public IAKPopAnimation getPopAnimation() {
        return mPopAnimation;
    }

    /**
     * The only mutator, letting callers override the parsed matchContent after creation.
     */
    public void setMatchContent(boolean matchContent) {
        mMatchContent = matchContent;
    }
}

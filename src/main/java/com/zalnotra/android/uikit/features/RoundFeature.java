package com.zalnotra.android.uikit.features;

/**
 * Draws an image view's picture as a circle.
 */
public class RoundFeature extends com.taobao.uikit.feature.features.RoundFeature {
}

package com.zalnotra.android.uikit.features;

/**
 * Draws an image view's picture as a circle or a rounded rectangle, with an optional stroke.
 */
public class ImageShapeFeature extends com.taobao.uikit.feature.features.ImageShapeFeature {
}

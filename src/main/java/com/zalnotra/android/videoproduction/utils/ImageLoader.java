/*
 * Applies rounded corners and an optional border to a TUrlImageView through a single
 * ImageShapeFeature, which is reused across calls.
 */
package com.zalnotra.android.videoproduction.utils;

import com.zalnotra.android.base.util.LazDeviceUtil;
import com.zalnotra.android.uikit.features.ImageShapeFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

public class ImageLoader {


    //浮层 图片圆角处理
    public static void setImageShapeFeatureInFloat(TUrlImageView imageView, int roundSize, int borderColor, float borderSize) {
        // When no corner and no border are requested, any existing shape feature is removed
        // instead of being configured.
        if (roundSize <= 0 && borderSize <= 0) {
            ImageShapeFeature feature = (ImageShapeFeature) imageView.findFeature(ImageShapeFeature.class);
            if (feature != null) {
                imageView.removeFeature(ImageShapeFeature.class);
            }
            return;
        }

        // Sizes arrive in dp and are converted to pixels; e.g. roundSize 0 with borderSize 1 keeps
        // the feature, with zero radius and a dp2px(1) stroke.
        int radius = LazDeviceUtil.dp2px(imageView.getContext(), roundSize);
        int border = LazDeviceUtil.dp2px(imageView.getContext(), borderSize);

        ImageShapeFeature feature = (ImageShapeFeature) imageView.findFeature(ImageShapeFeature.class);
        if (feature == null) {
            feature = new ImageShapeFeature();
            imageView.addFeature(feature);
        }
        feature.setShape(1);
        feature.setCornerRadius(radius, radius, radius, radius);
        // A stroke set by an earlier call is switched off when border is 0.
        if (border > 0) {
            feature.setStrokeEnable(true);
            feature.setStrokeWidth(border);
            feature.setStrokeColor(borderColor);
        } else {
            feature.setStrokeEnable(false);
        }
    }
}

// Stand-in for the UIKit image view and view-feature SDK (outside code that no registry serves): clips an image view to a circle.
package com.taobao.uikit.feature.features;

public class RoundFeature extends ImageShapeFeature {
    public RoundFeature() {
        setShape(SHAPE_CIRCLE);
    }
}

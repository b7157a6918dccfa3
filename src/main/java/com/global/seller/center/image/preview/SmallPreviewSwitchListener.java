package com.global.seller.center.image.preview;

/**
 * Told which picture of the preview's thumbnail strip was tapped: its position and path.
 */
public interface SmallPreviewSwitchListener {

    void switchToImagePath(int position, String path);
}

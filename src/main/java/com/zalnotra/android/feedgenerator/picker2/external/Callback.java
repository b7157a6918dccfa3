package com.zalnotra.android.feedgenerator.picker2.external;

import java.util.List;

/**
 * Hears how a picking session ends: the chosen images, or a cancel.
 */
public interface Callback {
    void onComplete(List<Image> images);

    void onCancel();
}

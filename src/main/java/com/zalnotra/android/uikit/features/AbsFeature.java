package com.zalnotra.android.uikit.features;

import android.view.View;

/**
 * A behaviour added to a view of the app's view kit, on the shared feature base.
 */
public abstract class AbsFeature<T extends View> extends com.taobao.uikit.feature.features.AbsFeature<T> {
}

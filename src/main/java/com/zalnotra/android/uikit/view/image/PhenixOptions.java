package com.zalnotra.android.uikit.view.image;

/**
 * How an image view's picture is loaded and processed.
 */
public class PhenixOptions extends com.taobao.uikit.extend.feature.features.PhenixOptions {
}

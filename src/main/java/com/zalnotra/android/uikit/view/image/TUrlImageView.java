package com.zalnotra.android.uikit.view.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's image view that loads an image URL, on the shared image-view kit.
 */
public class TUrlImageView extends com.taobao.uikit.extend.feature.view.TUrlImageView {

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

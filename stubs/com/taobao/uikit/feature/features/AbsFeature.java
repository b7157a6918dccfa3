// Stand-in for the UIKit image view and view-feature SDK (outside code that no registry serves): an extra behaviour a view takes
// on (addFeature): it may draw before and after the view.
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbsFeature<T extends View> {
    protected T mHost;

    public void setHost(T host) {
        this.mHost = host;
    }

    public T getHost() {
        return mHost;
    }

    /** Reads the feature's attributes when its view is inflated. */
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }

    public void beforeDraw(Canvas canvas) {
    }

    public void afterDraw(Canvas canvas) {
    }
}

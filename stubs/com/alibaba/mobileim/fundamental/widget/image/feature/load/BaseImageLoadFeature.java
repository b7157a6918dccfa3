// Stand-in for the mobile IM widget SDK (outside code that no registry serves): BaseImageLoadFeature, with only what the app calls.
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BaseImageLoadFeature {
    public interface LoadSuccListener {
        void onSuccess(ImageView imageView, String path, Drawable drawable, boolean loadFromCache, Object... args);
        default void onSuccess(Object p0, String p1, Object p2, boolean p3) { }
    }
    public interface LoadFailListener {
        void onFail(ImageView view, String errorMsg, int errorCode);
    }
}

// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): how a page wants an image shown.
package com.taobao.weex.common;

import android.widget.ImageView;
import java.util.Map;

public class WXImageStrategy {
    public boolean isSharpen;
    public int blurRadius;
    public String placeHolder;
    public String instanceId;
    private ImageListener imageListener;

    public interface ImageListener {
        void onImageFinish(String url, ImageView imageView, boolean result, Map extra);
    }

    public ImageListener getImageListener() {
        return imageListener;
    }

    public void setImageListener(ImageListener listener) {
        this.imageListener = listener;
    }
}

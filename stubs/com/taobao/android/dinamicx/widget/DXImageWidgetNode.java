// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXImageWidgetNode, with only what the app calls.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;

public class DXImageWidgetNode extends DXWidgetNode {
    public static class c_2 {
        /** Whether the url is to be set on the view. */
        public boolean F() { return true; }
        /** Whether the view skips sizing itself to the image. */
        public boolean x() { return false; }
        /** Told when the image has loaded; null when nobody listens. */
        public ImageLoadListener j;
    }
    public static class d_2 {
        public android.graphics.drawable.Drawable a;
    }
    public interface ImageLoadListener {
        boolean onHappen(d_2 event);
    }

    /** The image's attributes as its template set them (null or 0 when not set). */
    public int scaleType;
    public boolean needSetBackground;
    public String imageUrl, imageName, placeHolderName;
    public android.graphics.drawable.Drawable localImageDrawable;
    public int getScaleType() { return scaleType; }
    public boolean isNeedSetBackground() { return needSetBackground; }
    public String getImageUrl() { return imageUrl; }
    public String getImageName() { return imageName; }
    public String getPlaceHolderName() { return placeHolderName; }
    public android.graphics.drawable.Drawable getLocalImageDrawable() { return localImageDrawable; }

    /** 0 fills the view, 1 fits the image inside it, 2 crops the image to fill it. */
    public void setImageScaleType(android.widget.ImageView view, int scaleType) {
        if (scaleType == 1) {
            view.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        } else if (scaleType == 2) {
            view.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        } else {
            view.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        }
    }

    public void setLocalImage(android.widget.ImageView view, android.graphics.drawable.Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    public void setLocalRes(android.widget.ImageView view, String name) {
        int id = getDrawableId(view.getContext(), name);
        if (id != 0) {
            view.setImageResource(id);
        }
    }

    /** The app's drawable of that name, or 0. */
    public int getDrawableId(Context context, String name) {
        if (context == null || name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}

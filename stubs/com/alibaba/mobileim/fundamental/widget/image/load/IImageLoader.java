// Stand-in for the mobile IM widget SDK (outside code that no registry serves): IImageLoader, with only what the app calls.
package com.alibaba.mobileim.fundamental.widget.image.load;

public interface IImageLoader<T> {
    /** Loads the image at url into the view with the given options. */
    T load(android.widget.ImageView view, String url, a_2 options);

    public static class a_2 {
        public com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature.LoadFailListener g;
        public com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature.LoadSuccListener f;
        public Object j;
        /** Placeholder resource shown while loading (0: none). */
        public int b;
        /** Placeholder drawable shown while loading. */
        public android.graphics.drawable.Drawable d;
        /** Size to load the image at (0: the view's). */
        public int m;
        public int n;
        /** Show the image in grey. */
        public boolean p;
        /** Resource shown when the load fails (0: none). */
        public int c;
        public boolean k;
        public java.util.List<IImageEffect> l;
        public boolean o;
    }
    public static class a {
        public Object a_8;
        public Object a_6;
    }
}

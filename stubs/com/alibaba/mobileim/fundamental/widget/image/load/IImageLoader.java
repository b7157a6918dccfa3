// Stand-in for the mobile IM widget SDK (outside code that no registry serves): IImageLoader, with only what the app calls.
package com.alibaba.mobileim.fundamental.widget.image.load;

public interface IImageLoader<T> {
    public static class a_2 {
        public com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature.LoadFailListener g;
        public com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature.LoadSuccListener f;
        public Object j;
        public boolean b;
        public boolean d;
        public boolean m;
        public boolean n;
        public Object p;
        public boolean c;
        public boolean k;
        public java.util.List<IImageEffect> l;
        public boolean o;
    }
    public static class a {
        public Object a_8;
        public Object a_6;
    }
}

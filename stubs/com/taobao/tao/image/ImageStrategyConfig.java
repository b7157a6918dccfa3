// Stand-in for the image strategy SDK (outside code that no registry serves): ImageStrategyConfig, with only what the app calls.
package com.taobao.tao.image;

/**
 * Builder methods keep nothing (j returns the builder itself); a(), q and valueOf return null.
 */
public class ImageStrategyConfig {
    public static class b_2 {
        public b_2 j(com.taobao.tao.util.TaobaoImageUrlStrategy.ImageQuality p0) { return this; }
        public void h(com.taobao.tao.util.TaobaoImageUrlStrategy.CutType p0) { }
        public void i(int p0) { }
        public void e(boolean p0) { }
        public void f(boolean p0) { }
        public void d(boolean p0) { }
        public void c(boolean p0) { }
        public void k(int p0) { }
        public void b(boolean p0) { }
        public void g(boolean p0) { }
        public void m(boolean p0) { }
        public com.taobao.tao.image.ImageStrategyConfig a() { return null; }
        public void l(java.lang.Object p0) { }
    }
    public static ImageStrategyConfig.b_2 q(String p0, int p1) { return null; }
    public static class SizeLimitType {
        public static Object valueOf(String p0) { return null; }
    }
}

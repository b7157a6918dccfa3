// Stand-in for a Taobao client utility SDK (outside code that no registry serves): TaobaoImageUrlStrategy, with only what the app calls.
package com.taobao.tao.util;

public class TaobaoImageUrlStrategy {
    public static class ImageQuality {
        public static TaobaoImageUrlStrategy.ImageQuality q75;
        public static TaobaoImageUrlStrategy.ImageQuality q50;
        public static TaobaoImageUrlStrategy.ImageQuality q90;
        public static TaobaoImageUrlStrategy.ImageQuality non;
    }
    public static class CutType {
    }
}

// Stand-in for a Taobao client utility SDK (outside code that no registry serves): the image URL decorator, with
// only what the app calls. No image CDN rules here: the address is kept as given.
package com.taobao.tao.util;

import com.taobao.tao.image.ImageStrategyConfig;

public class a_2 {
    public static String a(String url, int width, int height, ImageStrategyConfig config) {
        return url;
    }
}

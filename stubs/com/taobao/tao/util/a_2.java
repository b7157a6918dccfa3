// Stand-in for the image URL strategy SDK (outside code that no registry serves): a_2, with only what the app calls.
package com.taobao.tao.util;

public class a_2 {
    /** The URL to fetch an image in the given size; the image server's own sizing is not known here, so it is the URL given. */
    public static String a(String url, int width, int height, Object options) {
        return url;
    }
}

// Stand-in for the Pexode image decoding SDK (outside code that no registry serves): the image formats it names.
package com.taobao.pexode.mimetype;

public class a_2 {
    public static final String b = "image/webp";
    public static final String c = "image/webp-alpha";
}

// Stand-in for the Pexode image decoding SDK (outside code that no registry serves): a_2 (an image type), with only what the app calls.
package com.taobao.pexode.mimetype;

public class a_2 {
    public static final a_2 b = new a_2("webp");
    public static final a_2 c = new a_2("webp-alpha");

    public final String name;

    public a_2(String name) {
        this.name = name;
    }
}

// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): a_2, an image node of a
// rich text, with only what the app calls.
package com.taobao.android.pelrito.view.richtext.node;

public class a_2 extends RichTextNode {
    public int width;
    public int height;
    /** How far the image is moved down from its place on the line. */
    public int offsetY;

    /** The image's height. */
    public int q() { return height; }
    public void z(int offsetY) { this.offsetY = offsetY; }

    /** The image's width. */
    public int w() { return width; }
}

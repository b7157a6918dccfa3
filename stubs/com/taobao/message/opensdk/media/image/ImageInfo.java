// Stand-in for the messaging SDK (outside code that no registry serves): ImageInfo, with only what the app calls.
package com.taobao.message.opensdk.media.image;

public class ImageInfo {
    public String origPath;
    public int origWidth;
    public int origHeight;
}

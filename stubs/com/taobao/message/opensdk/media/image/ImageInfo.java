// Stand-in for the messaging SDK (outside code that no registry serves): ImageInfo, with only what the app calls.
package com.taobao.message.opensdk.media.image;

public class ImageInfo {
    public Object origPath;
    public Object origWidth;
    public Object origHeight;
}

// Stand-in for the Phenix image loading SDK (outside code that no registry serves): an image the caches hold.
package com.taobao.phenix.intf;

public class ImageInfo {
    private final String key;

    public ImageInfo(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

// Stand-in for the messaging SDK (outside code that no registry serves): SystemCamera, with only what the app calls.
package com.taobao.message.opensdk.media.image.imp;

public class SystemCamera extends com.taobao.message.opensdk.media.image.Camera {
    public SystemCamera(Object p0, int p1) { }
}

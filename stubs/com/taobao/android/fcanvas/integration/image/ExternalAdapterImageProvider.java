// Stand-in for the FCanvas drawing SDK (outside code that no registry serves): ExternalAdapterImageProvider, with only what the app calls.
package com.taobao.android.fcanvas.integration.image;

import java.util.Map;

public interface ExternalAdapterImageProvider {
    Object fetchImage(String url, int width, int height, Map<String, String> sizeControlMap, Map<String, String> extra, Object response);
}

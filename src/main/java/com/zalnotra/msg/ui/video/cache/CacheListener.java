package com.zalnotra.msg.ui.video.cache;

import java.io.File;

/** Told how much of a url's video the cache holds, as it arrives. */
public interface CacheListener {
    void onCacheAvailable(File file, String url, int percentsAvailable);
}

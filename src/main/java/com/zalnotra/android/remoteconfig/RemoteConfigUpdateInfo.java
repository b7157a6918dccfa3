package com.zalnotra.android.remoteconfig;

/**
 * What a namespace update tells its listener: whether the values came from the cache and their version.
 */
public class RemoteConfigUpdateInfo {
    public boolean isFromCache;
    public String latestVersion;
}

package com.zalnotra.android.share.platform;

/**
 * A channel within a platform, such as the feed or the stories of a photo app.
 */
public enum PlatformSubChannel {
    INS_FEED, INS_STORY
}

// Stand-in for the download SDK (no registry serves it): its global settings.
package com.taobao.downloader;

import android.content.Context;

public class Configuration {
    /** The app's context, once set. */
    public static volatile Context sContext;
}

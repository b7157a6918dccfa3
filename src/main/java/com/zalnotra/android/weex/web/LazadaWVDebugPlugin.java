package com.zalnotra.android.weex.web;

import android.taobao.windvane.jsbridge.api.WVDevelopTool;

/**
 * The web container's develop tool, registered in the place of the container's own.
 */
public class LazadaWVDebugPlugin extends WVDevelopTool {
}

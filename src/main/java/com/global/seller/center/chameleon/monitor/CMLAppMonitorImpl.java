package com.global.seller.center.chameleon.monitor;

import com.taobao.android.dinamicx.f_2;

/**
 * The app monitor handed to the template engine's config. The engine stand-in declares no
 * monitor callbacks, so there is nothing to override here.
 */
public class CMLAppMonitorImpl extends f_2 {
}

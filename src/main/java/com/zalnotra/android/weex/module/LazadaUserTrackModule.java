package com.zalnotra.android.weex.module;

import com.taobao.weex.common.WXModule;

/**
 * The weex page's {@code userTrack} module; the tree holds none of its page calls, so it only stands registered.
 */
public class LazadaUserTrackModule extends WXModule {
}

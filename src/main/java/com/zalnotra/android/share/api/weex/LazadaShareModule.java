package com.zalnotra.android.share.api.weex;

import com.taobao.weex.common.WXModule;

/**
 * The weex page's share module ({@code LAWXShareModule}); the tree holds none of its page calls,
 * so it only stands registered.
 */
public class LazadaShareModule extends WXModule {
}

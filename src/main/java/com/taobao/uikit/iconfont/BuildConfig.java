package com.taobao.uikit.iconfont;

public final class BuildConfig {
}

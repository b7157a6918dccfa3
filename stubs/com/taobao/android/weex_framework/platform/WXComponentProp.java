// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): WXComponentProp, with only what the app calls.
package com.taobao.android.weex_framework.platform;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface WXComponentProp {
    String name();
}

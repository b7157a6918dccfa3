// Stand-in for the ARouter routing SDK (outside code that no registry serves): Route, with only what the app calls.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String path();
}

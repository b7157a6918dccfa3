// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): JSMethod, with only what the app calls.
package com.taobao.weex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JSMethod {
    boolean uiThread() default true;
}

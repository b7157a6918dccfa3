package com.zalnotra.android.compat.wvweex;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a weex module or component, or a web-container plugin, with the name it registers under
 * and the bundle it comes from.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WxWvComponent {
    String key();

    String bundleName();
}

package com.taobao.qianniu.qap.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plugin method the bridge may call; runOnUIThread asks for the call on the main thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface QAPPluginAnno {
    boolean runOnUIThread() default false;
}

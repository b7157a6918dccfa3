package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the mini-app container engine (ariver) SDK: BindingParam, what a bridge method parameter is bound to. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingParam {
    String[] value() default {};

    String[] name() default {};

    boolean booleanDefault() default false;

    int intDefault() default 0;

    long longDefault() default 0;

    String stringDefault() default "";
}

// Stand-in for the Dinamic template rendering SDK (outside code that no registry serves): DinamicAttr, with only what the app calls.
package com.taobao.android.dinamic.dinamic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DinamicAttr {
    String[] attrSet();
}

// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): marks an int that says how a value is given (absolute or relative).
package com.taobao.tixel.dom;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ValueType {
}

// Stand-in for the taopai video-editing SDK (com.taobao.taopai, not served by any registry): marks what native code calls.
package com.taobao.taopai.annotation;

public @interface CalledByNative {
}

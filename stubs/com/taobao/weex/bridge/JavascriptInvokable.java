// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): a native type whose methods pages
// can call.
package com.taobao.weex.bridge;

import java.lang.reflect.Method;
import java.util.Map;

public interface JavascriptInvokable {
    Map<String, Method> getMethods();
}

// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): a map sent over the bridge.
package com.taobao.weex.bridge;

import java.util.HashMap;

public class WXHashMap<K, V> extends HashMap<K, V> {
}

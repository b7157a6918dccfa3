// Stand-in for a Taobao client utility SDK (outside code that no registry serves): TBStatusBarUtils, with only what the app calls.
package com.taobao.tao.util;

public class TBStatusBarUtils {
}

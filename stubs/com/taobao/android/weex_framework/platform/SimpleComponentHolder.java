// Stand-in for a UI kit SDK (outside code that no registry serves): SimpleComponentHolder, with only what the app calls.
package com.taobao.android.weex_framework.platform;

public class SimpleComponentHolder {
}

// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): MUSInstance, with only what the app calls.
package com.taobao.android.weex_framework;

public class MUSInstance {
}

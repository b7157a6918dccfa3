// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): how an instance runs.
package com.taobao.android.weex;

public enum WeexInstanceMode {
    CANAL, SCRIPT, XR
}

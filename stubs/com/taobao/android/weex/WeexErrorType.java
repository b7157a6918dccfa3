// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): kinds of engine errors.
package com.taobao.android.weex;

public enum WeexErrorType {
    ENGINE_ERROR, RENDER_ERROR, SCRIPT_ERROR
}

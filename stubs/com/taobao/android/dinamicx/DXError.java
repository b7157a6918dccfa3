// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXError, with only what the app calls.
package com.taobao.android.dinamicx;

public class DXError {
    public static class DXErrorInfo {
        public Object e;
        public Object d;
    }
}

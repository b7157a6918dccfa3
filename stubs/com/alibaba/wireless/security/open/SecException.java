// Stand-in for the Security Guard SDK (outside code that no registry serves): SecException, with only what the app calls.
package com.alibaba.wireless.security.open;

public class SecException extends Exception {
    public String getErrorCode() { return null; }
    public void printStackTrace() { }
}

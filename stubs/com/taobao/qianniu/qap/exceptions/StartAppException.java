// Stand-in for the QAP mini-app SDK (outside code that no registry serves): StartAppException, with only what the app calls.
package com.taobao.qianniu.qap.exceptions;

public class StartAppException extends Exception {
    public void printStackTrace() { }
    public String getMessage() { return null; }
}

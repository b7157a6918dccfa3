// Stand-in for the QAP mini-app SDK (outside code that no registry serves): RegisterAppException, with only what the app calls.
package com.taobao.qianniu.qap.exceptions;

public class RegisterAppException extends Exception {
    public void printStackTrace() { }
}

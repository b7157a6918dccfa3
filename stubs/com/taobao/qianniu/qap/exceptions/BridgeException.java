// Stand-in for the QAP mini-app SDK (outside code that no registry serves): BridgeException, with only what the app calls.
package com.taobao.qianniu.qap.exceptions;

public class BridgeException extends Exception {
    public BridgeException(Exception p0) { }
}

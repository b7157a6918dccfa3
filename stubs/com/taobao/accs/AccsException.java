// Stand-in for the persistent push connection SDK (no registry serves it): a failed call.
package com.taobao.accs;

public class AccsException extends Exception {

    public AccsException(String message) {
        super(message);
    }
}

// Stand-in for the live-streaming (push) SDK (com.taobao.living, not served by any registry): what a failed call throws.
package com.taobao.living.api;

public class TBMediaSDKException extends Exception {
    public TBMediaSDKException() {
        super();
    }

    public TBMediaSDKException(String message) {
        super(message);
    }
}

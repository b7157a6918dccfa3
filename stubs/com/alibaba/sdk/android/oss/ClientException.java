// Stand-in for the object storage SDK (no registry serves it): a failure on the client's side (here: no network).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }
}

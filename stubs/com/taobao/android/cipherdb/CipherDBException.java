// Stand-in for the CipherDB database SDK (outside code that no registry serves): CipherDBException, with only what the app calls.
package com.taobao.android.cipherdb;

public class CipherDBException extends Exception {
    public int errorCode;

    public CipherDBException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
}

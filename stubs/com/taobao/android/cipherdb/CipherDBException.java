// Stand-in for the CipherDB database SDK (outside code that no registry serves): CipherDBException, with only what the app calls.
package com.taobao.android.cipherdb;

public class CipherDBException extends Exception {
    public Object getErrorCode() { return null; }
}

// The efs log kit: encrypts and decrypts log bodies.
package com.efs.sdk.base.processor.action;

public interface ILogEncryptAction {
    byte[] decrypt(String key, byte[] data);

    byte[] encrypt(String key, byte[] data);

    /** The encryption's code, kept on the record. */
    int getDeVal();
}

package com.drabelio.stack.lite.aplog.core.encrypt;

/**
 * Encrypts and decrypts log entries with the client's key.
 */
public interface ILogEncryptClient {

    String encrypt(String content);

    String decrypt(String content);

    String getKey();
}

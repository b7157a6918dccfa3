package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Encrypts and decrypts strings with the app's security component.
 */
public interface ISecurityProxy extends Proxiable {

    String decryptString(String encryptString);

    String encryptString(String plainText);
}

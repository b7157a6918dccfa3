// Stand-in for the CipherDB database SDK (outside code that no registry serves): ICipherDBUpgradeCallback, with only what the app calls.
package com.taobao.android.cipherdb;

public interface ICipherDBUpgradeCallback {
}

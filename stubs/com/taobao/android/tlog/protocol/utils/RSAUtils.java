// Stand-in for the remote log SDK (outside code that no registry serves): RSAUtils, with only what the app calls.
package com.taobao.android.tlog.protocol.utils;

public class RSAUtils {
}

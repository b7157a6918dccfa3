// Stand-in for the messaging SDK (outside code that no registry serves): FileUpdateListener, the listener a file
// transfer reports to; no caller here calls its methods.
package com.taobao.message.kit.provider.listener;

public interface FileUpdateListener {
}

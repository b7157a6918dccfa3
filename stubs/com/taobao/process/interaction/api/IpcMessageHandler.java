// Stand-in for the process interaction SDK (no registry serves it): handles a message from another process.
package com.taobao.process.interaction.api;

import com.taobao.process.interaction.data.IpcMessage;

public interface IpcMessageHandler {
    void handleMessage(IpcMessage ipcMessage);
}

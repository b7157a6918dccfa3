// Stand-in for the process interaction SDK (no registry serves it): a message between processes.
package com.taobao.process.interaction.data;

import android.os.Message;

public class IpcMessage {
    public Message bizMsg;
}

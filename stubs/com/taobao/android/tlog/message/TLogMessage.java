// Stand-in for the remote log SDK (outside code that no registry serves): TLogMessage, with only what the app calls.
package com.taobao.android.tlog.message;

public class TLogMessage {
}

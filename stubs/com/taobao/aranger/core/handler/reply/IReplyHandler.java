// Stand-in for the IPC SDK (no registry serves it): answers a call.
package com.taobao.aranger.core.handler.reply;

import com.taobao.aranger.core.entity.Reply;

public interface IReplyHandler {
    Reply handleReply() throws Exception;
}

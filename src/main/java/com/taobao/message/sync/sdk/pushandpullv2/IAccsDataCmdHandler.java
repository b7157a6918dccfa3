package com.taobao.message.sync.sdk.pushandpullv2;

/**
 * A handler of pushed sync commands that can be opened and closed.
 */
public interface IAccsDataCmdHandler {
    void open();

    void close();

    boolean isOpen();
}

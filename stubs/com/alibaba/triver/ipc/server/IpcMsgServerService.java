package com.alibaba.triver.ipc.server;

/** Stand-in for the mini-app container kit (triver) SDK: IpcMsgServerService, with what the app calls. */
public class IpcMsgServerService {
}

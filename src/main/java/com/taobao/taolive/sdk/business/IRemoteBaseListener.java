package com.taobao.taolive.sdk.business;

/**
 * The live SDK's name for the gateway's request listener.
 */
public interface IRemoteBaseListener extends com.taobao.tao.remotebusiness.IRemoteBaseListener {
}

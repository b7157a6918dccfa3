package com.taobao.taolive.sdk.business;

public class IRemoteBaseListener {
}

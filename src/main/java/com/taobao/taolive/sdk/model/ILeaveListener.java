package com.taobao.taolive.sdk.model;

public interface ILeaveListener {
}

package com.taobao.android;

public interface AliImageFailEvent {
}

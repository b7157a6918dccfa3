package com.taobao.android;

public interface AliImageSuccEvent {
}

package com.taobao.tixel.api.media;

public class OnEventCallback<T, R> {
}

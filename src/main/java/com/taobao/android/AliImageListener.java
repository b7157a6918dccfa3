package com.taobao.android;

public class AliImageListener<T> {
}

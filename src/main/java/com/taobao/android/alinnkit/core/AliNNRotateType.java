package com.taobao.android.alinnkit.core;

public class AliNNRotateType {
}

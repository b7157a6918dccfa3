package com.taobao.android;

public interface AliImageCreatorInterface {
}

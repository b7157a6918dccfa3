package com.taobao.message.platform;

public class DefaultConfigHelper {
}

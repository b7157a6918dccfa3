package com.taobao.message.ripple.utils;

public class MixInboxUtils {
}

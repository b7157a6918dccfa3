package com.taobao.android;

public class AppInfoHelper {
}

package com.tmall.wireless.disguiser.charles.console;

public class CharlesCallBack {
}

package com.taobao.android.minivideo.video;

public class Adapter {
}

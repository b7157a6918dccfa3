package com.taobao.taopai.tracking;

public class FirstFrameRenderTracker {
}

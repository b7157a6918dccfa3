package com.taobao.taobaoavsdk.widget.extra.danmu;

public class IDWDanmakuTimelineAdapter {
}

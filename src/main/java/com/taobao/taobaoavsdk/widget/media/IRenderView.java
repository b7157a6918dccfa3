package com.taobao.taobaoavsdk.widget.media;

public interface IRenderView {
}

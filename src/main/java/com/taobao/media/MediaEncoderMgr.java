package com.taobao.media;

public class MediaEncoderMgr {
}

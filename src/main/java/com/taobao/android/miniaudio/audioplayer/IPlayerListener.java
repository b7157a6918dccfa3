package com.taobao.android.miniaudio.audioplayer;

public interface IPlayerListener {
}

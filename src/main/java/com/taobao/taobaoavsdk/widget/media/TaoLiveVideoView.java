/*
 * TaoLiveVideoView is an empty class that declares no fields or methods.
 */
package com.taobao.taobaoavsdk.widget.media;

public class TaoLiveVideoView {
}

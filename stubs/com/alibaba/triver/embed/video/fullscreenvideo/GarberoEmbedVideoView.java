package com.alibaba.triver.embed.video.fullscreenvideo;

/** Stand-in for the mini-app container kit (triver) SDK: GarberoEmbedVideoView, with what the app calls. */
public class GarberoEmbedVideoView {
}

// Stand-in for the video player's mini-app embed view (com.taobao.avplayer, not served by any registry): the video
// element a mini-app page embeds. It plays nothing; it holds the context it is given (mContextRef).
package com.taobao.avplayer.embed;

import android.content.Context;

import com.alibaba.ariver.integration.embedview.BaseEmbedView;

import java.lang.ref.WeakReference;

public class TriverEmbedTBVideoView extends BaseEmbedView {
    private WeakReference<Context> mContextRef;
}

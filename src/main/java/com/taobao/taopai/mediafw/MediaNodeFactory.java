/*
 * Builds a media node for the given host; it may throw anything.
 */
package com.taobao.taopai.mediafw;

import shared.media.core.graph.MediaNodeHost;

public
interface MediaNodeFactory<N extends MediaNode>
{
    N
    newMediaNode(MediaNodeHost context)
    throws Throwable;
}

// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): a group of tracks.
package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Node;

public interface TrackGroup extends Node {
}

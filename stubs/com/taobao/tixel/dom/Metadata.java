// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): the description of a kind of track.
package com.taobao.tixel.dom;

public interface Metadata<T> {
}

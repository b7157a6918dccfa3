// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): a track of a timeline edit.
package com.taobao.tixel.dom.nle;

public interface Track {
}

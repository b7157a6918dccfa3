// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): how a track maps its time.
package com.taobao.tixel.dom.v1;

public interface TimeEdit {
}

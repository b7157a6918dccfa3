// Stand-in for the content business SDK (outside code that no registry serves): TaokeNavProcessor, with only what the app calls.
package com.taobao.tao.content.business;

public class TaokeNavProcessor {
    public Object tbccBatchBusinessRequestWithModel(ContentBusinessModel p0, Object p1) { return null; }
}

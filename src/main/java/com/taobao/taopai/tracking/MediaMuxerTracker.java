/*
 * MediaMuxerTracker is an empty interface, so implementers have no methods to provide.
 */
package com.taobao.taopai.tracking;

public interface MediaMuxerTracker {
}

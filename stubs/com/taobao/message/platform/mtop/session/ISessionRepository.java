// Stand-in for the messaging SDK (outside code that no registry serves): ISessionRepository, with only what the app calls.
package com.taobao.message.platform.mtop.session;

public interface ISessionRepository {
    void batchPutRangeReadOffset(java.lang.String p0, java.lang.String p1, java.util.List p2, Object p3);
}

// Stand-in for the messaging SDK (outside code that no registry serves): the session read-state
// service. It reaches no server here: marking sessions read changes nothing and answers no one.
package com.taobao.message.platform.mtop.session;

public class SessionRepository implements ISessionRepository {
    @Override
    public void batchPutRangeReadOffset(String accountId, String bizType, java.util.List sessions, Object callback) {
    }
}

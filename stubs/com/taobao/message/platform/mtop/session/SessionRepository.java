// Stand-in for the messaging SDK (outside code that no registry serves): SessionRepository, with only what the app calls.
package com.taobao.message.platform.mtop.session;

public class SessionRepository {
}

package com.global.seller.center.business.message.component.sessiontransfer;

import com.global.seller.center.business.message.component.sessiontransfer.bean.Agent;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.List;
import java.util.Map;

/**
 * Hands chat sessions over to another agent of the shop.
 */
public interface ISessionTransferRepository {

    /** The agents last read by {@link #queryGroupUserStatus}. */
    List<Agent> getAgentList();

    /** Reads the shop's agents and whether each is online. */
    void queryGroupUserStatus(long userId, AbsMtopListener listener);

    void transfer(String userId, Map<String, Object> sessions, AbsMtopListener listener);

    /** Transfers the sessions with a note for the agent. */
    void transfer(String userId, Map<String, Object> sessions, String text, AbsMtopListener listener);
}

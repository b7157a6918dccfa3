package com.taobao.message.platform;

import com.taobao.message.kit.util.Env;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.NodeTaskSessionListHandlerSet;
import com.taobao.message.msgboxtree.task.action.SendMessageTaskHandler;
import com.taobao.message.msgboxtree.task.action.SessionListTaskHandlerSet;
import com.taobao.message.msgboxtree.task.action.feature.PullRemoteListHandler;
import com.taobao.message.msgboxtree.task.event.AddMessageUpdateHandler;

import java.util.Arrays;
import java.util.Collections;

/**
 * Sets an account's tree engine up with the handler chains of the session list: the first load
 * (type 1, run again by a later init after a failed one), the following pages of it (type 100004),
 * and a page of a node's sessions from the local store (type 3); and of a conversation: a page of
 * its messages from the gateway (type 11, the tree's default message sync mode, pull) and a send
 * (type 8).
 */
public class DefaultConfigHelper {
    private final MessageRepository mMessageRepository;
    private final SessionRepository mSessionRepository;
    private final NodeRepository mNodeRepository;
    private final String mIdentifier;

    public DefaultConfigHelper(MessageRepository messageRepository, SessionRepository sessionRepository,
                               NodeRepository nodeRepository, String identifier) {
        this.mMessageRepository = messageRepository;
        this.mSessionRepository = sessionRepository;
        this.mNodeRepository = nodeRepository;
        this.mIdentifier = identifier;
    }

    public void config(TreeEngine engine) {
        if (engine == null) {
            return;
        }
        engine.setHandlerList(1, null, Collections.<TaskHandler>singletonList(
                new NodeTaskSessionListHandlerSet.InitSessionListTaskHandler(mIdentifier, mNodeRepository, Env.pageSize())));
        engine.setHandlerList(100004, null, Collections.<TaskHandler>singletonList(
                new NodeTaskSessionListHandlerSet.InitSessionPageTaskHandler(mIdentifier, mNodeRepository)));
        engine.setHandlerList(3, null, Collections.<TaskHandler>singletonList(
                new SessionListTaskHandlerSet.ListTaskHandler(mSessionRepository)));
        engine.setHandlerList(11, null, Collections.<TaskHandler>singletonList(
                new PullRemoteListHandler(mNodeRepository, mMessageRepository, mSessionRepository)));
        engine.setHandlerList(8, null, Arrays.<TaskHandler>asList(new AddMessageUpdateHandler(),
                new SendMessageTaskHandler(mIdentifier)));
    }
}

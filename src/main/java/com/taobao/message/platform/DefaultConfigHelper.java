package com.taobao.message.platform;

import com.taobao.message.kit.util.Env;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.NodeTaskSessionListHandlerSet;
import com.taobao.message.msgboxtree.task.action.RunOnceTaskHandler;
import com.taobao.message.msgboxtree.task.action.SessionListTaskHandlerSet;

import java.util.Arrays;
import java.util.Collections;

/**
 * Sets an account's tree engine up with the handler chains of the session list: the first load
 * (type 1, once per target), the following pages of it (type 100004), and a page of a node's
 * sessions from the local store (type 3).
 */
public class DefaultConfigHelper {
    private final SessionRepository mSessionRepository;
    private final NodeRepository mNodeRepository;
    private final String mIdentifier;

    public DefaultConfigHelper(MessageRepository messageRepository, SessionRepository sessionRepository,
                               NodeRepository nodeRepository, String identifier) {
        this.mSessionRepository = sessionRepository;
        this.mNodeRepository = nodeRepository;
        this.mIdentifier = identifier;
    }

    public void config(TreeEngine engine) {
        if (engine == null) {
            return;
        }
        engine.setHandlerList(1, null, Arrays.<TaskHandler>asList(new RunOnceTaskHandler(),
                new NodeTaskSessionListHandlerSet.InitSessionListTaskHandler(mIdentifier, mNodeRepository, Env.pageSize())));
        engine.setHandlerList(100004, null, Collections.<TaskHandler>singletonList(
                new NodeTaskSessionListHandlerSet.InitSessionPageTaskHandler(mIdentifier, mNodeRepository)));
        engine.setHandlerList(3, null, Collections.<TaskHandler>singletonList(
                new SessionListTaskHandlerSet.ListTaskHandler(mSessionRepository)));
    }
}

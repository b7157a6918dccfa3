// Stand-in for the messaging SDK (outside code that no registry serves): ModuleEntry, with only what the app calls.
// prepare registers the kit's message, session and node repositories, its gateway remote and its tree engine for the account, so that
// the callers that look them up in Module find them.
package com.taobao.message.msgboxtree;

import com.taobao.message.kit.core.Module;
import com.taobao.message.msgboxtree.engine.ChainEngineImpl;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.remote.TreeRemoteInterface;
import com.taobao.message.msgboxtree.remote.mtop.MtopTreeRemote;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.repository.impl.NodeRepositoryImpl;
import com.taobao.message.msgboxtree.repository.impl.SessionRepositoryImpl;

public class ModuleEntry {
    public static void prepare(String identifier) {
        MessageRepository messageRepository = new MessageRepository(identifier);
        SessionRepository sessionRepository = new SessionRepositoryImpl(identifier);
        NodeRepository nodeRepository = new NodeRepositoryImpl(identifier, messageRepository, sessionRepository);
        Module.getInstance().register(MessageRepository.class, identifier, messageRepository);
        Module.getInstance().register(SessionRepository.class, identifier, sessionRepository);
        Module.getInstance().register(NodeRepository.class, identifier, nodeRepository);
        Module.getInstance().register(TreeRemoteInterface.class, identifier, new MtopTreeRemote(identifier));
        Module.getInstance().register(TreeEngine.class, identifier, new ChainEngineImpl(identifier, nodeRepository));
    }

    public static void start(String identifier) { }
}

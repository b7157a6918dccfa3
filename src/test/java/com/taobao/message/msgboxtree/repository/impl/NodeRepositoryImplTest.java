/*
 * Checks NodeRepositoryImpl.handleNode on a page that holds one message and one session. A
 * MessageRepository subclass treats every model as saved by returning a copy of its input. A proxy
 * SessionRepository records the lists passed to save. The test expects the page to keep both nodes
 * in order, the removed list to stay empty, and the session to reach the session repository's
 * save.
 */
package com.taobao.message.msgboxtree.repository.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NodeRepositoryImplTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aPageMixingMessagesAndSessionsKeepsBothAndSavesTheSession() {
        MessageRepository messages = new MessageRepository("id") {
            @Override
            public List<MessageModel> save(List<MessageModel> models, int saveMode) {
                // Returns a copy of the input, so every message passed in comes back as saved.
                return new ArrayList<>(models);
            }
        };
        final List<SessionModel> savedSessions = new ArrayList<>();
        SessionRepository sessions = (SessionRepository) Proxy.newProxyInstance(
                SessionRepository.class.getClassLoader(), new Class[]{SessionRepository.class},
                (proxy, method, args) -> {
                    if ("save".equals(method.getName())) {
                        savedSessions.addAll((List<SessionModel>) args[0]);
                    }
                    return null;
                });
        MessageModel message = new MessageModel();
        // The message is given a code, while the session keeps its default fields.
        message.setMessageCode(new Code("m1"));
        SessionModel session = new SessionModel();
        List<ContentNode> page = new ArrayList<>(Arrays.<ContentNode>asList(message, session));
        List<ContentNode> removed = new ArrayList<>();

        // handleNode works on the lists passed in, so the results are read back from page and
        // removed afterwards.
        new NodeRepositoryImpl("id", messages, sessions).handleNode(page, removed, 1, CallContext.obtain("id"));

        assertEquals(Arrays.<ContentNode>asList(message, session), page);
        assertTrue(removed.isEmpty());
        // All the sessions passed to save, taken together, are exactly this one session.
        assertEquals(Collections.singletonList(session), savedSessions);
    }
}

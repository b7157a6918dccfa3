/*
 * Checks the two steps of SessionChangedStoreHandler. transform turns a NodeChangedData into a
 * list holding its ChangedRecoder only when the node is a session node. store hands a list to
 * SessionRepository.update only when the list has entries. A proxy repository records each update
 * call. changed() builds the input with a proxy ContentNode whose isSessionNode returns the given
 * flag.
 */
package com.taobao.message.msgboxtree.task.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.taobao.message.msgboxtree.engine.operator.data.NodeChangedData;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessionChangedStoreHandlerTest {

    /**
     * Holds each list passed to the repository's update method, in call order.
     */
    private final List<List<ChangedRecoder>> updates = new ArrayList<>();

    private final SessionRepository repository = (SessionRepository) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{SessionRepository.class},
            (proxy, method, args) -> {
                if (method.getName().equals("update")) {
                    updates.add((List<ChangedRecoder>) args[0]);
                }
                return null;
            });

    private static NodeChangedData changed(boolean sessionNode, ChangedRecoder recoder) {
        // Only isSessionNode gives an answer; every other node method returns null.
        ContentNode node = (ContentNode) Proxy.newProxyInstance(
                ContentNode.class.getClassLoader(), new Class<?>[]{ContentNode.class},
                (proxy, method, args) -> method.getName().equals("isSessionNode") ? sessionNode : null);
        return new NodeChangedData() {
            public ContentNode getContentNode() { return node; }
            public boolean isNeedReport() { return false; }
            public ChangedRecoder getChangedRecoder() { return recoder; }
        };
    }

    @Test
    public void keepsRecordsOfSessionNodesOnlyAndStoresNonEmptyLists() {
        SessionChangedStoreHandler handler = new SessionChangedStoreHandler(repository);
        ChangedRecoder recoder = new ChangedRecoder();

        // A session node yields a one-element list holding the very same recoder instance.
        List<ChangedRecoder> kept = handler.transform(changed(true, recoder), null);
        assertEquals(1, kept.size());
        assertSame(recoder, kept.get(0));
        // A non-session node and a null input both give null rather than an empty list.
        assertNull(handler.transform(changed(false, recoder), null));
        assertNull(handler.transform(null, null));

        // Empty and null lists are dropped without reaching the repository, so no update is
        // recorded.
        handler.store(Collections.<ChangedRecoder>emptyList());
        handler.store(null);
        assertEquals(0, updates.size());
        // A non-empty list reaches update once, equal to the list that transform returned.
        handler.store(kept);
        assertEquals(Collections.singletonList(kept), updates);
    }
}

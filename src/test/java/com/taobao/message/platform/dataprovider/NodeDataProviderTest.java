/*
 * Runs NodeDataProvider with a lambda that calls each submitted runnable at once, so its work
 * happens on the test thread. The first test passes a page holding one proxied ContentNode
 * straight to the inner LocalPriorityDataProcessor. It checks that the listener gets that node's
 * code as a one-element list. The second test calls loadMore twice against an IChatInfo whose
 * node-code lookup reports an error. It checks that each call reaches the listener's onError.
 */
package com.taobao.message.platform.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.msgboxtree.task.action.data.ListResult;
import com.taobao.message.msgboxtree.tree.ContentNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The session list's page (the type-3 task's ListResult) reaches the list's listener as the sessions' codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NodeDataProviderTest {

    @Test
    public void localPageOfSessionsReachesTheListener() {
        Code code = new Code("session-1");
        // The proxy answers getNodeCode with the test code and every boolean-returning method with
        // false, since returning null for a primitive return type would throw on unboxing. Every
        // other method gets null.
        ContentNode node = (ContentNode) Proxy.newProxyInstance(ContentNode.class.getClassLoader(),
                new Class<?>[]{ContentNode.class},
                (proxy, method, args) -> method.getName().equals("getNodeCode") ? code
                        : method.getReturnType() == boolean.class ? (Object) false : null);
        ListResult page = new ListResult();
        page.setData(Collections.singletonList(node));
        List<List<Code>> received = new ArrayList<>();

        // The final lambda runs each runnable inline, so processing is finished when onData
        // returns, except for anything posted to the main looper.
        NodeDataProvider provider = new NodeDataProvider("1001", null, 1, 0, runnable -> runnable.run());
        provider.new LocalPriorityDataProcessor(new GetResultListener<List<Code>, Void>() {
            public void onSuccess(List<Code> content, Void data) { received.add(content); }
            public void onError(String errorCode, String errorMsg, Void data) { }
        }).onData(page, new DataInfo(0));
        // Drains the main looper so any delivery posted there has reached the listener before the
        // assert.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one delivery is expected, and it is a list holding only the proxied node's code.
        assertEquals(Collections.singletonList(Collections.singletonList(code)), received);
    }

    @Test
    public void aLoadMoreWhoseNodeCodeLookupFailedLeavesTheNextOneRunning() {
        IChatInfo noCode = (IChatInfo) Proxy.newProxyInstance(IChatInfo.class.getClassLoader(),
                new Class<?>[]{IChatInfo.class}, (proxy, method, args) -> {
                    // Only a getNodeCode call made with arguments is treated as the asynchronous
                    // lookup. Its first argument is cast to the listener and failed with no_code
                    // before the call returns.
                    if (method.getName().equals("getNodeCode") && args != null) {
                        ((GetResultListener<?, ?>) args[0]).onError("no_code", "no node code", null);
                    }
                    return null;
                });
        List<String> errors = new ArrayList<>();
        GetResultListener<List<Code>, Void> listener = new GetResultListener<List<Code>, Void>() {
            public void onSuccess(List<Code> content, Void data) { }
            public void onError(String errorCode, String errorMsg, Void data) { errors.add(errorCode); }
        };

        NodeDataProvider provider = new NodeDataProvider("1001", noCode, 1, 2, runnable -> runnable.run());
        // The second loadMore must still run its own lookup. Two no_code errors show that the
        // first failed lookup did not block the next one.
        provider.loadMore(listener, true, null);
        provider.loadMore(listener, true, null);

        assertEquals(Arrays.asList("no_code", "no_code"), errors);
    }
}

package com.taobao.message.platform.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.type.FetchType;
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

/** The shown list (getDataList) gets the data list's changes in the order they were made, whichever thread made them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataManagerTest {

    @Test
    public void aMainThreadAddAfterAWorkersRemovalsIsShownAfterThem() throws Exception {
        DataManager manager = new DataManager("1001");
        manager.addData(new ArrayList<>(Arrays.asList(node("a", 1), node("b", 2), node("c", 3))), FetchType.FetchTypeOld);
        Thread worker = new Thread(() -> {
            manager.removeData(0);
            manager.removeData(0);
        });
        worker.start();
        worker.join();

        manager.addData(new ArrayList<>(Collections.singletonList(node("d", 4))), FetchType.FetchTypeNew);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("c", "d"), codes(manager.getNodeList()));
        assertEquals(codes(manager.getNodeList()), codes(manager.getDataList()));
    }

    private static ContentNode node(String id, long sortKey) {
        Code code = new Code(id);
        return (ContentNode) Proxy.newProxyInstance(ContentNode.class.getClassLoader(), new Class<?>[]{ContentNode.class},
                (proxy, method, args) -> method.getName().equals("getNodeCode") ? code
                        : method.getName().equals("getSortKey") ? (Object) sortKey
                        : method.getName().equals("equals") ? (Object) (proxy == args[0])
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy)
                        : method.getReturnType() == boolean.class ? (Object) false : null);
    }

    private static List<String> codes(List<ContentNode> nodes) {
        List<String> codes = new ArrayList<>();
        for (ContentNode node : nodes) {
            codes.add(node.getNodeCode().getId());
        }
        return codes;
    }
}

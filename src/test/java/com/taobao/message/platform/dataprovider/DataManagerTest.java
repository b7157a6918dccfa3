/*
 * Tests DataManager, which keeps a node list (getNodeList) alongside a shown data list
 * (getDataList). The nodes are proxies built by node(): they are identified by code, ordered by
 * sort key and compared by identity. Their setDoData call lets a test hook into the conversion for
 * the shown list. The tests change the data from the main thread and from workers, and idle the
 * main looper before comparing both lists. A final test checks that a code repeated within one
 * batch is listed once.
 */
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The shown list (getDataList) gets the data list's changes in the order they were made, whichever thread made them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataManagerTest {

    @Test
    public void aMainThreadAddAfterAWorkersRemovalsIsShownAfterThem() throws Exception {
        DataManager manager = new DataManager("1001");
        // Adds a, b and c with sort keys 1 to 3 as older data. The two removals at index 0 below
        // leave only c, so a and b come first in the list.
        manager.addData(new ArrayList<>(Arrays.asList(node("a", 1), node("b", 2), node("c", 3))), FetchType.FetchTypeOld);
        Thread worker = new Thread(() -> {
            manager.removeData(0);
            manager.removeData(0);
        });
        // join() makes sure both removals are done before the main thread adds d.
        worker.start();
        worker.join();

        manager.addData(new ArrayList<>(Collections.singletonList(node("d", 4))), FetchType.FetchTypeNew);
        // Runs the work queued on the main looper, so the shown list has received every change
        // before the comparison.
        shadowOf(Looper.getMainLooper()).idle();

        // Both lists must read c, d, because the worker's removals come before the later add made
        // on the main thread.
        assertEquals(Arrays.asList("c", "d"), codes(manager.getNodeList()));
        assertEquals(codes(manager.getNodeList()), codes(manager.getDataList()));
    }

    @Test
    public void aWorkersUpdateMadeWhileAnotherWorkersAddIsStillConvertingIsShownAfterIt() throws Exception {
        DataManager manager = new DataManager("1001");
        // adding opens once the add's conversion has started. updateConverted opens when the
        // update's conversion runs, and the add's conversion waits on it for at most one second.
        CountDownLatch adding = new CountDownLatch(1);
        CountDownLatch updateConverted = new CountDownLatch(1);
        // The add's node is still being converted for the shown list when the update is made.
        Thread add = new Thread(() -> manager.addData(new ArrayList<>(Collections.singletonList(node("a", 1, () -> {
            adding.countDown();
            try {
                updateConverted.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }))), FetchType.FetchTypeNew));
        add.start();
        adding.await();
        // A second node with the same code a is added from another thread while the first add is
        // still converting. Its conversion releases the waiting add.
        Thread update = new Thread(() -> manager.addData(new ArrayList<>(Collections.singletonList(node("a", 1, updateConverted::countDown))),
                FetchType.FetchTypeNew));
        update.start();
        // Both threads are joined before idling, so every change has been made and only the
        // main-looper delivery remains.
        add.join();
        update.join();
        shadowOf(Looper.getMainLooper()).idle();

        // The two nodes share code a, so the shown list holds a single entry.
        assertEquals(Collections.singletonList("a"), codes(manager.getDataList()));
        // Nodes compare by identity, so the shown entry must be the very object that the node list
        // holds.
        assertEquals(manager.getNodeList().get(0), manager.getDataList().get(0));
    }

    @Test
    public void aBatchHoldingOneCodeTwiceListsItOnce() {
        DataManager manager = new DataManager("1001");
        ContentNode later = node("a", 1);
        // Two distinct nodes with code a are added in one batch, and the later one must be the one
        // kept.
        manager.addData(new ArrayList<>(Arrays.asList(node("a", 1), later)), FetchType.FetchTypeNew);

        assertEquals(Collections.singletonList("a"), codes(manager.getNodeList()));
        assertEquals(later, manager.getNodeList().get(0));
    }

    private static ContentNode node(String id, long sortKey) {
        return node(id, sortKey, () -> { });
    }

    /** A node with the given code and sort key; onConvert runs when the shown list's converter sets its data. */
    private static ContentNode node(String id, long sortKey, Runnable onConvert) {
        Code code = new Code(id);
        // Handles getNodeCode, setDoData, getSortKey, equals and hashCode itself. equals and
        // hashCode go by proxy identity, so two nodes with one code are still different objects.
        // Any other method with a boolean result returns false, and all other methods return null.
        return (ContentNode) Proxy.newProxyInstance(ContentNode.class.getClassLoader(), new Class<?>[]{ContentNode.class},
                (proxy, method, args) -> method.getName().equals("getNodeCode") ? code
                        : method.getName().equals("setDoData") ? runAndReturnNull(onConvert)
                        : method.getName().equals("getSortKey") ? (Object) sortKey
                        : method.getName().equals("equals") ? (Object) (proxy == args[0])
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy)
                        : method.getReturnType() == boolean.class ? (Object) false : null);
    }

    /**
     * Lets the conversion hook run inside the conditional expression above, which needs a value to
     * return.
     */
    private static Object runAndReturnNull(Runnable action) {
        action.run();
        return null;
    }

    /**
     * Maps nodes to their code ids in list order, so that lists can be compared as strings.
     */
    private static List<String> codes(List<ContentNode> nodes) {
        List<String> codes = new ArrayList<>();
        for (ContentNode node : nodes) {
            codes.add(node.getNodeCode().getId());
        }
        return codes;
    }
}

/*
 * Serialises one node-page initialisation at a time through a shared flag guarded by the sync
 * lock, and keeps each node's paging position in KVStore. tryInit claims the flag and onCompleted
 * releases it, so every successful tryInit needs a matching onCompleted. The cursor and the
 * next-from-session-list token are stored under keys built from the identifier and the Code's
 * string form.
 */
package com.taobao.message.msgboxtree.task;

import com.taobao.message.common.code.Code;
import com.taobao.message.kit.util.KVStore;
import com.taobao.message.kit.util.ValueUtil;

public class InitNodePageHelper {
    private static Object sync = new Object();
    private static boolean isIniting;
    /**
     * Returns true only when the caller now owns the flag. If another caller holds it, this waits
     * once for up to 60 seconds and returns false if the flag is still set.
     */
    public static final synchronized boolean tryInit(String identifier, long cursor) {
        synchronized (sync) {
            if(isIniting){
                try {
                    // wait releases sync so that onCompleted can take it and call notifyAll.
                    sync.wait(60000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The flag is checked again after waking, because the timeout can expire while the
            // other initialisation is still running.
            if(isIniting){
                return false;
            }else {
                isIniting = true;
                return true;
            }

        }
    }

    /**
     * Clears the flag and wakes every caller waiting in tryInit.
     */
    public static void onCompleted(){
        synchronized (sync){
            isIniting = false;
            sync.notifyAll();
        }
    }

    public static void putInitNodeCursor(String identifier, Code code, long cursor){
        KVStore.addStringKV(getNodeCursorKey(identifier, code),String.valueOf(cursor));
    }

    public static long getInitNodeCursor(String identifier, Code code){
        String v = KVStore.getStringKV(getNodeCursorKey(identifier, code));
        return ValueUtil.getLong(v);
    }

    public static void putInitNodeNextFromSessionList(String identifier, Code code, String next){
        KVStore.addStringKV(getNodeNextFromSessionListKey(identifier, code),next);
    }

    public static String getInitNodeNextFromSessionList(String identifier, Code code){
        return KVStore.getStringKV(getNodeNextFromSessionListKey(identifier, code));
    }

    /**
     * For example, identifier "u1" and a Code whose toString is "c" give
     * "init_node_page_cursor_u1_c".
     */
    private static String getNodeCursorKey(String identifier, Code code){
        return String.format("init_node_page_cursor_%s_%s", identifier, code.toString());
    }

    private static String getNodeNextFromSessionListKey(String identifier, Code code){
        return String.format("init_node_page_nextFromSessionList_%s_%s", identifier, code.toString());
    }
}

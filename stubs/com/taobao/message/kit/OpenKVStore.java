// Stand-in for the messaging SDK (outside code that no registry serves): OpenKVStore, with only what the app calls.
package com.taobao.message.kit;

public class OpenKVStore {
    public static String getStringKV(String p0) { return null; }
    public static void addStringKV(String p0, String p1) { }
    public static void removeKey(String p0) { }
}

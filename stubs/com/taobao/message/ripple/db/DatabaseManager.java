// Stand-in for the messaging SDK (outside code that no registry serves): DatabaseManager, with only what the app calls.
package com.taobao.message.ripple.db;

public class DatabaseManager {
    private static final DatabaseManager INSTANCE = new DatabaseManager();
    public static DatabaseManager getInstance(String p0) { return INSTANCE; }

    public Object getSession() { return null; }
}

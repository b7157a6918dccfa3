// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): a_2, with only what the app calls.
package com.taobao.android.dinamicx.videoc.expose.core;

public class a_2 {
    public static class a_3 {
    }
    public void start() { }
    public void stop() { }
    public void start(String key) { }
    public void stop(String key) { }
}

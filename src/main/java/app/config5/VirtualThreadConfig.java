/*
 * Holds a single deprecated public string constant in a final class.
 */
package app.config5;

public final class VirtualThreadConfig {
    @Deprecated
    public static final String VIRTUAL_THREAD_NAME = "com.taobao.taobao.virtualthread";
}

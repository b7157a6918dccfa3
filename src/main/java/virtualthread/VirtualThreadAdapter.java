/*
 * Holds one deprecated constant naming the virtual-thread adapter.
 */
package virtualthread;

public final class VirtualThreadAdapter {
  /** 适配器名字 */
  @Deprecated
  public static final String adapterName = "com.taobao.android.virtual_thread.adapter";
}

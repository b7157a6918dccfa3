/*
 * Extends l0_2 with weak references to a container engine and a widget node.
 */
package app.container;

import com.taobao.android.dinamicx.l0_2;

import java.lang.ref.WeakReference;

public class ModelReference extends l0_2 {

  public WeakReference<ContainerEngine> containerRef;
  public WeakReference<WidgetNode> modelRef;
}

/*
 * Keeps one process-wide map from view type string to handler. A static initializer fills it with
 * four built-in renders, and findHandler returns null for an unknown type.
 */
package app.container;

import app.elnolix.LinearLayoutRender;
import app.elnolix.StickyLayoutRender;
import app.elnolix.TabContentRender;
import app.elnolix.WaterfallLayoutRender;
import app.viewtype.ViewTypeHandler;
import com.taobao.android.dxcontainer.IDXContainerRecyclerViewInterface;

import java.util.HashMap;
import java.util.Map;

public class ViewTypeRegistry {

  /**
   * Static and shared by all callers; the map is a plain HashMap with no synchronization.
   */
  public static Map<String, ViewTypeHandler> handlers = new HashMap<String, ViewTypeHandler>();
  public static IDXContainerRecyclerViewInterface recyclerInterface;
  public static boolean initialized;

  public static ViewTypeHandler findHandler(String str) {
    return handlers.get(str);
  }

  public static IDXContainerRecyclerViewInterface getRecyclerInterface() {
    return recyclerInterface;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  public static void putHandler(ViewTypeHandler handler) {
    if (handler != null) {
      // The key is the handler's own getType(), so a later handler with the same type replaces the
      // earlier one, including a built-in.
      handlers.put(handler.getType(), handler);
    }
  }

  public static void registerHandler(ViewTypeHandler handler) {
    putHandler(handler);
  }

  static {
    // Runs once, when the class is first loaded, so the built-ins are in place before any lookup.
    putHandler(new LinearLayoutRender());
    putHandler(new StickyLayoutRender());
    putHandler(new WaterfallLayoutRender());
    putHandler(new TabContentRender());
  }
}

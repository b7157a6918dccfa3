/*
 * Holds the container engine's settings: an app monitor, an enabled flag and a recycler view
 * interface. They are set through a fluent Builder, whose setters return the builder, and copied
 * into the config by build.
 */
package app.container;

import com.taobao.android.dxcontainer.IDXContainerAppMonitor;
import com.taobao.android.dxcontainer.IDXContainerRecyclerViewInterface;

public final class EngineConfig {

  public IDXContainerAppMonitor appMonitor;
  public boolean enabled;
  public IDXContainerRecyclerViewInterface recyclerInterface;

  /**
   * Values are copied at construction, so changing the builder afterwards does not affect a config
   * that was already built.
   */
  public EngineConfig(Builder builder) {
    this.recyclerInterface = Builder.getRecyclerInterface(builder);
    this.appMonitor = builder.appMonitor;
    this.enabled = Builder.isEnabled(builder);
  }

  public static final class Builder {

    public IDXContainerAppMonitor appMonitor;
    /**
     * Defaults to false if setEnabled is never called; the monitor and interface default to null.
     */
    public boolean enabled;
    public IDXContainerRecyclerViewInterface recyclerInterface;

    public EngineConfig build() {
      return new EngineConfig(this);
    }

    public Builder setAppMonitor(IDXContainerAppMonitor monitor) {
      this.appMonitor = monitor;
      return this;
    }

    public Builder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public Builder setRecyclerInterface(IDXContainerRecyclerViewInterface recyclerViewInterface) {
      this.recyclerInterface = recyclerViewInterface;
      return this;
    }

    /**
     * Static accessors take the builder as an argument instead of acting on the instance.
     */
    public static IDXContainerRecyclerViewInterface getRecyclerInterface(EngineConfig.Builder builder) {
      return builder.recyclerInterface;
    }

    public static boolean isEnabled(EngineConfig.Builder builder) {
      return builder.enabled;
    }
  }
}

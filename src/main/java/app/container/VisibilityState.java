/*
 * Holds two independent flags, visible and enabled, both false until set.
 */
package app.container;

public class VisibilityState {

  public boolean enabled;
  public boolean visible;

  public boolean isVisible() {
    return visible;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}

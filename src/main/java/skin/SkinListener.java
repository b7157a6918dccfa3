/*
 * Base for skin callbacks. setEnabled calls onEnable or onDisable only when the flag actually
 * changes, and differsFrom tells whether a given state would cause such a change.
 */
package skin;

public abstract class SkinListener {

    public boolean enabled = false;

    public void setEnabled(boolean enabled) {
        if(this.enabled != enabled) {
            this.enabled = enabled;
            if(enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public boolean differsFrom(boolean expected) {
        return this.enabled != expected;
    }

    abstract public void onEnable();
    abstract public void onDisable();

}

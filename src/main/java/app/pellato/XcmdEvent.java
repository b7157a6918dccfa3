/*
 * Holds one dispatched command string; all listeners share the instance, so setValue changes what
 * later listeners see.
 */
package app.pellato;

public class XcmdEvent {
    public String value;

    public XcmdEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Holds one key/value string pair, readable and writable both through public fields and through
 * accessor methods.
 */
package app.chat.tpc;

public class AttributeInfo {
    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

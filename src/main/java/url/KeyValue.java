/*
 * Mutable pair of a string key and value in public fields.
 */
package url;

public class KeyValue {
    public String key;
    public String value;
    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}

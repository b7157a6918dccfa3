/*
 * Generic mutable holder for a value, with an index, a message and a loaded flag.
 */
package app.logsettings;

public class ValueHolder<T> {
    public int index = -1;
    public String message = "";
    public boolean loaded = false;
    public T value;
}

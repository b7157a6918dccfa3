/*
 * Holds a numeric code and a text message as two public mutable fields.
 */
package app.base;

public class Record {
    public int code;
    public String message;
}

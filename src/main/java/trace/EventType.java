/*
 * Sixteen short codes, 1 to 16 in declaration order, each naming one trace event type.
 */
package trace;

/** The type codes of the trace events, one each. */
public class EventType {
    /**
     * Every code is distinct; a new type needs an unused value, such as 17, or two types would
     * share a code.
     */
    public static final short FIVE_METRICS = 1;
    public static final short FLAG_TEXT = 2;
    public static final short FLOAT_RAW = 3;
    public static final short FLOAT_SUBCLASS = 4;
    public static final short FLOAT_TIMED = 5;
    public static final short LABELED_METRICS = 6;
    public static final short POINT = 7;
    public static final short TEXT = 8;
    public static final short TIMED_EVENT_A = 9;
    public static final short TIMED_EVENT_B = 10;
    public static final short TIMED_EVENT_E = 11;
    public static final short TIMED_EVENT_F = 12;
    public static final short TIMED_EVENT_H = 13;
    public static final short TIMED_EVENT_I = 14;
    public static final short TIMED_EVENT_J = 15;
    public static final short TIMED_EVENT_Q = 16;
}

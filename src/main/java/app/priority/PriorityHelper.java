/*
 * Turns a priority into a nice value by integer division by 20, clamped to -20..19, inside a
 * Trace2 begin/end pair.
 */
package app.priority;

import app.trace.Trace2;

public class PriorityHelper {
    public static int getNiceValue(int priority) {
        Trace2.begin("Priority getNiceValue");
        // Division truncates toward zero, so 25 gives 1, and -500 gives -25, which the next check
        // clamps to -20.
        int niceValue = priority / 20;
        if (niceValue < -20) {
            niceValue = -20;
        }
        if (niceValue > 19) {
            niceValue = 19;
        }
        Trace2.end();
        return niceValue;
    }
}

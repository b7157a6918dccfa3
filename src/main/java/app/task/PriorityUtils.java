/*
 * Treats priorities above 3 as high: 4 gives true, 3 gives false.
 */
package app.task;

public class PriorityUtils {
    public static boolean isHighPriority(int priority){
        return priority > 3;
    }
}

/*
 * Holds one global switch, enabled, which starts as false.
 */
package monitor.threads;

public class MonitorFlags {
	public static boolean enabled;
}

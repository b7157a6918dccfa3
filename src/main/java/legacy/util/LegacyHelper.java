/*
 * A deprecated holder whose single static method does nothing.
 */
package legacy.util;

@Deprecated
public class LegacyHelper {
    public static void runLegacy() {
    }
}

/*
 * An empty final class that only inherits its parent's members.
 */
package app.config4;

public final class DefaultAppConfig extends CoroutineSuspendUtil {
}

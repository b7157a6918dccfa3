package app.range;

/**
 * Base of {@link RangeExtensions}; callers use nothing of it.
 */
public class RangeExtensionsBase {
}

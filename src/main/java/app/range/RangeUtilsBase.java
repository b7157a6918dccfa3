package app.range;

/**
 * Base of {@link RangeUtils}; callers use nothing of it.
 */
public class RangeUtilsBase {
}

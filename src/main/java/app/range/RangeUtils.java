/*
 * Declares a final subclass of RangeUtilsBase that adds no members.
 */
package app.range;

public final class RangeUtils extends RangeUtilsBase {
}

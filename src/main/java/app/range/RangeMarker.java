/*
 * Declares a final class with no fields or methods of its own.
 */
package app.range;

public final class RangeMarker {
}

/*
 * Declares a final subclass of RangeExtensionsBase that adds no members.
 */
package app.range;

public final class RangeExtensions extends RangeExtensionsBase {
}

/*
 * Declares an empty class with no fields or methods.
 */
package app.widget2;

public class EmptyMarker {
}

/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package app.deeplink;

public class DeeplinkPlaceholder {
}

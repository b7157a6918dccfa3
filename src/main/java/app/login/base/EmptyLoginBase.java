/*
 * Declares an empty class with no fields or methods of its own.
 */
package app.login.base;

public class EmptyLoginBase {
}

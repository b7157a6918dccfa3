/*
 * Declares a class with no fields or methods.
 */
package app.bundle;

public class BundleHolder {
}

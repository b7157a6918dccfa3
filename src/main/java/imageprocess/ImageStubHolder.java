/*
 * Declares an empty public class with no fields or methods.
 */
package imageprocess;

public class ImageStubHolder {
}

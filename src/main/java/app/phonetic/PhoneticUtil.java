/*
 * Declares an empty class with no fields or methods.
 */
package app.phonetic;

public class PhoneticUtil {
}

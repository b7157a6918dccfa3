/*
 * Declares an empty public class with no fields or methods.
 */
package profile.ui;

public class ProfileStub {
}

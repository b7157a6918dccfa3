/*
 * Declares an empty public class with no fields or methods.
 */
package message;

public class MessageTag {
}

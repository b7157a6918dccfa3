/*
 * Holds a public array of twelve message type names and an empty nested constants class.
 */
package message;

public class MessageTypes {
    public static final String[] typeNames = new String[]{"image", "audio", "video", "rich", "text", "feed", "notice", "expression", "business", "system", "bubble_error", "error"};

    public static final class TypeConstants {}
}

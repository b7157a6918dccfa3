/*
 * A ResponseMessage that adds only parse2, a static factory wrapping its constructor.
 */
package app.dorlatra.message;

public class ParsedMessage extends ResponseMessage {
    public ParsedMessage(String responseJson) {
        super(responseJson);
    }

    public static ParsedMessage parse2(String json) {
        return new ParsedMessage(json);
    }
}

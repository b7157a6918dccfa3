/*
 * A ResponseMessage that adds nothing beyond its parsing constructor.
 */
package app.dorlatra.message;

public class PlainResponse extends ResponseMessage {
    public PlainResponse(String responseJson) {
        super(responseJson);
    }
}

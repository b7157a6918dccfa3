package socket;

/**
 * Where the remote debugger's web socket is.
 */
public class WebSocketInfo {
    private final String url;

    public WebSocketInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

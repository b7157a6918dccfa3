package app.http.body;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

/**
 * A contents of an HTTP request or response.
 */
public abstract class RequestBody2 {
    /**
     * Returns the Content-Type header for this body.
     */
    public abstract String contentType();

    /**
     * Returns the number of bytes that will be written to {@code stream} in a call to {@link
     * #writeTo}, or -1 if that count is unknown.
     */
    public long contentLength() {
        return -1;
    }

    /**
     * Writes the content of this request to {@code stream}.
     */
    public abstract void writeTo(OutputStream stream) throws IOException;

    /**
     * Captures the array by reference, so later changes to it change what writeTo writes.
     * mediaType is returned exactly as given.
     */
    public static RequestBody2 create(final String mediaType, final byte content[]) throws Exception {
        // A null content fails here, when the body is created, rather than later at write time.
        Objects.requireNonNull(content, "content == null");
        return new RequestBody2() {
            @Override
            public String contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // The length is known here, so this overrides the -1 default.
                return content.length;
            }

            @Override
            public void writeTo(OutputStream stream) throws IOException {
                stream.write(content);
            }
        };
    }

}

/*
 * Builds CancellationException instances that carry a cause, since that exception type has no
 * constructor taking one.
 */
package cancellation;

import java.util.concurrent.CancellationException;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class CancellationExceptions {
    @SinceKotlin(
            version = "1.4"
    )
    @InlineOnly
    public static final CancellationException newCancellationException(String message, Throwable cause) {
        CancellationException exception = new CancellationException(message);
        // initCause works here because the message-only constructor leaves the cause unset.
        exception.initCause(cause);
        return exception;
    }

    @SinceKotlin(
            version = "1.4"
    )
    @InlineOnly
    public static final CancellationException fromCause(Throwable cause) {
        // A null cause gives a null message, and the cause stays null.
        CancellationException exception = new CancellationException(cause != null ? cause.toString() : null);
        exception.initCause(cause);
        return exception;
    }

    @SinceKotlin(
            version = "1.4"
    )
    public static void noOp() {
    }
}

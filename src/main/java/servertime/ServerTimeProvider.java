package servertime;

/** The server's time as the app knows it. */
public final class ServerTimeProvider {
    private ServerTimeProvider() {
    }

    /** Seconds since the epoch; no correction from a server answer is kept here, so this is the device clock. */
    public static long getServerTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }
}

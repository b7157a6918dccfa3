package pending;

/**
 * The page a mix engine render is waiting for; the engine clears it when it creates the next render.
 */
public class PendingPageHolder {
    public static volatile Object pendingPage;
}

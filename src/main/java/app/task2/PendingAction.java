package app.task2;

/**
 * Plain holder that pairs an int code and a label with the Runnable to run.
 */
public class PendingAction {
    public int code;
    public String label;
    public Runnable action;

    public PendingAction(int code, String label, Runnable action) {
        this.code = code;
        this.label = label;
        this.action = action;
    }
}

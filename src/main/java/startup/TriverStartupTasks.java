package startup;

/**
 * The mini-app kit's start-up work, run once when the container first starts. The tree names no
 * task of its own here, so a run only records that start-up has happened.
 */
public class TriverStartupTasks {
    private static volatile boolean done;

    public static void run() {
        done = true;
    }
}

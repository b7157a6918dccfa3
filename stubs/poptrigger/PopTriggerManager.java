// Stand-in for the PopLayer pop-up SDK (outside code that no registry serves): its trigger manager, with only what the app calls.
package poptrigger;

public class PopTriggerManager {
    private static final PopTriggerManager INSTANCE = new PopTriggerManager();

    private boolean passiveAccepting;

    public static PopTriggerManager getInstance() {
        return INSTANCE;
    }

    public void passiveAccept(boolean accept) {
        passiveAccepting = accept;
    }
}

package in.srain.cube.views.ptr;

/**
 * Stand-in for the pull-to-refresh library's completion hook: the frame hands it the rest of
 * the completion, runs it, and the completion goes on when the hook calls resume().
 */
public abstract class PtrUIHandlerHook implements Runnable {

    private Runnable resumeAction;

    public void takeOver(Runnable resumeAction) {
        this.resumeAction = resumeAction;
        run();
    }

    public void resume() {
        Runnable action = resumeAction;
        resumeAction = null;
        if (action != null) {
            action.run();
        }
    }

    public void reset() {
        resumeAction = null;
    }
}

package app.preload;

/**
 * Registered by PreloadRegistry only; what it would load ahead the tree doesn't show, so it does no
 * work and yields no result, as ProcessPreloadJob does.
 */
public class CloseAppPreloadJob extends ProcessPreloadJob {
    @Override
    public String getJobName() {
        return "CloseAppPreloadJob";
    }
}

package snapshot;

/**
 * A template page's snapshot, as its data text, kept by the preload scheduler for the page to
 * show before its render is ready.
 */
public class TemplateSnapshot {
    private final String data;

    public TemplateSnapshot(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}

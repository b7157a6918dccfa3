/*
 * Tracking event for saving a draft, reported under the name save_draft.
 */
package app.product.track;

public class SaveDraftTrack extends ProductTrackEvent {


    public static SaveDraftTrack create() {
        return new SaveDraftTrack();
    }

    @Override
    public String getEventName() {
        return "save_draft";
    }
}

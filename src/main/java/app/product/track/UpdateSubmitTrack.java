/*
 * Tracking event for an update submit, reported under the name update_submit.
 */
package app.product.track;

public class UpdateSubmitTrack extends ProductTrackEvent {



    public static UpdateSubmitTrack create() {
        return new UpdateSubmitTrack();
    }

    @Override
    public String getEventName() {
        return "update_submit";
    }

}

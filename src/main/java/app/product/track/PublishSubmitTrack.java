/*
 * Tracking event for a publish submit, reported under the name publish_submit.
 */
package app.product.track;

public class PublishSubmitTrack extends ProductTrackEvent {



    public static PublishSubmitTrack create() {
        return new PublishSubmitTrack();
    }

    @Override
    public String getEventName() {
        return "publish_submit";
    }
}

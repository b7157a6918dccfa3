/*
 * Tracking event for update rendering, reported under the name update_render.
 */
package app.product.track;

public class UpdateRenderTrack extends ProductTrackEvent {


    public static UpdateRenderTrack create() {
        return new UpdateRenderTrack();
    }

    @Override
    public String getEventName() {
        return "update_render";
    }
}

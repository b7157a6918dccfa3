/*
 * Tracking event for publish rendering, reported under the name publish_render.
 */
package app.product.track;

public class PublishRenderTrack extends ProductTrackEvent {



    public static PublishRenderTrack create() {
        return new PublishRenderTrack();
    }

    @Override
    public String getEventName() {
        return "publish_render";
    }
}

/*
 * Tracking event for an image upload, reported under the name image_upload.
 */
package app.product.track;

public class ImageUploadTrack extends ProductTrackEvent {

    public static ImageUploadTrack create() {
        return new ImageUploadTrack();
    }

    @Override
    public String getEventName() {
        return "image_upload";
    }
}

/*
 * Tracking event for smart category, reported under the name smart_category.
 */
package app.product.track;

public class SmartCategoryTrack extends ProductTrackEvent {


    public static SmartCategoryTrack create() {
        return new SmartCategoryTrack();
    }

    @Override
    public String getEventName() {
        return "smart_category";
    }
}

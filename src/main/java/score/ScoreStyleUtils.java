package score;

/**
 * Colours of a product's content-score label by score type ("poor", "toBeImprove", "qualified",
 * "excellent", "top", matched ignoring case), as colour strings for the product list's DX cards:
 * the same colours the optimize screens use, the background a light tint of the text colour.
 * An unknown or missing type gives the neutral grey.
 */
public final class ScoreStyleUtils {

    private ScoreStyleUtils() {
    }

    private static String baseColor(String type) {
        if ("poor".equalsIgnoreCase(type)) {
            return "F44336";
        } else if ("toBeImprove".equalsIgnoreCase(type)) {
            return "FF9900";
        } else if ("qualified".equalsIgnoreCase(type) || "top".equalsIgnoreCase(type)) {
            return "1A71FF";
        } else if ("excellent".equalsIgnoreCase(type)) {
            return "2BB673";
        }
        return "858B9C";
    }

    public static String getTextColor(String type) {
        return "#" + baseColor(type);
    }

    public static String getBackgroundColor(String type) {
        return "#1A" + baseColor(type);
    }
}

package geo;

/** Coordinates for the 2D map SDK, which keeps them to the microdegree. */
public final class CoordinateConverter {
    private CoordinateConverter() {
    }

    public static double convertLatitude(double latitude) {
        return Math.round(latitude * 1e6) / 1e6;
    }

    public static double convertLongitude(double longitude) {
        return Math.round(longitude * 1e6) / 1e6;
    }
}

package geo;

/** A plain latitude/longitude pair, filled in by the map projection and the location client. */
public class LatLng2 {
    public double latitude;
    public double longitude;

    public LatLng2() {
    }

    public LatLng2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

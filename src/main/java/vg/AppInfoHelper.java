package vg;

/** Monitor records of the file broker's image uploads. */
public class AppInfoHelper {

    public static UploadRecord newRecord() {
        return new UploadRecord("uploadImages");
    }
}

package vg;

/** Monitor records of the file broker's profile file uploads. */
public class MtopConfigImpl {

    public static UploadRecord newRecord() {
        return new UploadRecord("uploadProfileFiles");
    }
}

package vg;

/** Monitor records of the file broker's file uploads. */
public class AliyunOssTokenManager {

    public static UploadRecord newRecord() {
        return new UploadRecord("uploadFiles");
    }
}

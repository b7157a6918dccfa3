/*
 * A relative upload directory built with the platform separator, giving zmdap/upload on Android.
 */
package app.calralin;

import java.io.File;

public class UploadPaths {
    public static final String uploadDir= "zmdap" + File.separatorChar + "upload";
}

package fileutil;

import app.web.DomainWhitelist;

/**
 * Guards the file paths a page hands to a native file call.
 */
public class PathGuard {

    /** True when the path is empty or climbs out of its folder through a ".." segment. */
    public static boolean isRestricted(String path) {
        return !DomainWhitelist.isValidFilePath(path);
    }
}

// Stand-in for the live-room SDK (outside code that no registry serves): the avatar address of a user. The
// avatar service's address is not known here, so a user has none.
package common.live.sdk.core.util;

public class AvatarUtils {
    public static String getAvatarUrl(long userId) {
        return null;
    }
}

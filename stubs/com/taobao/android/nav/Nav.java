// Stand-in for the Nav router SDK (outside code that no registry serves): Nav, with only what the app calls.
package com.taobao.android.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public interface Nav {
    public interface NavPreprocessor {
        boolean beforeNavTo(Intent intent);
    }
    /** The same router as from(context), under the name the obfuscated callers use. */
    public static Nav f(Context p0) { return from(p0); }
    /** A router over the given context: toUri opens the URL with the system's view intent. */
    public static Nav from(final Object p0) {
        return new Nav() {
            @Override
            public boolean toUri(String url) {
                if (!(p0 instanceof Context) || url == null) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!(p0 instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    ((Context) p0).startActivity(intent);
                    return true;
                } catch (android.content.ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }

    boolean toUri(String url);

    /** A routing option of the SDK; the stand-in routes every URL the same way, so it is this router. */
    default Nav d() {
        return this;
    }

    /** toUri under the name the obfuscated callers use. */
    default boolean V(String url) {
        return toUri(url);
    }
}

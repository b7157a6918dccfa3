package shared.media.capture.session.context;

import android.content.Context;

/**
 * Gives the capture session's Android context to the parts that need one.
 */
public interface ContextProvider {
    Context getContext();
}

package dinamic;

import android.view.View;

/**
 * A named event of the legacy template layer: bound to a view first, then handled when it fires.
 */
public abstract class EventHandler {
    public void prepareBindEvent(View view, Object eventData, Object otherInfo) {
    }

    public void handleEvent(View view, Object data) {
    }
}

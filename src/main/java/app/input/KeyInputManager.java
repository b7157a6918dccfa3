package app.input;

import android.view.KeyEvent;

import app.message.holder.TextHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Hardware scanners that type like a keyboard: their keys are gathered here, and the text typed
 * before Enter is posted to the bus as a {@link TextHolder}. Scanners that broadcast instead post
 * through {@link #getBus()} themselves.
 */
public final class KeyInputManager {

    private static final KeyInputManager INSTANCE = new KeyInputManager();

    private final StringBuilder buffer = new StringBuilder();
    private EventBus bus;
    private KeyEvent lastSeen;

    public static KeyInputManager getInstance() {
        return INSTANCE;
    }

    public EventBus getBus() {
        return bus != null ? bus : EventBus.getDefault();
    }

    public void setBus(EventBus bus) {
        this.bus = bus;
    }

    /** Takes one key; true when it was the Enter that ended a scan, which is then posted. */
    public boolean handleKey(KeyEvent event) {
        // The same event can come through dispatchKeyEvent and then onKeyDown: count it once.
        if (event == null || event == lastSeen) {
            return false;
        }
        lastSeen = event;
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (buffer.length() == 0) {
                return false;
            }
            String text = buffer.toString();
            buffer.setLength(0);
            getBus().post(new TextHolder(text));
            return true;
        }
        int c = event.getUnicodeChar();
        if (c > 0 && !Character.isISOControl(c)) {
            buffer.append((char) c);
        }
        return false;
    }

    public void dispatchKey(KeyEvent event) {
        handleKey(event);
    }
}

package app.input;

import android.view.KeyEvent;

import org.greenrobot.eventbus.EventBus;

import app.message.holder.TextHolder;

/**
 * Takes the text a hardware (keyboard-wedge) scanner types as key events and the text scanner
 * broadcasts forward, and posts each scan as a {@link TextHolder} on the bus.
 */
public class KeyInputManager {

    private static final KeyInputManager INSTANCE = new KeyInputManager();

    private EventBus bus = EventBus.getDefault();
    private final StringBuilder buffer = new StringBuilder();

    public static KeyInputManager getInstance() {
        return INSTANCE;
    }

    public EventBus getBus() {
        return bus;
    }

    public void setBus(EventBus bus) {
        this.bus = bus;
    }

    /** Enter ending a typed scan posts the text and is consumed; any other key is left to the screen. */
    public boolean handleKey(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER || buffer.length() == 0) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            String text = buffer.toString();
            buffer.setLength(0);
            bus.post(new TextHolder(text));
        }
        return true;
    }

    /** Collects the printable character of a key press into the scan being typed. */
    public void dispatchKey(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        int c = event.getUnicodeChar();
        if (c > 0 && !Character.isISOControl(c)) {
            buffer.append((char) c);
        }
    }
}

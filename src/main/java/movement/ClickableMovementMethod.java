package movement;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Hands a tap on a clickable span of the text (a link of the HTML) to that span's own onClick. One
 * shared instance.
 */
public class ClickableMovementMethod extends LinkMovementMethod {

    public static ClickableMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }
        return instance;
    }
}

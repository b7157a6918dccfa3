/*
 * Wraps AlertDialog.Builder in a fluent builder that can also give the message text a movement
 * method. Title, message and buttons go straight to the platform builder. The movement method is
 * held aside and applied to the message view only when the dialog is shown.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.MovementMethod;
import android.widget.TextView;

/**
 * The app's plain alert dialogs: a title, a message and up to two buttons.
 */
public class AlertDialogs {

    public static class DialogBuilder {
        private final AlertDialog.Builder builder;
        /**
         * Stays null unless setMessageMovementMethod is called, and then create installs the show
         * listener.
         */
        private MovementMethod messageMovementMethod;

        public DialogBuilder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public DialogBuilder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** How the message reacts to touches, e.g. so that its links open. */
        public DialogBuilder setMessageMovementMethod(MovementMethod movementMethod) {
            messageMovementMethod = movementMethod;
            return this;
        }

        public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = builder.create();
            if (messageMovementMethod != null) {
                // The message TextView can only be looked up once the dialog is shown, so the
                // method is applied in the show listener. A caller that later sets its own show
                // listener replaces this one, and the movement method is then never applied.
                dialog.setOnShowListener(d -> {
                    TextView message = dialog.findViewById(android.R.id.message);
                    // findViewById may return null, and the guard skips the call in that case
                    // instead of crashing.
                    if (message != null) {
                        message.setMovementMethod(messageMovementMethod);
                    }
                });
            }
            return dialog;
        }
    }
}

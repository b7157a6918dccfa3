/*
 * Holds one string, and toString returns it raw, so the object concatenates as plain text.
 */
package text;

import androidx.annotation.NonNull;

public class TextValue {

    public final String value;

    public TextValue(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    public String getValue() {
        return value;
    }

    @NonNull
    @Override
    public String toString() {
        return value;
    }
}

/*
 * Wraps one string, readable through the public field or getText.
 */
package app.message.holder;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

/*
 * Reformats the text of the EditText that a subclass supplies after every edit, by passing it
 * through the shared NumberFormatter's filterInput and then moving the cursor by however much the
 * length changed.
 */
package product.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class FormattingTextWatcher implements TextWatcher {

    public final NumberFormatter formatter;

    public FormattingTextWatcher() {
        formatter = NumberFormatter.getInstance();
    }

    public abstract EditText getEditText();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        EditText editText = getEditText();
        if (editText == null) {
            return;
        }
        // The watcher is detached while setText runs so the rewrite does not call this method
        // again, and it is attached again at the end.
        editText.removeTextChangedListener(this);
        int messageLength = editText.getText().length();
        int cursorPosition = editText.getSelectionStart();
        String newText = formatter.filterInput(s.toString());
        editText.setText(newText);
        // For example, a cursor at 4 in 4 characters that become 5 moves to 5. A result of 0 or
        // past the end falls to the else branch.
        int newPosition = cursorPosition + editText.getText().length() - messageLength;
        if (newPosition > 0 && newPosition <= editText.getText().length()) {
            editText.setSelection(newPosition);
        } else {
            editText.setSelection(Math.max(editText.getText().length() - 1, 0));
        }
        editText.addTextChangedListener(this);
    }
}

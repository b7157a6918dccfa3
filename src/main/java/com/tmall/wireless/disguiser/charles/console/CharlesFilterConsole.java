/*
 * Shows a dialog with one text field and, on OK, passes the typed text to the filter callback;
 * cancel just closes it. setContext must be called before show, since the field and the dialog are
 * built from that context.
 */
package com.tmall.wireless.disguiser.charles.console;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Asks for the text the traffic console filters its calls by, and hands it to the callback.
 */
public class CharlesFilterConsole {

    private Context context;
    private FilterCallback filterCallback;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFilterCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    public void show() {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback is read when OK is pressed, so one set after show still
                        // receives the text; with none set the text is dropped.
                        if (filterCallback != null) {
                            filterCallback.onFilterCallback(input.getText().toString());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public interface FilterCallback {
        void onFilterCallback(String content);
    }
}

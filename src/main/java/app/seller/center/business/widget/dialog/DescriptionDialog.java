/*
 * Builds a two-text explanation dialog in code, with no layout file: the texts are held from
 * construction and only put into views when the dialog is first created.
 */
package app.seller.center.business.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Explains one item: its name as the title and its description below. A tap outside closes it.
 */
public class DescriptionDialog extends Dialog {

    private final CharSequence title;
    private final CharSequence description;

    public DescriptionDialog(@NonNull Context context, CharSequence title, CharSequence description) {
        super(context);
        this.title = title;
        this.description = description;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 16 dp to pixels: on a density 3.0 screen this is 16 × 3.0 = 48 px, and the cast
        // truncates any fraction.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        // The one-argument setTextSize takes sp, so the title follows the user's font scale; the
        // description keeps the default size.
        titleView.setTextSize(16);
        TextView descriptionView = new TextView(getContext());
        descriptionView.setText(description);
        content.addView(titleView);
        content.addView(descriptionView);
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Set in onCreate, so it is in force from the first show.
        setCanceledOnTouchOutside(true);
    }
}

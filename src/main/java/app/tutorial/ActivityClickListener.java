package app.tutorial;

import android.app.Activity;
import android.view.View;

/**
 * A click listener that belongs to one screen; the screen itself acts on the click.
 */
public class ActivityClickListener implements View.OnClickListener {

    public final Activity activity;

    public ActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Shows a loading dialog with an animated image, and skips showing or dismissing when the activity
 * behind its context is gone. isActivityAlive walks the context chain to find that activity; show
 * starts the frame animation and dismiss stops it.
 */
package app.dialog3;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.global.seller.center.globalui.dialog.BaseLoadingDialog;
import com.shop.sellercenter.R;

public class LoadingDialog extends BaseLoadingDialog {

    /**
     * Set by show from the loading image's drawable; it stays null until show has run with a live
     * activity.
     */
    public AnimationDrawable animation;

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found. A context that is neither ends the
     * walk and yields false, as does a finishing or destroyed activity.
     */
    public static boolean isActivityAlive(Context context) {
        Activity activity = null;
        while (activity == null && context != null) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                context = null;
            }
        }
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public void dismiss() {
        if (isActivityAlive(getContext())) {
            if (animation != null) {
                animation.stop();
            }
            super.dismiss();
        }
    }

    @Override
    public void show() {
        if (isActivityAlive(getContext())) {
            // super.show runs before setContentView, so the layout is attached to a dialog that is
            // already showing.
            super.show();

            setContentView(R.layout.dialog_laz_loading);
            setCanceledOnTouchOutside(false);
            ImageView iv_loading = ((ImageView) findViewById(R.id.iv_loading));
            // The cast requires the image's drawable in that layout to be an AnimationDrawable.
            animation = (AnimationDrawable) iv_loading.getDrawable();
            animation.start();
        }
    }
}

/*
 * Provides the title-bar back button: a 48 dp high frame holding a padded back icon. A click is
 * tracked and then either forwarded to a supplied listener or used to finish the hosting Activity.
 * bindPage supplies the page used for tracking and may come before or after createView. applyTheme
 * swaps the icon and its background between the light and dark drawables, and showBackAction and
 * hideBackAction toggle visibility.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.shop.sellercenter.R;
import titlebar.TitleBarAction;
import app.util3.CommonUtils2;

public class BackNavAction extends TitleBarAction implements IBackableAction {

    /**
     * Page used only for click tracking; when it is null the click is not tracked but is still
     * handled.
     */
    public Page page;
    public FrameLayout backButton;
    /**
     * Optional replacement for the default back behaviour; when set, it is called instead of
     * finishing the Activity.
     */
    public View.OnClickListener backClickListener;
    public ImageView backIcon;

    @Override
    public void bindPage(Page page) {
        this.page = page;
    }

    @Override
    public View createView(final Context context) {

        // Built once; repeated calls return the same frame.
        if (backButton == null) {
            backButton = new FrameLayout(context);
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    CommonUtils2.dpToPx(context, 48));
            backButton.setLayoutParams(leftParams);
            backButton.setContentDescription("返回");
            backIcon = new ImageView(context);
            // The icon is 39×26 dp and centred in the frame; the padding set below shrinks the
            // drawn arrow inside its background drawable.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CommonUtils2.dpToPx(context, 39), CommonUtils2.dpToPx(context, 26));
            params.gravity = Gravity.CENTER;
            backIcon.setLayoutParams(params);
            backIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            backIcon.setBackgroundResource(R.drawable.garbero_pub_title_back_bg_dark);
            backIcon.setImageResource(R.drawable.garbero_pub_back);
            backIcon.setPadding(
                    CommonUtils2.dpToPx(context, 17.5f),
                    CommonUtils2.dpToPx(context, 6.5f),
                    CommonUtils2.dpToPx(context, 14.75f),
                    CommonUtils2.dpToPx(context, 6.5f)
            );
            backButton.addView(backIcon);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(page != null) {
                        // Records whether the back tap happened on the home page or on a subpage.
                        CommonUtils2.trackButtonHit(page, "BackNav", new Pair<String, String>("miniapp_object_type", page.isHomePage() ? "index" : "subpage"));
                    }
                    // A custom listener takes precedence; otherwise the hosting Activity is
                    // finished, and with a non-Activity context the click does nothing beyond
                    // tracking.
                    if (backClickListener != null) {
                        backClickListener.onClick(v);
                    } else {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            });

        }
        return backButton;
    }

    @Override
    public void applyTheme(String theme) {
        // Requires createView to have run. Only the exact string "light" selects the white icon;
        // any other value, including null, gets the dark style.
        if ("light".equals(theme)) {
            backIcon.setImageResource(R.drawable.garbero_pub_white);
            backIcon.setBackgroundResource(R.drawable.garbero_pub_title_back_bg_light);
        } else {
            backIcon.setImageResource(R.drawable.garbero_pub_back);
            backIcon.setBackgroundResource(R.drawable.garbero_pub_title_back_bg_dark);
        }
    }

    @Override
    public boolean hideBackAction(){
        // INVISIBLE keeps the button's space in the row, so neighbouring items do not shift. Both
        // show and hide require createView to have run.
        backButton.setVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener onBackClickListener) {
        this.backClickListener = onBackClickListener;
        if(backButton != null) {
            // After createView, this replaces the built-in listener, so later clicks skip tracking
            // and go straight to the new listener. A listener set before createView is instead
            // reached through the built-in one.
            backButton.setOnClickListener(backClickListener);
        }
    }

    @Override
    public boolean showBackAction() {
        backButton.setVisibility(View.VISIBLE);
        return true;
    }
}

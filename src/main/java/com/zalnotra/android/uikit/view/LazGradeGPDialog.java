/*
 * Shows a rate-the-app AlertDialog that is built through create, with an optional listener set
 * before show. Rate opens the store page and then reports true, while Later and a cancel both
 * report false. report clears the listener before calling it, so only the first answer is
 * delivered. openStorePage tries the market scheme first and falls back to the Play web URL.
 */
package com.zalnotra.android.uikit.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.shop.sellercenter.R;

/**
 * Asks the user to rate the app on Google Play. Rating opens the app's store page (the web page
 * when no store app is there); either answer is reported to the click listener once.
 */
public class LazGradeGPDialog {

    public interface ClickListener {
        void onClick(boolean isGrade);
    }

    private final Context context;
    private ClickListener clickListener;
    private AlertDialog dialog;

    private LazGradeGPDialog(Context context) {
        this.context = context;
    }

    /**
     * The constructor is private, so instances come only from here.
     */
    public static LazGradeGPDialog create(Context context) {
        return new LazGradeGPDialog(context);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.laz_grade_gp_title)
                .setMessage(R.string.laz_grade_gp_content)
                .setPositiveButton(R.string.laz_grade_gp_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        openStorePage();
                        report(true);
                    }
                })
                .setNegativeButton(R.string.laz_grade_gp_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        report(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // A back press or an outside touch counts as a refusal, the same as Later.
                        report(false);
                    }
                })
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        // False before show, since no dialog exists yet.
        return dialog != null && dialog.isShowing();
    }

    private void report(boolean isGrade) {
        ClickListener listener = clickListener;
        // Cleared first so that a second callback, or a listener that re-enters, finds null and
        // reports nothing.
        clickListener = null;
        if (listener != null) {
            listener.onClick(isGrade);
        }
    }

    private void openStorePage() {
        String packageName = context.getPackageName();
        // Built from this app's own package name, so the page is this app's listing.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // The context may not be an activity, and starting outside an activity needs a new task.
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            // No app handles the market scheme, so the same listing is opened as a web URL.
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // If this also fails, the Rate button still reports true, because report runs
                // after openStorePage regardless.
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
                // no browser either: nothing to open
            }
        }
    }
}

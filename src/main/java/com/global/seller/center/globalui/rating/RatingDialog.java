/*
 * Shows a rating survey anchored to the bottom of the screen, built from a RatingConfig: a title,
 * a question, a star bar and an optional list of improvement choices. A high rating is submitted
 * as soon as it is picked. A low rating with choices available opens the choice list and waits for
 * the submit button, whose enabled state follows whether any choice is selected. Submission goes
 * through RatingManager; success shows a toast and closes the dialog, while failure shows a toast
 * and leaves it open. Opening, rating, submit and close actions are sent as analytics events.
 */
package com.global.seller.center.globalui.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.locale2.CountryLocale;
import app.toast.ToastUtils2;

import com.shop.sellercenter.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RatingDialog extends Dialog implements View.OnClickListener, RatingChoiceAdapter.OnSelectChangeListener {

    /**
     * Allows one rating dialog per process at a time. The flag is reset by the dismiss listener,
     * when the window is detached, or when show() fails.
     */
    public static boolean isDialogShowing;

    public static void show(@NonNull Context context, @NonNull RatingConfig config) {
        // Nothing is shown for a non-activity context, for a finishing activity, or while another
        // rating dialog is up. The flag is set before show() so that a second call made meanwhile
        // is turned away.
        if (context instanceof Activity && !((Activity) context).isFinishing() && !isDialogShowing) {
            isDialogShowing = true;
            RatingDialog dialog = new RatingDialog(context);
            // The config must be set before show(), because onCreate, which runs on the first
            // show, is where it fills the views.
            dialog.setConfig(config);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isDialogShowing = false;
                }
            });
            try {
                dialog.show();
            } catch (RuntimeException e) {
                isDialogShowing = false;
                // The exception is rethrown after the flag is reset, so the caller still sees the
                // failure.
                throw e;
            }
            sendTrackEvent(2201, "Page_FeedbackRating", null);
        }
    }

    /**
     * Every event carries the same page name, and the event is dropped when the analytics library
     * has no default tracker.
     */
    public static void sendTrackEvent(int eventID, String controlName, Map<String, String> args) {
        UTTracker utTracker = UTAnalytics.getInstance().getDefaultTracker();
        if (utTracker != null) {
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("Page_FeedbackRating", eventID,
                    controlName, null, null, args);
            utTracker.send(builder.build());
        }
    }

    public RatingDialog(@NonNull Context context) {
        super(context);
    }

    @Nullable
    public RatingConfig config;
    public TextView titleView;
    public TextView questionView;
    public RatingBar ratingBar;
    public View choiceLayout;
    public TextView choiceQuestionView;
    public RatingChoiceAdapter choiceAdapter;
    public View submitView;

    public void setConfig(RatingConfig config) {
        this.config = config;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDialogShowing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is set, which is why it
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            View mDialogView = window.getDecorView();
            if (mDialogView != null) {
                // Clearing the decor padding and using full width with a transparent background
                // lets the layout span the bottom of the screen from edge to edge.
                mDialogView.setPadding(0, 0, 0, 0);
            }
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_rating);
        titleView = findViewById(R.id.tv_title);
        questionView = findViewById(R.id.tv_question);
        ratingBar = findViewById(R.id.rating_bar);
        choiceLayout = findViewById(R.id.ly_choice);
        choiceQuestionView = findViewById(R.id.tv_choice_question);
        RecyclerView choiceRecyclerView = findViewById(R.id.rv_choice);
        submitView = findViewById(R.id.tv_submit);
        choiceAdapter = new RatingChoiceAdapter();
        choiceAdapter.setOnSelectChangeListener(this);
        choiceRecyclerView.setAdapter(choiceAdapter);
        submitView.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Map<String, String> map = new HashMap<>();
                map.put("rating", String.valueOf((int) rating));
                sendTrackEvent(2101, "Page_FeedbackRating_rating_click", map);
                // The rating is truncated to an int, so 2.5 stars counts as 2. For example, 2
                // stars with three choices shows the choice list and waits, while 4 stars, or 2
                // stars with no choices, hides the list and submits at once.
                if (rating <= 2 && choiceAdapter.getItemCount() > 0) {
                    choiceLayout.setVisibility(View.VISIBLE);
                } else {
                    choiceLayout.setVisibility(View.GONE);
                    submitFeedback();
                }
            }
        });

        // The views stay empty when no config was set. The choices handed to the adapter are the
        // same objects that hasSelectedChoice and submitFeedback later read.
        if (config != null) {
            choiceQuestionView.setText(R.string.lazada_feedback_rating_improved_question);
            titleView.setText(config.surveyTitle);
            questionView.setText(config.questionTitle);
            choiceAdapter.setData(config.choices);
        }
    }

    /**
     * Reads the config's own Choice objects, whose selected flags the adapter toggles.
     */
    public final boolean hasSelectedChoice() {
        if (config != null && config.choices != null && !config.choices.isEmpty()) {
            for (RatingConfig.Choice choice : config.choices) {
                if (choice.selected) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void submitFeedback() {
        // Without a config there is nothing to submit, and no callback or toast follows.
        if (config == null) {
            return;
        }
        int rating = (int) ratingBar.getRating();
        List<RatingConfig.Choice> choiceList = new ArrayList<>();
        // Choices are collected only for ratings of 2 or less; higher ratings are sent with an
        // empty list even if choices were selected earlier.
        if (rating <= 2) {
            if (config.choices != null && !config.choices.isEmpty()) {
                for (RatingConfig.Choice choice : config.choices) {
                    if (choice.selected) {
                        choiceList.add(choice);
                    }
                }
            }
        }
        RatingManager.getInstance().submitRating(config.surveyId, CountryLocale.getCountryCode(),
                config.questionId, rating, choiceList, new IRatingRepository.OnResultListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        Context context = getContext();
                        // The toast appears only while the dialog is on screen. dismiss is called
                        // either way, which also clears the showing flag through the dismiss
                        // listener.
                        if (isShowing()) {
                            ToastUtils2.showShortSuccessToast(context, context.getString(R.string.lazada_global_toast_success));
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Context context = getContext();
                        // On failure the dialog stays open, so the user can submit again.
                        if (isShowing()) {
                            ToastUtils2.showShortFailToast(getContext(), context.getString(R.string.error_view_hint));
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The close event is tracked after the default back handling has cancelled the dialog.
        super.onBackPressed();
        sendTrackEvent(2101, "Page_FeedbackRating_close_click", null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            sendTrackEvent(2101, "Page_FeedbackRating_close_click", null);
            dismiss();
        } else if (v.getId() == R.id.tv_submit) {
            sendTrackEvent(2101, "Page_FeedbackRating_submit_click", null);
            submitFeedback();
        }
    }

    @Override
    public void onSelectChanged() {
        // Called after each toggle, so submit is enabled exactly while at least one choice is
        // selected.
        submitView.setEnabled(hasSelectedChoice());
    }
}

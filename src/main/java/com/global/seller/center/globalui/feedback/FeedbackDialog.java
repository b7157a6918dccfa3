/*
 * Shows a bottom-anchored feedback dialog where the user votes thumbs up or down, picks reasons
 * from four option views and may type a suggestion. Every click goes through onClick, which keeps
 * the two vote flags exclusive, rebinds the option texts for the chosen vote and recomputes
 * whether submit is enabled. Each option's selected state lives only in its text color:
 * toggleOption flips it, and submitFeedback and updateSubmitState read it back. A down vote first
 * reveals the text input and sends from its send button. An up vote sends at once, shows a thanks
 * panel and a second later opens the store listing.
 */
package com.global.seller.center.globalui.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import toast.AliyunOssTokenManager;
import app.toast.ToastUtils2;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.shop.sellercenter.R;

import app.locale2.CountryLocale;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDialog extends Dialog implements View.OnClickListener {

    public static final String TAG = FeedbackDialog.class.getSimpleName();

    /**
     * Used for the store intents and the toast; it must be able to start activities.
     */
    public Context mContext;

    /**
     * These view fields stay null until onCreate binds them, so every method that touches views
     * needs onCreate to have run first.
     */
    public TextView mSubmitButton;
    public TextView mSendButton;
    public ImageView mThumbDownIcon;
    public ImageView mThumbUpIcon;

    public TextView mThumbDownText;
    public TextView mThumbUpText;

    // checkboxes
    public TextView mFirstOption;
    public TextView mSecondOption;
    public TextView mThirdOption;
    public TextView mFourthOption;

    // suggestion input
    public EditText mEditText;

    // panel
    public RelativeLayout mSelectPanel;
    public RelativeLayout mThanksPanel;
    public RelativeLayout mFeedInputPanel;

    // tag
    public boolean mThumbDownSelected = false;
    public boolean mThumbUpSelected = false;

    public ViewGroup mVwClose;

    /**
     * Notified with 1 for an up-vote submit and 2 for a down-vote submit, and on the close view;
     * may be null.
     */
    public FeedbackListener mListener;

    public FeedbackDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, because the window features are
        // fixed once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_dialog_layout);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Anchors the dialog to the bottom edge at full width; the transparent background lets the
        // layout's own shape show instead of the default dialog frame.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 初始化
        mSelectPanel = findViewById(R.id.select_panel);
        mThanksPanel = findViewById(R.id.thanks_panel);
        mFeedInputPanel = findViewById(R.id.feed_input_panel);

        mThumbDownIcon = findViewById(R.id.thumb_down_icon);
        mThumbDownIcon.setOnClickListener(this);
        mThumbDownText = findViewById(R.id.thumb_down_text);
        mThumbDownText.setOnClickListener(this);

        mThumbUpIcon = findViewById(R.id.thumb_up_icon);
        mThumbUpIcon.setOnClickListener(this);
        mThumbUpText = findViewById(R.id.thumb_up_text);
        mThumbUpText.setOnClickListener(this);

        mFirstOption = findViewById(R.id.first);
        mFirstOption.setOnClickListener(this);
        mSecondOption = findViewById(R.id.second);
        mSecondOption.setOnClickListener(this);
        mThirdOption = findViewById(R.id.third);
        mThirdOption.setOnClickListener(this);
        mFourthOption = findViewById(R.id.fourth);
        mFourthOption.setOnClickListener(this);
        mSubmitButton = findViewById(R.id.submit_btn);
        mSubmitButton.setOnClickListener(this);


        mEditText = findViewById(R.id.edit_text);
        mSendButton = findViewById(R.id.send_btn);
        mSendButton.setOnClickListener(this);

        mVwClose = findViewById(R.id.vw_close);
        mVwClose.setOnClickListener(this);
    }

    /**
     * Runs from the delayed post in submitFeedback, one second after the thanks panel appears.
     */
    private void closeAfterThanks() {
        openStoreRating();
    }

    public final void openStoreRating() {
        try {
            // With the Play Store package present, the market URI is pinned to that package.
            // Otherwise the https-less web URL opens in whatever app handles it.
            if (AliyunOssTokenManager.isAppInstalled(mContext, "com.android.vending")) {
                String packageName = mContext.getPackageName();
                StringBuilder uriStringBuilder = new StringBuilder();
                uriStringBuilder.append("market://details?id=");
                uriStringBuilder.append(packageName);
                Uri marketUri = Uri.parse(uriStringBuilder.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                mContext.startActivity(intent);
            } else {
                String packageName = mContext.getPackageName();
                StringBuilder uriStringBuilder = new StringBuilder();
                uriStringBuilder.append("http://play.google.com/store/apps/details?id=");
                uriStringBuilder.append(packageName);
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(uriStringBuilder.toString())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }

    /**
     * Options stay inert until a vote is chosen. A grey option turns blue, and any other color
     * turns grey. For example, a second tap on a blue option makes it grey again.
     */
    public final void toggleOption(TextView optionView) {
        if (!mThumbDownSelected && !mThumbUpSelected)
            return;
        int currentTextColor = optionView.getCurrentTextColor();
        if (currentTextColor == 0xff8a8ca2) { // grey
            optionView.setTextColor(0xff4876f5); // blue
            optionView.setBackgroundResource(R.drawable.feedback_dialog_text_bg_selected);
        } else {
            optionView.setTextColor(0xff8a8ca2); // grey
            optionView.setBackgroundResource(R.drawable.feedback_dialog_text_bg_normal);
        }
        updateSubmitState();
    }

    /**
     * Because bindOption also resets color and background, switching votes clears every option
     * picked under the previous vote.
     */
    public final void showNegativeOptions() {
        bindOption(mFirstOption, R.string.new_home_feedback_dialog_messy_design);
        bindOption(mSecondOption, R.string.new_home_feedback_dialog_cannot_find);
        bindOption(mThirdOption, R.string.new_home_feedback_dialog_donot_know);
        bindOption(mFourthOption, R.string.new_home_feedback_dialog_data_not_useful);
    }

    public final void showPositiveOptions() {
        bindOption(mFirstOption, R.string.new_home_feedback_dialog_nice_design);
        bindOption(mSecondOption, R.string.new_home_feedback_dialog_i_found);
        bindOption(mThirdOption, R.string.new_home_feedback_dialog_i_clear);
        bindOption(mFourthOption, R.string.new_home_feedback_dialog_the_data);
    }

    public void setFeedbackListener(FeedbackListener listener) {
        mListener = listener;
    }

    /**
     * The enabled flag gates clicks, while the color and background only mirror it visually.
     */
    public final void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            mSubmitButton.setEnabled(true);
            mSubmitButton.setTextColor(Color.WHITE);
            mSubmitButton.setBackgroundResource(R.drawable.feedback_dialog_submit_btn_bg_enabled);
        } else {
            mSubmitButton.setEnabled(false);
            mSubmitButton.setTextColor(0xff8a8ca2);
            mSubmitButton.setBackgroundResource(R.drawable.feedback_dialog_submit_btn_bg_disabled);
        }
    }

    /**
     * Leaves the option unselected (grey), which is the state toggleOption and submitFeedback
     * treat as not chosen.
     */
    public final void bindOption(TextView optionView, int stringId) {
        optionView.setText(stringId);
        optionView.setTextColor(0xff8a8ca2);
        optionView.setBackgroundResource(R.drawable.feedback_dialog_text_bg_normal);
    }

    public final void submitFeedback() {
        // May be empty, such as on an up vote where the input panel was never shown.
        String suggestions = mEditText.getText().toString();
        // bit flags of the selected options, bit 0 always set
        int likeItem = 1;
        if (mFirstOption.getCurrentTextColor() == 0xff4876f5)
            likeItem |= 1 << 1;
        if (mSecondOption.getCurrentTextColor() == 0xff4876f5)
            likeItem |= 1 << 2;
        if (mThirdOption.getCurrentTextColor() == 0xff4876f5)
            likeItem |= 1 << 3;
        if (mFourthOption.getCurrentTextColor() == 0xff4876f5)
            likeItem |= 1 << 4;
        JSONObject paramsMap = new JSONObject();
        // If a put fails, the error is printed and the partly filled object is still sent below.
        try {
            paramsMap.put("content", suggestions);
            paramsMap.put("likeItem", likeItem);
            // CountryLocale.getCountry() must not return null here, or toLowerCase throws, and
            // that exception is not caught.
            paramsMap.put("appCountry", CountryLocale.getCountry().toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An up vote goes to AppMonitor as a success, and anything else as a failure carrying
        // likeItem as its code.
        if (mThumbUpSelected) {
            AppMonitor.Alarm.commitSuccess("Page_feedback", "feedback", paramsMap.toString());
            mSelectPanel.setVisibility(View.INVISIBLE);
            mFeedInputPanel.setVisibility(View.INVISIBLE);
            mThanksPanel.setVisibility(View.VISIBLE);
            // Posting on the view delays the store redirect one second so the thanks panel is
            // visible first.
            mThanksPanel.postDelayed(this::closeAfterThanks, 1000L);
        } else {
            AppMonitor.Alarm.commitFail("Page_feedback", "feedback", paramsMap.toString(), String.valueOf(likeItem), "");
            ToastUtils2.showShortResToast(mContext, R.string.lazada_feedback_success);
            dismiss();
        }
    }

    public final void updateSubmitState() {
        // Compares against the exact blue that toggleOption sets, so only options toggled on
        // count.
        boolean optionSelected = mFirstOption.getCurrentTextColor() == 0xff4876f5
                || mSecondOption.getCurrentTextColor() == 0xff4876f5
                || mThirdOption.getCurrentTextColor() == 0xff4876f5
                || mFourthOption.getCurrentTextColor() == 0xff4876f5;
        // A down vote needs at least one reason before submit enables; an up vote enables submit
        // with no option chosen.
        if (mThumbDownSelected) {
            setSubmitEnabled(optionSelected);
        } else if (mThumbUpSelected) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mThumbDownIcon || v == mThumbDownText) {
            // Tapping the already selected vote does nothing, so options picked under it survive.
            if (!mThumbDownSelected) {
                if (mThumbUpSelected) {
                    mThumbUpIcon.setImageResource(R.drawable.feedback_dialog_thumb_up_normal);
                    mThumbUpText.setTextColor(0xff8a8ca2);
                    mThumbUpSelected = false;
                }
                mThumbDownIcon.setImageResource(R.drawable.feedback_dialog_thumb_down_selected);
                mThumbDownText.setTextColor(0xff4573f4);
                showNegativeOptions();
                mThumbDownSelected = true;
                updateSubmitState();
            }
        } else if (v == mThumbUpIcon || v == mThumbUpText) {
            if (!mThumbUpSelected) {
                if (mThumbDownSelected) {
                    mThumbDownIcon.setImageResource(R.drawable.feedback_dialog_thumb_down_normal);
                    mThumbDownText.setTextColor(0xff8a8ca2);
                    mThumbDownSelected = false;
                }
                mThumbUpIcon.setImageResource(R.drawable.feedback_dialog_thumb_up_selected);
                mThumbUpText.setTextColor(0xffffc24b);
                showPositiveOptions();
                mThumbUpSelected = true;
                updateSubmitState();
            }
        } else if (v == mFirstOption) {
            toggleOption(mFirstOption);
        } else if (v == mSecondOption) {
            toggleOption(mSecondOption);
        } else if (v == mThirdOption) {
            toggleOption(mThirdOption);
        } else if (v == mFourthOption) {
            toggleOption(mFourthOption);
        } else if (v == mSubmitButton) {
            if (mThumbDownSelected) {
                mSelectPanel.setVisibility(View.INVISIBLE);
                mFeedInputPanel.setVisibility(View.VISIBLE);
                if (mListener != null)
                    mListener.onSubmit(2);
            } else {
                submitFeedback();
                if (mListener != null)
                    mListener.onSubmit(1);
            }
        } else if (v == mSendButton) {
            submitFeedback();
        } else if (v == mVwClose) {
            // Only this close view calls onClose; the other dismiss paths in this class do not
            // notify the listener.
            dismiss();
            if (mListener != null)
                mListener.onClose();
        }
    }

    /**
     * Callback for the host: onSubmit reports which vote was submitted, and onClose reports an
     * explicit close.
     */
    public interface FeedbackListener {
        void onSubmit(int vote);

        void onClose();
    }
}

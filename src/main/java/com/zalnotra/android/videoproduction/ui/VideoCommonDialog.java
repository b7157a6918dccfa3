/*
 * Base dialog fragment where each subclass supplies a DialogModel of string resource ids. When the
 * view is created, it finds the text views and button container, fetches the model and calls
 * setup(). That shows each text whose id is above zero, hides the rest, and picks a container
 * background. Tapping either button reports the negative or positive constant to the optional
 * callback, then dismisses the dialog.
 */
package com.zalnotra.android.videoproduction.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zalnotra.android.videoproduction.R;

public abstract class VideoCommonDialog extends BaseDialogFragment implements View.OnClickListener {

  public TextView content;
  public TextView title;
  public DialogCallback callback;
  public TextView negative;
  public TextView positive;
  public DialogModel model;
  public LinearLayout container;

  public interface DialogCallback {
    void onBtnClick(int which);
  }

  /**
   * Ids of zero or below hide the view instead of setting text.
   */
  private void setupText(int strId, TextView textView) {
    if (strId > 0) {
      textView.setText(strId);
      textView.setVisibility(View.VISIBLE);
    } else {
      textView.setVisibility(View.GONE);
    }
  }

  /**
   * Holds the four string ids; any of them can be zero to hide that part.
   */
  public static class DialogModel {

    @StringRes
    public int titleId;
    @StringRes
    public int contentId;
    @StringRes
    public int negativeId, positiveId;

    public DialogModel(@StringRes int titleId, @StringRes int contentId, @StringRes int negativeId,
        @StringRes int positiveId) {
      this.titleId = titleId;
      this.contentId = contentId;
      this.positiveId = positiveId;
      this.negativeId = negativeId;
    }

    public static DialogModel create(int titleId, int contentId, int negativeId, int positiveId) {
      return new DialogModel(titleId, contentId, negativeId, positiveId);
    }
  }

  @Override
  public void onClick(View v) {
    // The callback is optional; with none set the tap still dismisses.
    if (R.id.tv_negative == v.getId()){
      if (callback != null){
        callback.onBtnClick(DialogInterface.BUTTON_NEGATIVE);
      }
    }else if (R.id.tv_positive == v.getId()) {
      if (callback != null){
        callback.onBtnClick(DialogInterface.BUTTON_POSITIVE);
      }
    }
    // Allowing state loss means dismissing works even after the host's state has been saved.
    dismissAllowingStateLoss();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.vp_dialog_common_style);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.vp_common_video_dialog, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    content = (TextView) getView().findViewById(R.id.content);
    title = (TextView) getView().findViewById(R.id.title);
    negative = (TextView) getView().findViewById(R.id.tv_negative);
    positive = (TextView) getView().findViewById(R.id.tv_positive);
    container = (LinearLayout) getView().findViewById(R.id.action_container);
    // The model is fetched anew each time the view is created, after all views are found.
    model = getDialogModel();
    setup();
  }

  /**
   * Returns this so the callback can be set while chaining on the dialog.
   */
  public VideoCommonDialog setCallback(DialogCallback callback) {
    this.callback = callback;
    return this;
  }

  public abstract DialogModel getDialogModel();

  public void setup() {
    // Without a model nothing can be shown, so the dialog closes.
    if (model == null) {
      dismissAllowingStateLoss();
      return;
    }
    setupText(model.titleId, title);
    setupText(model.contentId, content);
    setupText(model.negativeId, negative);
    setupText(model.positiveId, positive);

    // Both buttons and positive only each get their own background; negative-only or no buttons
    // keep the layout's default.
    if (model.negativeId > 0 && model.positiveId > 0) {
      container.setBackgroundResource(R.drawable.vp_bg_dialog_both2);
    } else if (model.positiveId > 0) {
      container.setBackgroundResource(R.drawable.vp_bg_dialog_positive);
    }

    // Listeners are set even on hidden buttons, which cannot be tapped while gone.
    negative.setOnClickListener(this);
    positive.setOnClickListener(this);
  }
}

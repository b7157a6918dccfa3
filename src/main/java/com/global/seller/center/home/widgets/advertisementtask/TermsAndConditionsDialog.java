/*
 * Shows a bottom sheet with the advertisement-task terms: a fixed title, a fixed subtitle, and a
 * body made of two description strings followed by a privacy-policy phrase. That phrase becomes a
 * tappable link only when getTermsUrl finds a URL for the current country. getTermsUrl reads a
 * remote config map keyed by country code and falls back to a built-in map when the config is null
 * or empty. Like the task dialog, a static isShowing flag keeps show() from opening a second copy.
 * The flag is set before show and cleared on dismiss, on detach or when show fails.
 */
package com.global.seller.center.home.widgets.advertisementtask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.locale2.CountryLocale;
import com.global.seller.center.home.html.InternalURLSpan;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;
import dialog.BaseBottomDialog;

import java.util.HashMap;
import java.util.Map;

public class TermsAndConditionsDialog extends BaseBottomDialog
    implements View.OnClickListener {

  // Guards against showing more than one terms dialog at a time
  public static boolean isShowing = false;

  /**
   * Stores and returns the flag. The dismiss listener and the failure path use it.
   */
  public static boolean setShowing(boolean showing) {
    isShowing = showing;
    return isShowing;
  }

  /**
   * Uses the same guard as the task dialog: only a live Activity, and only one at a time. The flag
   * is cleared on dismiss, when the window is detached, or when show() fails.
   */
  public static void show(@NonNull Context context) {
    if (
        ! (context instanceof Activity)
        || ((Activity) context).isFinishing()
        || isShowing
    ) {
      return;
    }

    // The flag is raised before show(), so a repeat call during creation returns early.
    isShowing = true;

    Dialog dialog = new TermsAndConditionsDialog(context);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        setShowing(false);
      }
    });
    // A failing show() releases the flag before rethrowing, so the dialog can be requested again
    // later.
    try {
      dialog.show();
    } catch (RuntimeException e) {
      setShowing(false);
      throw e;
    }
  }

  public TermsAndConditionsDialog(@NonNull Context context) {
    super(context, 0);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Also clears the flag on detach. Whichever of dismiss or detach runs first releases it.
    isShowing = false;
  }

  @Override
  public void onHidden() {}

  @Override
  public int getDialogHeight() {
    // 534 dp in pixels for this screen, with the fraction truncated. For example, 1068 px at
    // density 2.0.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 534, getContext().getResources().getDisplayMetrics());
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_ads_tc_close) {
      dismiss();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_advertisement_tasks_terms_and_conditions);

    TextView tvTitle = findViewById(R.id.tv_ads_tc_title);
    TextView tvSubTitle = findViewById(R.id.tv_ads_tc_sub_title);
    TextView tvContent = findViewById(R.id.tv_ads_tc_content);
    View ivClose = findViewById(R.id.iv_ads_tc_close);
    // Each view lookup is null-checked, so a layout that omits one of these views only skips that
    // part.
    if (ivClose != null) {
      ivClose.setOnClickListener(this);
    }

    if (tvTitle != null) {
      tvTitle.setText(R.string.lzd_hp_credit_detail);
    }

    if (tvSubTitle != null) {
      tvSubTitle.setText(R.string.lzd_hp_smart_campaign);
    }

    if (tvContent != null) {
      SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
      spannableStringBuilder.append(getContext().getString(R.string.lzd_hp_publishing_your_ads))
          .append("\n\n")
          .append(getContext().getString(R.string.lzd_hp_privacy_policy_desc))
          .append(" ");
      // The start offset is taken after the trailing space, so the link covers only the policy
      // phrase. For example, if the text so far is 40 characters, the span runs from 40 to 40 plus
      // the phrase length.
      int linkStart = spannableStringBuilder.length();
      spannableStringBuilder.append(getContext().getString(R.string.lzd_hp_privacy_policy));

      String termsUrl = getTermsUrl();
      // With no URL for the country, the phrase stays plain text and no movement method is set, so
      // nothing in the body reacts to taps.
      if (!TextUtils.isEmpty(termsUrl)) {
        // The span ends at the current end of the builder. Nothing is appended after it.
        spannableStringBuilder.setSpan(new InternalURLSpan(termsUrl), linkStart, spannableStringBuilder.length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Needed so that taps on the span reach its click handling. Without it, the link would
        // render but do nothing.
        tvContent.setMovementMethod(new LinkMovementMethod());
      }

      tvContent.setText(spannableStringBuilder);
    }
  }

  /**
   * Returns null when the current country code is not a key in whichever map is used.
   */
  public static String getTermsUrl() {
    Map<String, String> terms = OrangeConfig.getInstance().getConfigs("AdsTaskTermsUrlConfig");
    // A non-empty config map fully replaces the built-in one; the two are not merged. A config
    // that lacks a country therefore yields null for that country, even if the fallback map has
    // it.
    if (terms == null || terms.isEmpty()) {
      // Fallback per-country terms pages when no remote config is available
      terms = new HashMap<>();
      terms.put("my", "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202201061917_97350.html");
      terms.put("ph", "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202201061917_59697.html");
      terms.put("id", "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202201061917_86404.html");
      terms.put("th", "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202201061917_32119.html");
      terms.put("vn", "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202201061917_97353.html");
      terms.put("sg", "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202201061917_90484.html");
    }
    // The lookup uses CountryLocale's code. The fallback keys are lowercase two-letter codes.
    return terms.get(CountryLocale.getCountryCode());
  }

}

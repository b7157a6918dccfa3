/*
 * Shows a one-off guidance dialog about LISA with close, acknowledge and settings buttons and a
 * terms notice whose link depends on the user's country. The static showIfNeeded gate checks a
 * per-user boolean preference, clears it, and only then creates and shows the dialog. Because the
 * flag is cleared before show(), the dialog is not offered again to that user, however it is
 * closed. onCreate inflates the layout, routes all three buttons to onClick, and renders the terms
 * text as HTML with tappable links.
 */
package app.lisa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.products.widget.UrlLinkMovementMethod;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.shop.sellercenter.R;

import app.context.AppContext2;
import app.common.BaseDialog;
import app.locale2.CountryLocale;
import prefs.UserPreferences;
import service.ServiceLocator;
import prefs.UserPreferences;

/**
 * LISA 自动开启的指导弹窗，每个用户只自动展示一次
 */
public class LisaActivateDialog extends BaseDialog implements View.OnClickListener {

    public LisaActivateDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onInit() {
    }

    /**
     * The match is exact and case-sensitive: ph, my, id, th and vn each get their own page, and
     * any other code gets the sg page. For example, a null code or "PH" in upper case matches
     * nothing and falls through to the sg page.
     */
    public static String getTermsUrl() {
        String countryCode = CountryLocale.getCountryCode();
        if (TextUtils.equals(countryCode, "ph")) {
            return "https://pages.ph.example/channel/ph/terms?hybrid=1";
        }
        if (TextUtils.equals(countryCode, "my")) {
            return "https://pages.my.example/channel/my/terms?hybrid=1";
        }
        if (TextUtils.equals(countryCode, "id")) {
            return "https://pages.id.example/channel/id/terms?hybrid=1";
        }
        if (TextUtils.equals(countryCode, "th")) {
            return "https://pages.th.example/channel/th/terms?hybrid=1";
        }
        if (TextUtils.equals(countryCode, "vn")) {
            return "https://pages.vn.example/channel/vn/terms?hybrid=1";
        }
        return "https://pages.sg.example/channel/sg/terms?hybrid=1";
    }

    public static void showIfNeeded(@Nullable Context context) {
        // A null context fails instanceof and returns, as does any non-Activity context or a
        // finishing Activity. In these cases the preference is not touched, so a later call can
        // still show the dialog.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        } else {
            return;
        }
        // The preference store is chosen by the current session's user id, so each account on the
        // device has its own flag.
        ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        UserPreferences preferences = UserPreferences.forUser(sessionService.getUserId());
        if (preferences.getBoolean("key_show_lisa_activate_automatically_dialog", true)) {
            // The flag is written before the dialog is built, so a second call, even a quick one,
            // sees false and shows nothing.
            preferences.putBoolean("key_show_lisa_activate_automatically_dialog", false);
            new LisaActivateDialog(context).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_lisa_settings) {
            String uri = NavUri.get().scheme(AppContext2.getScheme()).host(AppContext2.getHost()).path("/flutter/im/LISASetting").build().toString();
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), uri);
            dismiss();
        } else if (v.getId() == R.id.tv_lisa_understand) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lisa_activate_guidance);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_lisa_settings).setOnClickListener(this);
        findViewById(R.id.tv_lisa_understand).setOnClickListener(this);
        TextView tv_lisa_tc = (TextView) findViewById(R.id.tv_lisa_tc);
        // The terms URL is passed as the format argument of the string resource. Html.fromHtml
        // turns the resulting markup into spans, and UrlLinkMovementMethod on the next line makes
        // their links react to taps.
        tv_lisa_tc.setText(Html.fromHtml(getContext().getString(R.string.lazada_im_lisa_tc, new String[]{getTermsUrl()})));
        tv_lisa_tc.setMovementMethod(UrlLinkMovementMethod.getInstance());
    }
}

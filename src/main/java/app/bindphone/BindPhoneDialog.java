/*
 * Lets a logged-in user link a phone number: they request a verification code, then submit it with
 * the number. show builds the views and listeners once per Dialog instance and reuses them until
 * the close button or a successful bind drops that Dialog. The get-code button calls requestCode,
 * whose success goes to RequestCodeCallback and starts a CountdownTask on the shared handler; the
 * confirm button checks both fields and calls bindPhone. The flags codeSent and dialogShown and
 * the handler are shared with those helpers and reset by the dismiss listener, and network results
 * are delivered on the main thread because they change these views and fields.
 */
package app.bindphone;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import app.toast.ToastUtils2;
import app.context.AppContext2;
import app.locale2.CountryLocale;
import app.threading.SchedulerProvider;
import app.scheduler.UiSchedulers;
import login.country.CountryManager;

import com.global.seller.center.home.SpmConstants;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.middleware.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.shop.sellercenter.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import tracking.AnalyticsTracker;

public class BindPhoneDialog {
    public Dialog dialog;
    public ImageView countryIcon;
    public TextView countryCode;
    public EditText phoneInput;
    public TextView phoneError;
    public TextView getCodeButton;
    public EditText codeInput;
    public TextView codeError;
    public TextView confirmButton;
    /**
     * True only from a successful code request until the next error or dismiss; while true, typing
     * in the code field leaves the "sent" note visible.
     */
    public boolean codeSent = false;
    /**
     * Set right after dialog.show() and cleared by the dismiss listener; show reads it so a second
     * call while open just returns true.
     */
    public boolean dialogShown = false;
    /**
     * Main-looper handler created with each Dialog; it carries the countdown, and
     * removeCallbacksAndMessages(null) on it is how every path stops that countdown.
     */
    public Handler handler;

    public final void showPhoneError(Activity activity, String errorMsg) {
        phoneInput.requestFocus();
        phoneError.setText(errorMsg);
        phoneError.setVisibility(View.VISIBLE);
    }

    public final void showCodeError(Activity activity, String errorMsg) {
        // Clearing codeSent first lets the code field's watcher hide this error on the next edit,
        // and the message switches from the "sent" note colour to the error colour.
        codeSent = false;
        codeInput.requestFocus();
        codeError.setTextColor(activity.getResources().getColor(R.color.qn_ff4949));
        codeError.setText(errorMsg);
        codeError.setVisibility(View.VISIBLE);
    }

    /**
     * A blank phone shows an inline error and no network shows a toast, both before the button is
     * disabled. Once disabled, the button stays so until the error path or RequestCodeCallback's
     * failure branch re-enables it, or the CountdownTask ends.
     */
    public final void requestCode(String countryCode, String phone, Activity activity) {
        if (StringUtils2.isBlank(phone)) {
            showPhoneError(activity, activity.getResources().getString(R.string.lazada_home_binding_phone_popup_phone_error));
            return;
        }
        if (!NetworkUtil2.isNetworkAvailable(activity)) {
            ToastUtils2.showLongResToast(activity, R.string.lazada_mtop_networkerror);
            return;
        }
        // From here further taps do nothing until a callback or the countdown enables the button
        // again.
        getCodeButton.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("nationCode", countryCode);
        // The request runs on an io scheduler and both callbacks run on the main thread, since
        // they change views and the handler-driven countdown.
        Observable.create(
                new RequestBuilder<Boolean>()
                        .setApi("mtop.lazada.lsms.verify.get")
                            .setParams(params)
                                .setRemote(true)
                                    .build()
        ).subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                    .subscribe(
                            new RequestCodeCallback(this, activity, countryCode, phone),
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    codeSent = false;
                                    getCodeButton.setEnabled(true);
                                    // Any error also cancels a running countdown. Server errors
                                    // (MtopResponseErrorException) show their message under the
                                    // phone field; any other throwable is reported as a network
                                    // failure.
                                    handler.removeCallbacksAndMessages(null);
                                    if (throwable instanceof MtopResponseErrorException) {
                                        showPhoneError(activity, throwable.getMessage());
                                    } else {
                                        ToastUtils2.showLongResToast(activity, R.string.lazada_mtop_networkerror);
                                    }
                                }
                            }
                    );
    }

    /**
     * Sends phone, dialing code and verification code to the bind API. It does not check for blank
     * input itself; the confirm button's listener does that before calling it. Confirm stays
     * disabled while the call is in flight, and both callbacks enable it again.
     */
    public final void bindPhone(String countryCode, String phone, String code, Activity activity) {
        if (!NetworkUtil2.isNetworkAvailable(activity)) {
            ToastUtils2.showLongResToast(activity, R.string.lazada_mtop_networkerror);
            return;
        }
        confirmButton.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("nationCode", countryCode);
        params.put("verifyCode", code);
        Observable.create(
                new RequestBuilder<Boolean>()
                        .setApi("mtop.lazada.lsms.phone.bind")
                            .setParams(params)
                                .setRemote(true)
                                    .build()
        ).subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    confirmButton.setEnabled(true);
                                    // A null result counts as a wrong code, the same as false.
                                    if (aBoolean == null || !aBoolean) {
                                        showCodeError(activity, activity.getResources().getString(R.string.lazada_home_binding_phone_popup_code_error));
                                        return;
                                    }
                                    // Success dismisses the dialog and drops it, so the next show
                                    // builds a fresh one; the dismiss listener still resets the
                                    // flags and the countdown.
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                    ToastUtils2.showLongResToast(activity, R.string.lazada_home_binding_phone_popup_thank_you);
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    confirmButton.setEnabled(true);
                                    if (throwable instanceof MtopResponseErrorException) {
                                        // Server errors here go under the code field rather than
                                        // the phone field.
                                        showCodeError(activity, throwable.getMessage());
                                    } else {
                                        ToastUtils2.showLongResToast(activity, R.string.lazada_mtop_networkerror);
                                    }
                                }
                            }
                    );
    }

    /**
     * Returns true when the dialog is shown now or was already showing. It returns false when the
     * activity is null or finishing, or when the login interface says no binding is needed.
     * dialogShown is checked before the binding check, so an open dialog is still reported as
     * showing.
     */
    public boolean show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (dialogShown) {
            // already showing
            return true;
        }
        boolean needBindPhone = AppContext2.getLoginInterface().needBindingPhone();
        if (!needBindPhone) {
            return false;
        }
        // Views, listeners and handler are built only when there is no Dialog. After a back-press
        // or outside-touch cancel the Dialog is kept and shown again with its typed text; only the
        // close button and a successful bind set it to null.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.popupDialog);
            // Each new Dialog gets a new handler; the old Dialog was dismissed before being
            // dropped, so its dismiss listener already cleared the old handler's callbacks.
            handler = new Handler(Looper.getMainLooper());
            View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_binding_phone, null);
            ImageView closeButton = contentView.findViewById(R.id.dialog_close);
            confirmButton = contentView.findViewById(R.id.dialog_confirm);
            countryIcon = contentView.findViewById(R.id.country_icon);
            countryCode = contentView.findViewById(R.id.country_code);
            phoneInput = contentView.findViewById(R.id.edit_phone);
            phoneError = contentView.findViewById(R.id.phone_error);
            getCodeButton = contentView.findViewById(R.id.code_get);
            codeInput = contentView.findViewById(R.id.edit_code);
            codeError = contentView.findViewById(R.id.code_error);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.sendEvent("PageBindingPhoneDialog", "btn_close");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
            dialog.setContentView(contentView);
            // Leaves a 24dp margin on each side: a 1080px-wide screen at density 3 gives 1080 -
            // 2*72 = 936px.
            int dialogWidth = DisplayUtils.getScreenWidth() - 2 * DisplayUtils.dpToPxInt(24);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // Runs however the dialog closes, so the countdown stops and the get-code button gets
            // back its enabled state and first label for the next show.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialogShown = false;
                    handler.removeCallbacksAndMessages(null);
                    codeSent = false;
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(R.string.lazada_home_binding_phone_popup_get_code);
                    AnalyticsTracker.updatePageProperties4((Dialog) dialogInterface, SpmConstants.bindingPhone, null);
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    AnalyticsTracker.onPageAppear(dialogInterface, "PageBindingPhoneDialog");
                }
            });
            final CountryManager countryManager = CountryManager.getInstance();
            // The flag and dialing code come from the locale's country once per Dialog; both
            // button listeners capture phoneCode, so the shown "+code" and the sent nationCode are
            // the same value.
            final String country = CountryLocale.getCountry();
            int resId = countryManager.getFlagId(country);
            // A non-positive id means no flag resource was found for this country, so the default
            // drawable is used.
            if (resId > 0) {
                countryIcon.setImageResource(resId);
            } else {
                countryIcon.setImageResource(R.drawable.country_default);
            }
            final String phoneCode = countryManager.getPhoneCode(country);
            countryCode.setText("+" + phoneCode);
            phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any edit to the phone hides its error; INVISIBLE, not GONE, so the layout
                    // keeps the error's space.
                    if (phoneError.getVisibility() != View.INVISIBLE) {
                        phoneError.setVisibility(View.INVISIBLE);
                    }
                }
            });
            codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Clears only when codeSent is false: the "code sent" note stays while the
                    // user types the code, but a real error disappears on the next edit.
                    if (!codeSent && codeError.getVisibility() != View.INVISIBLE) {
                        codeError.setVisibility(View.INVISIBLE);
                    }
                }
            });
            getCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.sendEvent("PageBindingPhoneDialog", "btn_code");
                    // The phone is passed as typed, untrimmed; requestCode rejects only blank
                    // input.
                    String phone = phoneInput.getText().toString();
                    requestCode(phoneCode, phone, activity);
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.sendEvent("PageBindingPhoneDialog", "btn_submit");
                    String phone = phoneInput.getText().toString();
                    // The phone is checked before the code, so when both are empty only the phone
                    // error is shown.
                    if (StringUtils2.isBlank(phone)) {
                        showPhoneError(activity, activity.getResources().getString(R.string.lazada_home_binding_phone_popup_phone_error));
                        return;
                    }
                    String code = codeInput.getText().toString();
                    if (StringUtils2.isBlank(code)) {
                        showCodeError(activity, activity.getResources().getString(R.string.lazada_home_binding_phone_popup_code_error));
                        return;
                    }
                    bindPhone(phoneCode, phone, code, activity);
                }
            });
        }
        dialog.show();
        dialogShown = true;
        return true;
    }

}

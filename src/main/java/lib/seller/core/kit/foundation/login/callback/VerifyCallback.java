package lib.seller.core.kit.foundation.login.callback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.global.seller.center.foundation.login.business.SsuVerifyFlowActivity;
import com.global.seller.center.foundation.login.model.ApplyResetPwdItem;

import app.toast.ToastUtils2;

/**
 * The answer to a password-reset application: {@link #onFinish} always runs first; a granted reset opens
 * the verify flow with its token, a risk check asks the caller for the captcha, a refusal shows its message.
 */
public abstract class VerifyCallback {

    protected final Context context;

    public VerifyCallback(Context context) {
        this.context = context;
    }

    public abstract void onFinish();

    public abstract void onCaptchaRequired();

    public void onVerifyReady(ApplyResetPwdItem item) {
        Intent intent = new Intent(context, SsuVerifyFlowActivity.class);
        intent.putExtra("verify_data", item);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void onError(String retCode, String retMsg) {
        ToastUtils2.showToast(context, TextUtils.isEmpty(retMsg) ? retCode : retMsg);
    }
}

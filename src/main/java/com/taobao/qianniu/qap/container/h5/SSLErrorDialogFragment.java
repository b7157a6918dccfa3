/*
 * Bottom-sheet dialog that explains an SSL error and leaves the decision to the caller's cancel
 * and continue listeners. Callers set the error, the WebView version and both listeners before the
 * dialog is shown, since setupDialog reads them once while building the view. It fills the reason
 * and certificate text, then binds the buttons. A toggle link shows or hides the certificate
 * details, and neither the back key nor an outside touch dismisses the dialog.
 */
package com.taobao.qianniu.qap.container.h5;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslCertificate;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import lib.qap.runtime.core.R;
import lib.qap.runtime.core.utils.DateUtils;
import lib.qap.runtime.core.utils.LogUtil;

public class SSLErrorDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Pattern used for the certificate's validity start and end dates.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private View.OnClickListener continueListener;

    private View.OnClickListener cancelListener;

    private String logTag = "SSLErrorDialogFragment";

    private TextView reasonView;

    private TextView toggleView;

    private TextView certificateView;

    private String webViewVersion;

    private SSLError sslError;

    public SSLErrorDialogFragment() {
        setCancelable(false);
    }

    /**
     * The WebView-version warning, when present, is set first, and the error lines are appended
     * after it in reasonView.
     */
    private void fillContent() {
        // The warning is added only for a non-empty version string that starts with one of the two
        // prefixes checked here.
        if (!TextUtils.isEmpty(webViewVersion) && (webViewVersion.startsWith("53") || webViewVersion.startsWith("\"54\""))) {
            reasonView.setText(getContext().getString(R.string.ssl_error_webview_too_old, webViewVersion) + "\n");
        }

        // With no error or no certificate, the error's string form is appended ("null" when
        // sslError is null), and the certificate area shows the no-certificate message.
        if (sslError == null || sslError.getCertificate() == null) {
            reasonView.append(String.valueOf(sslError));
            certificateView.setText(R.string.ssl_no_certificate);
        } else {
            try {
                int primaryError = sslError.getPrimaryError();
                // The primary error code fills ssl_error twice: once as a readable reason and once
                // as the raw number.
                reasonView.append(getContext().getString(R.string.ssl_error, getPrimaryErrorReason(getContext(), primaryError), primaryError));
                reasonView.append("\n" + getContext().getString(R.string.ssl_error_url, sslError.getUrl()));

                SslCertificate certificate = sslError.getCertificate();
                String storeLabel = getContext().getString(R.string.cer_issue_to);
                SslCertificate.DName issuedTo = certificate.getIssuedTo();
                // Each distinguished name fills cer_dname_formate with its common name,
                // organization and organizational unit, in that order.
                String storeContent = getContext().getString(R.string.cer_dname_formate, issuedTo.getCName(), issuedTo.getOName(), issuedTo.getUName());

                SslCertificate.DName issuedBy = certificate.getIssuedBy();
                String issuerLabel = getContext().getString(R.string.cer_issue_by);
                String issuerContent = getContext().getString(R.string.cer_dname_formate, issuedBy.getCName(), issuedBy.getOName(), issuedBy.getUName());

                String startDate = DateUtils.format(certificate.getValidNotBeforeDate(), DATE_FORMAT);
                String startTime = getContext().getString(R.string.cer_start_time, startDate);

                String endDate = DateUtils.format(certificate.getValidNotAfterDate(), DATE_FORMAT);
                String endTime = getContext().getString(R.string.cer_end_time, endDate);

                // Six lines, each ending in a newline: issued-to label and names, issued-by label
                // and names, start time, end time.
                String content = storeLabel + "\n" +
                        storeContent + "\n" +
                        issuerLabel + "\n" +
                        issuerContent + "\n" +
                        startTime + "\n" +
                        endTime + "\n";
                certificateView.setText(content);
            } catch (Exception e) {
                // Any failure while reading the certificate replaces both texts with the error's
                // string form, which also drops the version warning set earlier.
                LogUtil.warn(logTag, "fillCertificateContent failed()!", e);
                reasonView.setText(String.valueOf(sslError));
                certificateView.setText(String.valueOf(sslError));
            }
        }
    }

    /**
     * Codes 0 through 5 map to specific reason strings; any other code, for example 7, keeps the
     * unknown-reason default.
     */
    private String getPrimaryErrorReason(Context context, int sslErrorType) {
        int msg = R.string.ssl_error_reason_999_unknown;
        switch (sslErrorType) {
            case 0:
                msg = R.string.ssl_error_reason_0_not_yet_valid;
                break;
            case 1:
                msg = R.string.ssl_error_reason_1_expired;
                break;
            case 2:
                msg = R.string.ssl_error_reason_2_idmismatch;
                break;
            case 3:
                msg = R.string.ssl_error_reason_3_untrusted;
                break;
            case 4:
                msg = R.string.ssl_error_reason_4_date_invalid;
                break;
            case 5:
                msg = R.string.ssl_error_reason_5_invalid;
                break;
        }
        return context.getString(msg);
    }

    public String getWebViewVersion() {
        return webViewVersion;
    }

    public SSLError getSslError() {
        return sslError;
    }

    /**
     * Returns this so the setter can be chained with setSslError.
     */
    public SSLErrorDialogFragment setWebViewVersion(String webViewVersion) {
        this.webViewVersion = webViewVersion;
        return this;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setContinueListener(View.OnClickListener continueListener) {
        this.continueListener = continueListener;
    }

    public SSLErrorDialogFragment setSslError(SSLError sslError) {
        this.sslError = sslError;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The null checks make clicks before setupDialog do nothing.
        if (certificateView != null && toggleView != null) {
            // isShown is also false when an ancestor is hidden; the label switches to collapse
            // while details are visible and to expand while they are hidden.
            boolean visible = !certificateView.isShown();
            toggleView.setText(visible ? R.string.ssl_error_dia_coll_certificate : R.string.ssl_error_dia_exp_certificate);
            certificateView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The views must be assigned before fillContent, which writes into reasonView and
        // certificateView.
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.frag_ssl_error_dialog, null);

        toggleView = contentView.findViewById(R.id.tv_toggle_certificate);
        toggleView.setOnClickListener(this);
        reasonView = contentView.findViewById(R.id.tv_reason);
        reasonView.setMovementMethod(LinkMovementMethod.getInstance());
        certificateView = contentView.findViewById(R.id.tv_certificate);
        fillContent();

        Button cancel = contentView.findViewById(R.id.btn_cancel);
        // The listener is read once here, so setting it after the dialog is built does not reach
        // the button; a null listener leaves the button without a click handler.
        cancel.setOnClickListener(cancelListener);

        Button continueBtn = contentView.findViewById(R.id.btn_continue);
        continueBtn.setOnClickListener(continueListener);

        // Outside touches and the back key are both blocked on the dialog itself, in addition to
        // the fragment being non-cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(contentView);
    }
}

/*
 * Banner that shows a quality-check notice from a UIBean and, when tapped, fetches the check's
 * progress and shows it in a dialog. The constructors only keep the context, and init(UIBean)
 * builds the view. A tap runs a remote request that shows and hides the host activity's loading
 * indicator and passes the parsed QCProgress list to CheckProgressDialog.
 */
package com.sc.lazada.me.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.model.QCProgress;
import com.sc.lazada.me.model.UIBean;

import lib.profile.module.me.R;
import profile.ui.AccountApi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LazProfileTipsView extends FrameLayout {
    private UIBean mUIBean;
    /**
     * The context is kept for the activity casts in checkProgress and for building the dialog, so
     * this view must be created with an AbsBaseActivity context or the casts throw.
     */
    private Context mContext;

    public LazProfileTipsView(Context context) {
        this(context, null);
    }

    public LazProfileTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazProfileTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void init(UIBean uiBean) {
        this.mUIBean = uiBean;
        inflate(getContext(), R.layout.ui_view_tips, this);
        LinearLayout llytTips = (LinearLayout) findViewById(R.id.llyt_tips);
        ImageView typeImg = (ImageView) findViewById(R.id.iv_type);
        TextView tipsETv = (TextView) findViewById(R.id.tv_tips);

        // With no props or an empty qcContent, the banner is hidden and no click listener is
        // installed.
        if (mUIBean.props == null || TextUtils.isEmpty(mUIBean.props.qcContent)) {
            llytTips.setVisibility(GONE);
            return;
        } else {
            llytTips.setVisibility(VISIBLE);
        }
        // The content is parsed as HTML, so markup in qcContent shows as styled text.
        tipsETv.setText(Html.fromHtml(mUIBean.props.qcContent));
        // Only the exact type "error" gets the rejected icon and the error background. Any other
        // value, null included, falls back to the pending icon and the warning background.
        if ("error".equals(mUIBean.props.qcTipsType)) {
            typeImg.setImageResource(R.drawable.profile_qc_rejected);
            llytTips.setBackgroundResource(R.drawable.profile_qc_error_bg);
        }else{
            typeImg.setImageResource(R.drawable.profile_qc_pending);
            llytTips.setBackgroundResource(R.drawable.profile_qc_warning_bg);
        }
        llytTips.setOnClickListener(v -> checkProgress());
    }

    private void checkProgress() {

        ((AbsBaseActivity) mContext).showLazLoading();
        AccountApi.getQcBpmsList(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                ((AbsBaseActivity) mContext).hideLazLoading();
                // The loading indicator has already been hidden on both response paths. A missing
                // "model" array, or one that fastjson parses into a null or empty list, ends here
                // without a dialog.
                JSONArray jsonArr = jsonObject.optJSONArray("model");
                if (jsonArr == null) {
                    return;
                }
                List<QCProgress> qcProgressList = JSON.parseArray(jsonArr.toString(), QCProgress.class);
                if (qcProgressList == null || qcProgressList.isEmpty()) {
                    return;
                }
                CheckProgressDialog dialog = new CheckProgressDialog(mContext, qcProgressList);
                dialog.show();
            }

            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {
                ((AbsBaseActivity) mContext).hideLazLoading();
            }
        });
    }
}

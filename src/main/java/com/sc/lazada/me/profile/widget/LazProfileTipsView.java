/*
 * A banner that shows a QC notice from a UIBean and, when tapped, loads the QC progress list and
 * opens CheckProgressDialog. init inflates the layout and shows the banner only when
 * props.qcContent is non-empty, rendering that content as HTML. A qcTipsType of exactly "error"
 * picks the rejected icon and error background; any other value picks the pending icon and warning
 * background. A tap runs checkProgress, which casts the context to AbsBaseActivity to show and
 * hide a loading indicator around AccountApi.getQcBpmsList, so the view must sit in such an
 * activity.
 */
package com.sc.lazada.me.profile.widget;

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
import com.shop.sellercenter.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import profile.ui.AccountApi;

public class LazProfileTipsView extends FrameLayout {

    private UIBean mUIBean;
    private Context mContext;

    public LazProfileTipsView(Context context) {
        this(context, null);
    }

    public LazProfileTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazProfileTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    //检查QC进度
    private void checkProgress() {
        ((AbsBaseActivity) mContext).showLazLoading();
        AccountApi.getQcBpmsList(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String method, String api, JSONObject response) {
                ((AbsBaseActivity) mContext).hideLazLoading();
                // A missing or non-array "model" field ends here quietly, with no dialog and no
                // message.
                JSONArray list = response.optJSONArray("model");
                if (list == null) {
                    return;
                }
                // fastjson maps each array element onto a QCProgress.
                List<QCProgress> progressList = JSON.parseArray(list.toString(), QCProgress.class);
                // An empty list also opens nothing, so the dialog never shows with no rows.
                if (progressList == null || progressList.isEmpty()) {
                    return;
                }
                // The dialog gets this view's context, so a successful recall in it reloads the
                // screen when that context is a LazProfileBizInfoActivity.
                CheckProgressDialog checkProgressDialog = new CheckProgressDialog(mContext, progressList);
                checkProgressDialog.show();
            }

            @Override
            public void onResponseError(String api, String errorCode, JSONObject response) {
                ((AbsBaseActivity) mContext).hideLazLoading();
            }
        });
    }

    public void init(UIBean uiBean) {
        this.mUIBean = uiBean;
        inflate(getContext(), R.layout.ui_view_tips, this);
        LinearLayout llytTips = findViewById(R.id.llyt_tips);
        ImageView ivType = findViewById(R.id.iv_type);
        TextView tvTips = findViewById(R.id.tv_tips);
        UIBean.Props props = mUIBean.props;
        if (props != null && !TextUtils.isEmpty(props.qcContent)) {
            llytTips.setVisibility(VISIBLE);
            tvTips.setText(Html.fromHtml(mUIBean.props.qcContent));
            // The comparison is case-sensitive, so "Error" or null gets the pending style.
            if ("error".equals(mUIBean.props.qcTipsType)) {
                ivType.setImageResource(R.drawable.profile_qc_rejected);
                llytTips.setBackgroundResource(R.drawable.profile_qc_error_bg);
            } else {
                ivType.setImageResource(R.drawable.profile_qc_pending);
                llytTips.setBackgroundResource(R.drawable.profile_qc_warning_bg);
            }
            llytTips.setOnClickListener(view -> {
                checkProgress();
            });
        } else {
            // Without QC content the banner stays hidden and gets no click listener.
            llytTips.setVisibility(GONE);
        }
    }
}

/*
 * Lets a seller enter a total voucher budget for one selected crowd, shows the amount each user
 * would get, and asks the server for a voucher preview. onCreate binds the views; initData then
 * reads the selection from the intent, fills the crowd card and attaches a text watcher to the
 * budget field. Each edit runs updateEachBudget, which divides the budget by the selection's user
 * count, rounds the result per currency in calculateBudget, shows it and caches it in
 * eachBudgetValue. The next button runs submitBudget, which rejects empty input or a per-user
 * amount of zero or less and then calls previewVoucher. On success the returned model is parsed
 * into a VoucherBean and PreviewMsgActivity opens with the selection, voucher and budget.
 */
package com.global.seller.center.smartcem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.cem.CemEngagementApi;
import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.smartcem.beans.SelectionBean;
import com.global.seller.center.smartcem.beans.VoucherBean;
import com.shop.sellercenter.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import tracking.AnalyticsTracker;

import org.json.JSONObject;

/***
 * 设置预算及预览的页面
 */
public class SetBudgetActivity extends AbsBaseActivity implements View.OnClickListener {

    /**
     * Set in initData; its userTotalCount, amountUnit and amountSymbol drive the per-user
     * calculation.
     */
    public SelectionBean selection;

    public View selectionItemView;

    public TextView titleView;

    public TextView contentView;

    public TextView descView;

    public TextView usageView;

    public TextView budgetLabelView;

    public EditText budgetInput;

    public TextView eachBudgetView;

    public Button nextButton;

    /**
     * Last per-user amount computed by updateEachBudget and used by submitBudget as its validity
     * check; it is null until the first non-empty edit.
     */
    public BigDecimal eachBudgetValue;


    @Override
    public void onResume() {
        AnalyticsTracker.onPageAppear(this, "Page_smartcem_set");
        super.onResume();
    }

    @Override
    public void onPause() {
        AnalyticsTracker.updatePageProperties4(this, SmartcemPages.setBudgetPage, null);
        super.onPause();
    }

    /**
     * 按币种规则对每人的金额取整
     * @param totalBudget 每人的金额
     * @param currencyCode 币种
     */
    public final BigDecimal calculateBudget(float totalBudget, String currencyCode) {
        // Two-decimal currencies: the float goes through String.valueOf, so the BigDecimal starts
        // from its short decimal text; 12.345f becomes 12.34 after rounding down.
        String[] regionCodes = new String[] {"SGD", "MYR", "USD"};
        if (!TextUtils.isEmpty(currencyCode)) {
            for (int i = 0; i < regionCodes.length; i++) {
                if (currencyCode.equalsIgnoreCase(regionCodes[i])) {
                    // sgd,myr,usd保留2位小数点
                    return new BigDecimal(String.valueOf(totalBudget)).setScale(2, RoundingMode.DOWN);
                }
            }
        }

        // Thousand-unit currencies are floored to a multiple of 1000; 25500 gives floor(25.5) =
        // 25, times 1000 = 25000, and any amount under 1000 becomes 0.
        regionCodes = new String[] {"IDR", "VND"};
        if (!TextUtils.isEmpty(currencyCode)) {
            for (int i = 0; i < regionCodes.length; i++) {
                if (currencyCode.equalsIgnoreCase(regionCodes[i])) {
                    int amount = (int) Math.floor(totalBudget / 1000) * 1000;
                    return new BigDecimal(amount).setScale(0, RoundingMode.DOWN);
                }
            }
        }

        // This code is matched case-sensitively, unlike the codes above.
        if (!TextUtils.isEmpty(currencyCode) && currencyCode.equals("PHP")) {
            // php按10取整，10和30分别降为0和20
            int amount = (int) Math.floor(totalBudget / 10) * 10;
            // 37 floors to 30 and is then lowered to 20; 15 floors to 10 and becomes 0, which
            // submitBudget later rejects.
            if (amount == 10) {
                amount = 0;
            } else if(amount == 30) {
                amount = 20;
            }
            return new BigDecimal(amount).setScale(0, RoundingMode.DOWN);
        }

        // Any other code, or no code, truncates to a whole number, so 12.7 gives 12; new
        // BigDecimal(float) starts from the float's exact binary value.
        return new BigDecimal(totalBudget).setScale(0, RoundingMode.DOWN);
    }

    /**
     * 调用预览接口
     * 调用成功后，跳转预览页面
     */
    public final void submitBudget(){
        // Blank input and a missing selection both produce the same "enter a budget" toast.
        if (selection == null || budgetInput.getText() == null
                || TextUtils.isEmpty(budgetInput.getText().toString().trim())) {
            Toast.makeText(this, R.string.lazada_smartcem_set_enterbudget, Toast.LENGTH_LONG).show();
            return;
        }
        // Catches per-user amounts that round down to zero; a budget of 500 IDR across 2 users is
        // 250 each, which floors to 0.
        if (eachBudgetValue == null || eachBudgetValue.floatValue() <= 0) {
            Toast.makeText(this, R.string.lazada_smartcem_set_invalid, Toast.LENGTH_LONG).show();
            return;
        }
        // The trimmed total, not the per-user value, is sent and later handed to the preview
        // screen.
        final String budget = budgetInput.getText().toString().trim();

        showLazLoading();
        CemEngagementApi.previewVoucher(selection.cemType, budget,
                new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                        hideLazLoading();
                        // Without a model the loading indicator is hidden but nothing else
                        // happens: no toast and no navigation.
                        JSONObject model = jsonObject.optJSONObject("model");
                        if (model == null) {
                            return;
                        }
                        // fastjson maps the model's fields onto VoucherBean; a null result is
                        // ignored in the same silent way.
                        VoucherBean voucherBean = JSON.parseObject(model.toString(), VoucherBean.class);
                        if (voucherBean != null) {
                            goToPreview(voucherBean, budget);
                        }
                    }

                    @Override
                    public void onResponseError(String s, String s1, JSONObject jsonObject) {
                        hideLazLoading();
                        Toast.makeText(SetBudgetActivity.this, R.string.lazada_smartcem_preview_sendfail, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 去到预览的页面
     */
    public final void goToPreview(VoucherBean voucher, String budget) {
        // Selection and voucher travel as Serializable extras, and PreviewMsgActivity closes
        // itself if either is missing.
        Intent intent = new Intent(this, PreviewMsgActivity.class);
        intent.putExtra("selection", selection);
        intent.putExtra("voucher", voucher);
        intent.putExtra("budget", budget);
        startActivity(intent);
        // Sets the source for the preview page's tracking and logs the preview click.
        AnalyticsTracker.setNextPageProperties(SmartcemPages.setBudgetPage + ".button.preview", null);
        AnalyticsTracker.sendEvent("Page_smartcem_set", "Page_smartcem_set_preview");
    }

    /**
     * 根据输入的budget来计算每个人分配的预算
     */
    public final void updateEachBudget() {
        // A dash is shown whenever no per-user amount can be computed.
        if (budgetInput.getText() == null) {
            showEachBudget("-");
            return;
        }
        String budget = budgetInput.getText().toString().trim();
        String eachBudget = "";
        // A zero or negative user count also falls back to the dash, which guards the division
        // below.
        if (TextUtils.isEmpty(budget) || selection.userTotalCount <= 0) {
            showEachBudget("-");
            return;
        }

        // For a budget of 100 across 8 users in SGD the result is 12.5, kept as 12.50; an amount
        // symbol, if present, is then put before the number.
        BigDecimal amount = calculateBudget(Float.valueOf(budget) / selection.userTotalCount, selection.amountUnit);
        // 缓存好数据，用于提交前校验
        eachBudgetValue = amount;
        eachBudget = amount.toString();
        if (!TextUtils.isEmpty(selection.amountSymbol)) {
            eachBudget = selection.amountSymbol + eachBudget;
        }
        showEachBudget(eachBudget);
    }

    public final void showEachBudget(String eachBudget) {
        // The resource string is formatted with the value and rendered as HTML, so the string may
        // carry markup.
        String showContent = String.format(getString(R.string.lazada_smartcem_set_eachbudget), eachBudget);
        eachBudgetView.setText(Html.fromHtml(showContent));
    }


    public final void initData() {
        Intent intent = getIntent();
        selection = (SelectionBean) intent.getSerializableExtra("selection");
        if (selection == null) {
            finish();
            return;
        }

        titleView.setText(selection.crowdName);
        if (!TextUtils.isEmpty(selection.content)) {
            contentView.setText(Html.fromHtml(selection.content));
        }
        if(!TextUtils.isEmpty(selection.desc)) {
            descView.setText(Html.fromHtml(selection.desc));
        }
        // A limit of -1 is shown as 99+, so 3 uses displays as 3/99+.
        String usageLimit = selection.usageLimit == -1 ? "99+" : String.valueOf(selection.usageLimit);
        usageView.setText(selection.usageCount + "/" + usageLimit);
        usageView.setBackgroundResource(R.drawable.shape_round_blue_12);
        usageView.setTextColor(Color.parseColor("#FFFFFF"));

        if (!TextUtils.isEmpty(selection.amountUnit)) {
            // Appends the currency unit, in full-width parentheses, to the label text taken from
            // the layout.
            budgetLabelView.setText(budgetLabelView.getText().toString() + "（" + selection.amountUnit + "）");
        }

        // Every edit recomputes the per-user amount; only afterTextChanged does any work.
        budgetInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEachBudget();
            }
        });

        // The dash stays until the first edit.
        showEachBudget("-");
    }


    public final void initViews() {
        selectionItemView = findViewById(R.id.llyt_sel_item);
        selectionItemView.setBackgroundResource(R.drawable.shape_round_select_6);

        titleView = findViewById(R.id.tv_sel_title);
        contentView = findViewById(R.id.tv_sel_content);
        descView = findViewById(R.id.tv_sel_desc);
        usageView = findViewById(R.id.tv_sel_num);
        budgetLabelView = findViewById(R.id.tv_set_budget);
        budgetInput = findViewById(R.id.et_set_budget);
        eachBudgetView = findViewById(R.id.tv_each_budget);

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens, so the budget field
        // stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_set_budget);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        // The views must exist before initData writes to them and registers the watcher.
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        if (nextButton == v) {
            submitBudget();
        }
    }
}

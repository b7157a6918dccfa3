/*
 * Turns a list of UIEntity field descriptions into form widgets stacked in a LinearLayout. It also
 * sends a changed field value to that entity's refresh API and rebroadcasts the returned entities
 * over EventBus. Its third job is showing a dialog whose HTML links open through the app
 * navigator. buildViews first copies the nearest preceding bankName value onto each bankBranch
 * entry, then maps each uiType to a view class and puts a 1dp divider between entries. The helpers
 * are static and share no state.
 */
package com.global.seller.center.onboarding.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.onboarding.form.OnboardingForm;
import service.ServiceLocator;

public class UIManager {

    /**
     * Two passes are needed. The bank linking must finish before any view is built, because a
     * branch view receives its entity already carrying bankName, which is null if no bankName
     * entry comes before it.
     */
    public static void buildViews(Context cxt, List<UIEntity> uiEntityList, LinearLayout llytContent) {
        String bankName = null;
        for (UIEntity uiEntity : uiEntityList) {
            if ("bankName".equals(uiEntity.aliasName)) {
                // A later bankName overwrites this one. With the order bankName=A, bankBranch,
                // bankName=B, bankBranch, the first branch gets A and the second gets B.
                bankName = uiEntity.value;
            } else if ("bankBranch".equals(uiEntity.aliasName)) {
                uiEntity.bankName = bankName;
            }
        }
        for (int i = 0; i < uiEntityList.size(); i++) {
            UIEntity uiEntity = uiEntityList.get(i);
            // uiType is compared without a null check, so every entry must carry one. An unknown
            // type adds no widget but still gets a divider.
            if (uiEntity.uiType.equals("Text")) {
                llytContent.addView(new UITextView(cxt, uiEntity));
            } else if (uiEntity.uiType.equals("Switch")) {
                llytContent.addView(new UISwitchView(cxt, uiEntity));
                // A Switch that is already selected stops the loop. Entries after it are not
                // rendered, and no divider follows it.
                if (uiEntity.selected) {
                    break;
                }
            } else if (uiEntity.uiType.equals("Location")) {
                llytContent.addView(new UILocationView(cxt, uiEntity));
            } else if (uiEntity.uiType.equals("List")) {
                llytContent.addView(new UIListView(cxt, uiEntity));
            } else if (uiEntity.uiType.equals("IdDocument")) {
                llytContent.addView(new UIIdDocumentView(cxt, uiEntity));
            } else if (uiEntity.uiType.equals("BizDocument")) {
                llytContent.addView(new UIBizDocumentView(cxt, uiEntity));
            } else if (uiEntity.uiType.equals("SingleIdDocument")) {
                llytContent.addView(new UISingleIdDocumentView(cxt, uiEntity));
            } else if (uiEntity.uiType.equals("DatePicker")) {
                llytContent.addView(new UIDatePickerView(cxt, uiEntity));
            } else if (uiEntity.uiType.equals("Select")) {
                // a Select entry is shown together with the ConsentForm entry that follows it
                if (i + 1 < uiEntityList.size() && uiEntityList.get(i + 1).uiType.equals("ConsentForm")) {
                    // The ConsentForm entry is not skipped. On the next pass it matches no branch
                    // and only adds a divider. A Select with no ConsentForm right after it adds
                    // nothing.
                    llytContent.addView(new UISelectView(cxt, uiEntity, uiEntityList.get(i + 1)));
                }
            }
            // A divider follows every entry except the last one. For three entries, dividers
            // follow indexes 0 and 1.
            if (i < uiEntityList.size() - 1) {
                View view = new View(cxt);
                view.setBackgroundColor(Color.parseColor("#FFEEF0F4"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(1));
                view.setLayoutParams(params);
                llytContent.addView(view);
            }
        }
    }

    /**
     * Nothing is sent unless the entity names a refresh API and the new value is non-empty. The
     * request carries the entity's name, the value and, when present, the extra parameter.
     */
    public static void refreshFromApi(UIEntity uiEntity, String result) {
        if (uiEntity == null || TextUtils.isEmpty(uiEntity.refreshMtopApi) || TextUtils.isEmpty(result)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("fieldName", uiEntity.name);
        params.put("fieldValue", result);
        if (!TextUtils.isEmpty(uiEntity.refreshMtopExtParam)) {
            params.put("refreshMtopExtParam", uiEntity.refreshMtopExtParam);
        }
        NetUtil.postDefaultMap(uiEntity.refreshMtopApi, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String msgCode, JSONObject jsonObject) {
                // The response's data field is parsed as a UIEntity array. Each entity is wrapped
                // in its own OnboardingForm and posted separately, so subscribers receive one
                // event per returned field.
                List<UIEntity> uiEntities = JSON.parseArray(jsonObject.optString("data"), UIEntity.class);
                if (uiEntities == null || uiEntities.isEmpty()) {
                    return;
                }
                for (UIEntity uiEntity : uiEntities) {
                    OnboardingForm form = new OnboardingForm(10);
                    form.entity = uiEntity;
                    EventBus.getDefault().post(form);
                }
            }

            // Failures are ignored, so the form keeps its current widgets and values.
            @Override
            public void onResponseError(String apiName, String errorType, JSONObject jsonObject) {

            }
        });
    }

    public static void showHtmlDialog(Context cxt, String title, String desc){
        final DialogImp.Builder builder = new DialogImp.Builder();
        builder.setTitle(title);
        builder.setContent(desc);
        builder.setConfirmButton(cxt.getString(R.string.lazada_global_confirm), null);
        final DialogImp dialog = builder.create(cxt);
        final TextView tv_content = dialog.getContentView();
        // This replaces the plain desc given to the builder with the HTML rendering of the same
        // text.
        tv_content.setText(Html.fromHtml(desc));//设置html格式文本
        // Without LinkMovementMethod, taps on spans in the content would not reach any click
        // handler.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv_content.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv_content.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The text is copied and every span is removed, which also drops HTML formatting
            // spans. Then a ClickableSpan is placed over each former URLSpan range, so a tap
            // routes the link's URL through INavigatorService instead of the default URLSpan
            // handling.
            SpannableStringBuilder spb = new SpannableStringBuilder(text);
            spb.clearSpans();
            for (URLSpan span : urls) {
                spb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(view.getContext(), span.getURL());
                    }
                }, sp.getSpanStart(span), sp.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_content.setText(spb);
        }
        dialog.show();
    }
}

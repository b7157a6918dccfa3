/*
 * Renders a title-bar follow button whose label and icon track whether the current app is
 * followed, using the favor service through FavorApi. createView inflates the button once, styles
 * it and starts an asynchronous status query. Clicks go to toggleFavor, which adds or removes the
 * favor depending on the attention field. Every request reports back through FavorRequestListener,
 * which updates attention, shows a toast, broadcasts the change through updateAppFavor and redraws
 * through refreshView, which also forwards the state to IFollowProxy. The click handler reads
 * attention and the callbacks write it, so a click before the first check returns is treated as an
 * add.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.triver.kit.utils.KitUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import app.favor2.FavorApi;
import app.lifecycle.AppExitAction;
import titlebar.TitleBarAction;
import app.util3.CommonUtils2;

public class AttentionAction extends TitleBarAction implements IFavorAction {
    public TextView text;
    public ImageView icon;
    public View container;
    /**
     * Last known follow state. It starts false and only FavorRequestListener.onSuccess sets it, so
     * toggleFavor picks add or remove from it.
     */
    public boolean attention = false;
    /**
     * checkFavorStatus and updateAppFavor do nothing when this is null, but toggleFavor and the
     * listener callbacks need it non-null.
     */
    public Page page;
    public Context context;
    public View root;

    public AttentionAction(Page page) {
        this.page = page;
    }

    @Override
    public View createView(Context context) {
        // The context is replaced on every call, even when the cached container is returned, so
        // toasts and dp conversions use the latest context.
        this.context = context;
        if (this.container != null) {
            return container;
        }
        this.container = android.view.View.inflate(context, R.layout.garbero_attention_pri, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.container.setLayoutParams(layoutParams);
        this.root = container.findViewById(R.id.attentionBnt);
        this.icon = root.findViewById(R.id.attentionLogo);
        this.text = root.findViewById(R.id.attentionTxt);
        text.setText(KitUtils.getRelationshipText());
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavor();
            }
        });
        // Styles with an empty colour style before the first status query; the query answers
        // asynchronously, and only then can the label change.
        updateStyle("");
        checkFavorStatus();
        return container;
    }

    @Override
    public void updateStyle(String colorStyle) {
        if (root != null) {
            // The cast requires the icon's parent in garbero_attention_pri to be a RelativeLayout.
            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            // All three choices here switch on isDarkStyle: dark gets the dark border, the dark
            // add icon and black text, otherwise the light pair and white text.
            root.setBackgroundResource(isDarkStyle(colorStyle) ? R.drawable.garbero_round_horizon_border_more_dark : R.drawable.garbero_round_horizon_border_more);
            // The icon is forced to a 9dp square with 2.5dp to its right, overriding the sizes in
            // the layout.
            iconLayoutParams.height = CommonUtils2.dpToPx(context, 9.0f);
            iconLayoutParams.rightMargin = CommonUtils2.dpToPx(context, 2.5f);
            iconLayoutParams.width = CommonUtils2.dpToPx(context, 9.0f);
            icon.setLayoutParams(iconLayoutParams);
            icon.setImageResource(isDarkStyle(colorStyle) ? R.drawable.garbero_add_dark : R.drawable.garbero_add_light);
            text.setTextColor(isDarkStyle(colorStyle) ? Color.BLACK : Color.WHITE);
        }
    }

    public void checkFavorStatus() {
        if (this.page == null) {
            return;
        }
        App app = null;
        // app stays null unless the page's app is an AppExitAction; it is used only for the login
        // check, while the query itself uses page.getApp().
        if (page.getApp() instanceof AppExitAction) {
            app = ((AppExitAction) page.getApp()).getTalrenorApp();
        }
        RVAccountService accountService = RVProxy.get(RVAccountService.class);
        // When not logged in no query is sent, so attention stays false and the button keeps the
        // unfollowed look.
        if (accountService.isLogin(app) && this.page != null) {
            FavorApi.queryFavor(this.page.getApp(), new FavorRequestListener("check"));
        }
    }

    /**
     * Broadcasts the new state through CommonUtils2.sendFavorChange; it runs after a successful
     * add or remove, never after a check.
     */
    public final void updateAppFavor(boolean attention) {
        if (this.page != null) {
            CommonUtils2.sendFavorChange(this.page.getApp(), attention);
        }
    }

    /**
     * Icon and label follow the attention field, and the parameter goes only to syncFollowProxy.
     * When followed, the add icon is hidden and the label gets the 已 prefix.
     */
    public final void refreshView(boolean attention) {
        icon.setVisibility(this.attention ? View.GONE : View.VISIBLE);
        text.setText(this.attention ? "已" + KitUtils.getRelationshipText() : KitUtils.getRelationshipText());
        syncFollowProxy(attention);
    }

    /**
     * Picks the request from attention: false sends addFavor with an Attention hit, true sends
     * removeFavor with an UnAttention hit. The view is left alone here until the listener answers.
     */
    public final void toggleFavor() {
        if (!this.attention) {
            CommonUtils2.trackButtonHit(this.page, "Attention", new Pair<String, String>("miniapp_object_type", "index"));
            // activity stays null when the view was created with a context that is not an
            // Activity.
            Activity activity = null;
            if (this.context instanceof Activity) {
                activity = (Activity) this.context;
            }
            FavorApi.addFavor(this.page.getApp(), CommonUtils.d0(activity, page), new FavorRequestListener("add"));
        } else {
            CommonUtils2.trackButtonHit(this.page, "UnAttention", new Pair<String, String>("miniapp_object_type", "index"));
            FavorApi.removeFavor(this.page.getApp(), new FavorRequestListener("remove"));
        }
    }

    /**
     * Replaces the listener set in createView, so clicks reach toggleFavor only if the new
     * listener calls it.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (root != null) {
            root.setOnClickListener(onClickListener);
        }
    }

    /**
     * Changes only the view, not attention, and does not notify IFollowProxy, so the next click
     * still acts on the stored state.
     */
    @Override
    public void switchFavorStatus(boolean attentionStatus) {
        icon.setVisibility(attentionStatus ? View.GONE : View.VISIBLE);
        text.setText(attentionStatus ? "已" + KitUtils.getRelationshipText() : KitUtils.getRelationshipText());
    }

    /**
     * Holds which request it answers: check, add or remove. Any other string still triggers
     * refreshView on success but changes nothing else.
     */
    public class FavorRequestListener implements IRequestListener<Boolean> {
        public String action;

        public FavorRequestListener(String action) {
            this.action = action;
        }

        @Override
        public void onSuccess(Boolean result) {
            // A null result leaves both state and view untouched.
            if (result == null) {
                return;
            }
            if ("check".equals(action)) {
                attention = result;
            } else if ("add".equals(action)) {
                attention = true;
                updateAppFavor(true);
                // The toast waits on a second async lookup: a known service account name gives a
                // long toast naming it, while a null name or a failure gives the shorter message.
                FavorApi.getServiceAccountName(page.getApp(), new IRequestListener<String>() {
                    @Override
                    public void onSuccess(String serviceAccountName) {
                        if (serviceAccountName != null) {
                            showLongToast(KitUtils.getRelationshipText() + "成功，您可以在消息中接收" + serviceAccountName + "的推送");
                        } else {
                            showToast(KitUtils.getRelationshipText() + "成功，您可以在【手淘首页】-【" + KitUtils.getRelationshipText() + "】查看");
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        showToast(KitUtils.getRelationshipText() + "成功，您可以在【手淘首页】-【" + KitUtils.getRelationshipText() + "】查看");
                    }
                });
            } else if ("remove".equals(action)) {
                attention = false;
                showToast("取消" + KitUtils.getRelationshipText() + "成功");
                updateAppFavor(false);
            }
            // Runs for every non-null result, check included, so the initial query also redraws
            // and syncs IFollowProxy.
            refreshView(attention);
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            // A failed check is silent; only add and remove failures show a toast, and attention
            // keeps its value.
            if ("add".equals(action)) {
                showToast(KitUtils.getRelationshipText() + "异常，请稍后再试");
            } else if ("remove".equals(action)) {
                showToast("取消" + KitUtils.getRelationshipText() + "异常，请稍后再试");
            }
        }
    }

    public final void showToast(String text) {
        TBToast toast = TBToast.makeText(context, text);
        android.graphics.Point size = new android.graphics.Point();
        toast.getWindowManager().getDefaultDisplay().getSize(size);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Works like showToast but allows 1000px width and up to 4 lines, which fits the longer
     * service-account message.
     */
    public final void showLongToast(String text) {
        TBToast toast = TBToast.makeText(context, text);
        toast.getTextView().setMaxWidth(1000);
        toast.getTextView().setMaxLines(4);
        android.graphics.Point size = new android.graphics.Point();
        toast.getWindowManager().getDefaultDisplay().getSize(size);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Any exception from the proxy lookup or the update is logged and not rethrown, so a failure
     * here does not stop the redraw.
     */
    public final void syncFollowProxy(boolean followed) {
        IFollowProxy followProxy = null;
        try {
            followProxy = RVProxy.get(IFollowProxy.class);
            followProxy.updateFavorStatus(page.getApp(), followed);
        } catch (Exception e) {
            RVLogger.e("PriFavorAction", "updateFollowProxy: ", e);
        }
    }
}

/*
 * Renders one benefits section of a growth center card: an HTML title, a list of benefits, and an
 * optional collect button. setData fills the section. It keeps the full list in the benefits field
 * but gives the adapter a shortened copy that ends in a view-more placeholder. Item taps from the
 * adapter come back here. A benefit tap either navigates in-app or offers to copy a desktop link.
 * A view-more tap opens a dialog over the full list. The collect button either asks for agreement
 * and then joins the package through the repository, or opens the growth center home page.
 */
package com.global.seller.center.home.widgets.growth_center;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.global.seller.center.home.widgets.growth_center.bean.GrowthCenterCardBenefit;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import app.event2.LocalEventBus;

import config.NavConfig;

import dialog.AlertDialogs;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

import com.global.seller.center.middleware.kit.utils.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GrowthCenterCardBenefitsLayout extends ConstraintLayout implements GrowthCenterCardBenefitsAdapter.OnItemClickListener {

    /**
     * Used only by the collect flow to join a package; each layout instance creates its own.
     */
    public final IGrowthCenterRepository repository = new GrowthCenterRepositoryImpl();

    public final TextView titleView;

    public final RecyclerView recyclerView;

    public final GrowthCenterCardBenefitsAdapter adapter;

    public final TextView actionView;

    /**
     * Full, untrimmed benefit list from the last setData call. The view-more dialog pages through
     * this list, while the adapter receives the shortened copy built in setData.
     */
    public final List<GrowthCenterCardBenefit> benefits = new ArrayList<>();

    public GrowthCenterCardBenefitsLayout(Context context) {
        this(context, null);
    }

    public GrowthCenterCardBenefitsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthCenterCardBenefitsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int spacing = ScreenUtils.dpToPxInt(12);
        setPadding(spacing, spacing, spacing, spacing);
        // Inflates the card layout into this view itself, so the view lookups below must run after
        // this call.
        inflate(context, R.layout.layout_growth_center_card_benefits, this);

        titleView = findViewById(R.id.tv_growth_center_benefits_title);

        recyclerView = findViewById(R.id.rv_growth_center_benefits_container);

        adapter = new GrowthCenterCardBenefitsAdapter();
        // The layout is the adapter's click listener, so item and view-more taps come back to
        // onItemActionClick and onViewMoreClick.
        adapter.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);

        actionView = findViewById(R.id.tv_growth_center_benefits_action);
    }

    @Override
    public void onItemActionClick(GrowthCenterCardBenefit benefit) {
        // The click is tracked before the context check, so it is recorded even when navigation is
        // skipped.
        Map<String, String> params = new HashMap<>();
        params.put("hasAppLink", String.valueOf(!TextUtils.isEmpty(benefit.landingPageForApp)));
        params.put("name", benefit.name);
        AnalyticsTracker.sendEventWithProperties("Page_homepage_v2", "Page_homepagev2_growth_center_benefit_module_action_click", params);

        Context context = getContext();
        if (context == null) {
            return;
        }

        // Navigates in-app whenever an app link exists, and also when there is no desktop link to
        // offer. Only a benefit with a desktop link but no app link gets the copy dialog.
        if (!StringUtils2.isEmpty(benefit.landingPageForApp) || StringUtils2.isEmpty(benefit.landingPage)) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, benefit.landingPageForApp);
        } else {
            // No in-app page: offer to copy the desktop link instead
            new AlertDialogs.DialogBuilder(context)
                    .setMessage(context.getString(R.string.lazada_growth_center_go_to_pc))
                    .setPositiveButton(context.getString(R.string.lazada_growth_center_go_to_pc_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The desktop link is used as both the label and the text of the clip.
                            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData data = ClipData.newPlainText(benefit.landingPage, benefit.landingPage);
                            clipboardManager.setPrimaryClip(data);

                            ToastUtils2.showShortToastText(context, context.getString(R.string.lazada_btn_copy_tips_success));
                        }
                    })
                    .setNegativeButton(context.getString(R.string.lazada_growth_center_go_to_pc_negative), null)
                    .create()
                    .show();
        }
    }

    @Override
    public void onViewMoreClick(GrowthCenterCardBenefit benefit) {
        AnalyticsTracker.sendEvent("Page_homepage_v2", "Page_homepagev2_growth_center_benefit_module_view_more_click");
        // Opens the dialog on the full list held in the field, starting at the clicked benefit's
        // index in that list.
        GrowthCenterBenefitsDialog.show(getContext(), benefits, benefits.indexOf(benefit));
    }

    public void setData(String title, boolean hasViewMore, boolean isCollectible,
            boolean isOffering, String agreement, String packageCode, List<GrowthCenterCardBenefit> list) {
        // Cleared first so that a null or empty list also drops stale benefits before the section
        // hides.
        benefits.clear();

        if (list == null || list.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        benefits.addAll(list);

        titleView.setText(Html.fromHtml(title));

        // This local list shadows the field: it holds what the adapter shows, possibly cut short,
        // while the field keeps every benefit.
        List<GrowthCenterCardBenefit> benefits = new ArrayList<>();

        if (isCollectible) {
            actionView.setVisibility(View.VISIBLE);
            // The listener captures this call's isOffering, agreement and packageCode; the next
            // setData with isCollectible replaces it.
            actionView.setOnClickListener((view) -> {
                Map<String, String> params = new HashMap<>();
                params.put("isOffering", String.valueOf(isOffering));
                params.put("packageCode", packageCode);
                AnalyticsTracker.sendEventWithProperties("Page_homepage_v2", "Page_homepagev2_growth_center_benefit_module_collect_click", params);

                // An offering asks for agreement first, showing the agreement as HTML with
                // clickable links. Anything else opens the growth center home page built from the
                // configured scheme and host.
                if (isOffering) {
                    new AlertDialogs.DialogBuilder(getContext())
                            .setTitle(getContext().getString(R.string.lazada_growth_center_benefit_collect_title))
                            .setMessage(Html.fromHtml(agreement))
                            .setMessageMovementMethod(LinkMovementMethod.getInstance())
                            .setPositiveButton(getContext().getString(R.string.lazada_growth_center_benefit_collect_agree), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The join request runs only after the user taps agree. Its
                                    // toasts use the layout's context at the time the response
                                    // arrives.
                                    repository.joinPackage(packageCode, new AbsMtopListener() {
                                        @Override
                                        public void onResponseSuccess(String retType, String retMessage, JSONObject data) {
                                            ToastUtils2.showShortSuccessToast(GrowthCenterCardBenefitsLayout.this.getContext(),
                                                    GrowthCenterCardBenefitsLayout.this.getContext().getString(R.string.lazada_global_toast_success));

                                            // On success, a local event keyed
                                            // home_growth_center_card is dispatched to listeners
                                            // on the local event bus.
                                            LocalEventBus.getInstance().dispatchEvent(
                                                    new LocalMessage(37, "home_growth_center_card")
                                            );
                                        }

                                        @Override
                                        public void onResponseError(String retType, String retMessage, JSONObject data) {
                                            // Falls back to a generic try-again message when the
                                            // server sends no message.
                                            ToastUtils2.showShortFailToast(GrowthCenterCardBenefitsLayout.this.getContext(), StringUtils2.isEmpty(retMessage)
                                                    ? GrowthCenterCardBenefitsLayout.this.getContext().getString(R.string.laz_static_error_tip_try_again) : retMessage);
                                        }
                                    });
                                }
                            })
                            .setNegativeButton(getContext().getString(R.string.cancel), null)
                            .create()
                            .show();
                } else {
                    Uri uri = NavUri.get()
                            .scheme(NavConfig.getScheme())
                            .host(NavConfig.getHost())
                            .path("/growthcenter/home")
                            .build();
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), uri.toString());
                }
            });
        } else {
            actionView.setVisibility(View.GONE);
        }

        // Collapse long lists and append a "view more" entry
        if (hasViewMore) {
            // With view more, lists longer than four become the first three items plus a view-more
            // placeholder. For example, 6 benefits show as 3 plus the placeholder, which is 4
            // rows, while exactly 4 benefits show all 4.
            if (list.size() > 4) {
                benefits.addAll(list.subList(0, 3));
                benefits.add(new GrowthCenterCardBenefit(true));
            } else {
                benefits.addAll(list);
            }
        } else {
            // Without view more the cap is eight: 10 benefits show as the first 7 plus the
            // placeholder.
            if (list.size() > 8) {
                benefits.addAll(list.subList(0, 7));
                benefits.add(new GrowthCenterCardBenefit(true));
            } else {
                benefits.addAll(list);
            }
        }

        adapter.setBenefits(benefits);

        Map<String, String> params = new HashMap<>();
        params.put("isOffering", String.valueOf(isOffering));
        params.put("packageCode", packageCode);
        // The exposure event fires on every setData call that receives a non-empty list.
        AnalyticsTracker.sendExposureEventWithProperties("Page_homepage_v2", "Page_homepagev2_growth_center_benefit_module_exposure", params);
    }
}

/*
 * Shows the seller's currently available package discounts in a pull-to-refresh list, along with
 * two optional entry points driven by plugin entities. onCreateView finds all views first.
 * initData then binds the material card and the live-chat link, and starts the first load right
 * away. Each load goes through PackageDiscountModel with this fragment as the listener.
 * obtainDiscount ends the refresh spinner and either fills the adapter from data.available or
 * shows the shared exception view in its error or no-data state. Links open as an external deep
 * link or in the in-app container page, with the container page as the fallback.
 */
package com.global.seller.center.home.nsmd;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.home.nsmd.adapter.PackageDiscountAdapter;
import com.global.seller.center.home.nsmd.dto.PackageDiscountDto;
import com.global.seller.center.home.nsmd.model.PackageDiscountModel;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.SpannableTextView;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import service.ServiceLocator;
import shared.seller.app.core.home.R;
import shared.seller.app.core.home.plugin.entry.HelpUrls;
import shared.seller.app.core.home.plugin.entry.SsuPluginManager;
import lib.seller.center.shared.middleware.env.country.CountryConfig;
import shared.seller.app.core.lib.dialog.OptionListDialog;
import shared.seller.app.core.middleware.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own DiscountListener: each refreshData call passes this fragment, so results
 * from the first load, pull-down and retry all come back through obtainDiscount.
 */
public class PackageDiscountCurrentFragment extends AbsBaseFragment implements PackageDiscountModel.DiscountListener {

    private RecyclerView discountList;
    private PackageDiscountAdapter adapter;
    /**
     * Holds the error and no-data panels. It is shown over the list when a load fails or returns
     * nothing, and hidden again after a non-empty result.
     */
    private View exceptionView;
    private CoPullToRefreshView refreshView;
    private PackageDiscountModel model;
    private TextView entryTitle;
    private TextView statusText;
    private SpannableTextView entryContent;
    private ImageView arrowIcon;
    private ImageView bgShape;
    private ImageView entryLogo;
    private View entryBg;
    private TextView anyIssueText;
    private View responseErrorView;
    private View noDataView;
    private View retryView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_package_discount, container, false);
        // initView must run first, because initData binds plugin entries into views whose fields
        // are only assigned there.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        bindMaterialEntry();
        bindLiveChatEntry();
        model = new PackageDiscountModel();
        // Unlike the expired tab, this tab loads as soon as its view is created, whatever its
        // visibility.
        refreshData();
    }

    private void bindLiveChatEntry() {
        SsuPluginEntity entity = SsuPluginManager.getInstance().getEntity("live_chat");
        // With no live_chat plugin entity the help link is hidden, so there is nothing to tap that
        // has no target.
        if (entity == null) {
            anyIssueText.setVisibility(View.GONE);
        } else {
            anyIssueText.setVisibility(View.VISIBLE);
            anyIssueText.setOnClickListener(v -> {
                openEntityLink(entity, v);
            });
        }
    }

    /**
     * Fills the material card from the package_material plugin entity with its title, its
     * description and a fixed logo. Tapping the card opens the entity's link externally.
     */
    private void bindMaterialEntry() {
        SsuPluginEntity entity = SsuPluginManager.getInstance().getEntity("package_material");
        if (entity == null) {
            entryBg.setVisibility(View.GONE);
        } else {
            entryBg.setVisibility(View.VISIBLE);
            entryTitle.setText(entity.title);
            entryContent.setText(entity.description);

            entryLogo.setImageResource(R.drawable.ssu_material_design_logo);
            entryBg.setOnClickListener(v -> {
                openExternalLink(entity, v);
            });
            // The description is extended with more.title as a tappable span only when
            // more.linkUrl is non-empty. The tap opens the local learn-options dialog rather than
            // navigating to that URL.
            if (entity.more != null && !TextUtils.isEmpty(entity.more.linkUrl)) {
                // description, then the link title, ending with a zero-width space
                String text = entity.description + " " + entity.more.title + '\u200B';
                entryContent.setText(text);
                // module.text is the same more.title that was just appended to the content text.
                SpannableTextView.SpannableModule module = new SpannableTextView.SpannableModule();
                module.text = entity.more.title;
                module.clickListener = (View v) -> {
                    showLearnOptions(v);
                };
                entryContent.setSpannableText(module);
            }
        }
    }

    private void openEntityLink(SsuPluginEntity entity, View view) {
        // An empty link does nothing; otherwise the URL opens in the in-app container page
        // obtained through ServiceLocator.
        if (!TextUtils.isEmpty(entity.linkUrl)) {
            IContainerService containerService = ServiceLocator.getInstance().getService(IContainerService.class);
            containerService.gotoContainerPage(getContext(), entity.linkUrl, "");
        }
    }

    /**
     * Wraps the link in the app's deep-link form and asks Android to open it. If startActivity
     * throws, for example when no activity handles the URI, the raw linkUrl opens in the container
     * page instead.
     */
    private void openExternalLink(SsuPluginEntity entity, View view) {
        if (!TextUtils.isEmpty(entity.linkUrl)) {
            try {
                Uri uri = Uri.parse(buildDeepLinkUrl(entity.linkUrl));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                IContainerService containerService = ServiceLocator.getInstance().getService(IContainerService.class);
                containerService.gotoContainerPage(getContext(), entity.linkUrl, "");
            }
        }
    }

    /**
     * Builds three options from string resources and shows them in an OptionListDialog. Only the
     * second option has a clickable action span, which opens HelpUrls.learnMoreUrl() in the
     * container page.
     */
    private void showLearnOptions(View view) {
        List<UIEntity.Option> options = new ArrayList<>();

        UIEntity.Option o1 = new UIEntity.Option();
        o1.label = getContext().getString(R.string.ssu_widget_material_learn1_title);
        o1.value = getContext().getString(R.string.ssu_widget_material_learn1_value);
        options.add(o1);

        UIEntity.Option o2 = new UIEntity.Option();
        o2.label = getContext().getString(R.string.ssu_widget_material_learn2_title);
        o2.value = getContext().getString(R.string.ssu_widget_material_learn2_value);
        o2.spannableValue = getContext().getString(R.string.ssu_widget_material_learn2_action);
        o2.spannableListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = HelpUrls.learnMoreUrl();
                IContainerService containerService = ServiceLocator.getInstance().getService(IContainerService.class);
                containerService.gotoContainerPage(getContext(), url, "");
            }
        };
        options.add(o2);

        UIEntity.Option o3 = new UIEntity.Option();
        o3.label = getContext().getString(R.string.ssu_widget_material_learn3_title);
        o3.value = getContext().getString(R.string.ssu_widget_material_learn3_value);
        options.add(o3);

        OptionListDialog dialog = new OptionListDialog(getContext(), getContext().getString(R.string.ssu_home_ask_quest), options);
        dialog.show();
    }

    private void initView(View view) {
        discountList = (RecyclerView) view.findViewById(R.id.current_package_discount_list);
        discountList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PackageDiscountAdapter();
        // Both discount tabs share PackageDiscountAdapter; this tab uses view type 1 and the
        // expired tab uses 2.
        adapter.setViewType(1);
        discountList.setAdapter(adapter);
        // The adapter's tip callback opens the terms-and-conditions bottom sheet.
        adapter.setItemClickListener(new PackageDiscountAdapter.ItemClickListener() {
            @Override
            public void clickTip() {
                showTermsDialog();
            }
        });

        exceptionView = view.findViewById(R.id.package_discount_exception_view);
        // These three views come from the shared base UI resources inside the exception view, and
        // retry simply reloads the same list.
        responseErrorView = view.findViewById(shared.seller.app.core.base.ui.R.id.response_error_view);
        noDataView = view.findViewById(shared.seller.app.core.base.ui.R.id.no_data_view);
        retryView = view.findViewById(shared.seller.app.core.base.ui.R.id.error_retry_view);
        retryView.setOnClickListener(this::onRetryClick);
        refreshView = (CoPullToRefreshView) view.findViewById(R.id.package_discount_list_refresh_view);

        // Only pull-down reloads. Pull-up does nothing, since the request takes no page argument.
        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
            }
        });
        entryTitle = view.findViewById(R.id.ssu_home_function_entry_title);
        statusText = view.findViewById(R.id.multi_function_card_status);
        entryContent = view.findViewById(R.id.ssu_home_function_entry_content);
        entryLogo = view.findViewById(R.id.ssu_home_function_entry_logo);
        entryBg = view.findViewById(R.id.ssu_home_function_entry_bg);
        arrowIcon = view.findViewById(R.id.multi_function_card_arrow);
        bgShape = view.findViewById(R.id.dm_bg_shape);
        anyIssueText = view.findViewById(R.id.current_package_discount_any_issue);
    }

    private void onRetryClick(View v) {
        refreshData();
    }

    /**
     * origin is appended URL-encoded. For example, country code XX and origin "abc"
     * give ".../XX/web?url=abc".
     */
    private String buildDeepLinkUrl(String origin) {
        return "daraz://"+ CountryConfig.getCountryCode()+"/web?url="+Uri.encode(origin);
    }

    /**
     * true shows the response-error panel with its retry button, and false shows the no-data
     * panel. Either way the exception container becomes visible with exactly one of the two panels
     * shown.
     */
    private void showErrorOrEmpty(boolean error) {
        exceptionView.setVisibility(View.VISIBLE);
        if (error) {
            responseErrorView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            responseErrorView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void showTermsDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View contentView = getLayoutInflater().inflate(R.layout.package_discount_term_condition_dialog, null);
        dialog.setContentView(contentView);
        // design_bottom_sheet is the Material bottom sheet's container. Clearing its background
        // lets the inflated layout's own background show instead of the default sheet fill.
        View container = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        container.setBackgroundColor(Color.TRANSPARENT);
        dialog.show();
    }

    private void refreshData() {
        model.obtainDiscountList(this);
    }

    @Override
    public void obtainDiscount(boolean success, PackageDiscountDto data, String message) {
        // The spinner is stopped before any branch, so it ends on success, failure and empty
        // results alike.
        refreshView.setRefreshComplete("");
        if (!success) {
            showErrorOrEmpty(true);
            // A failure shows the error panel and toasts the message provided by the model.
            ToastUtils.showToast(getContext(), message);
            return;
        }
        // A successful response that is null or has no available vouchers counts as empty, not as
        // an error.
        if (data == null || data.available == null || data.available.isEmpty()) {
            showErrorOrEmpty(false);
            return;
        }
        // Only a non-empty result reaches the adapter, and the exception view is hidden so the
        // list becomes visible.
        adapter.setVouchers(data.available);
        exceptionView.setVisibility(View.GONE);
    }
}

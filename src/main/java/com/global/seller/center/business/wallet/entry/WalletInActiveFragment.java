/*
 * Landing page for a wallet that is not yet active. One button opens the activation screen, and
 * two rows open help pages in an in-app page through QAPInstance. The help addresses come from the
 * extra_tutorial_url and extra_faqs_url arguments, and fixed help-center pages are used when an
 * argument is empty or missing. Each click and each page appearance is sent to tracking.
 */
package com.global.seller.center.business.wallet.entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.business.wallet.activate.ActivateSellerWalletFirstActivity;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;

import app.resources.ResourceIds;
import lib.seller.app.modules.business.wallet.TrackingPages;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.track.TrackUtil;

public class WalletInActiveFragment extends AbsBaseFragment implements View.OnClickListener {

    private String tutorialUrl;
    private String faqsUrl;

    @Override
    public void onClick(View v) {
        // Branches on the view id. Views other than the three wired up in onCreateView are
        // ignored.
        if (v.getId() == ResourceIds.ViewIds.btn_active) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ActivateSellerWalletFirstActivity.class);
            startActivity(intent);
            //加上页面统计
            TrackUtil.trackClick("Page_Wallet_Landing","activation");
        } else if (v.getId() == ResourceIds.ViewIds.inactive_tutorial) {
            // The fallback is applied when the user clicks, so an empty argument still opens a
            // page. The address used is kept in the field for later clicks.
            if (StringUtils2.isEmpty(tutorialUrl)) {
                tutorialUrl = "https://helpcenter.example/hc/en-us/articles/115009725627-Your-Payments#howdoigetpaid";
            }
            QAPInstance.getInstance().openPageUrl(getActivity(), tutorialUrl);
            TrackUtil.trackClick("Page_Wallet_Landing","tutorials");
        } else if (v.getId() == ResourceIds.ViewIds.inactive_faqs) {
            // Same fallback rule as the tutorial row, applied to the FAQ address.
            if (StringUtils2.isEmpty(faqsUrl)) {
                faqsUrl = "https://helpcenter.example/hc/en-us/sections/201734527-Top-Questions";
            }
            QAPInstance.getInstance().openPageUrl(getActivity(), faqsUrl);
            TrackUtil.trackClick("Page_Wallet_Landing","faqs");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.LayoutIds.fragment_wallet_inacitve, container, false);
        Button activeBtn = (Button) view.findViewById(ResourceIds.ViewIds.btn_active);
        LinearLayout inactiveTutorial = (LinearLayout) view.findViewById(ResourceIds.ViewIds.inactive_tutorial);
        LinearLayout inActiveFaqs = (LinearLayout) view.findViewById(ResourceIds.ViewIds.inactive_faqs);
        // Arguments must be present here. A missing key gives null, which the click handler
        // replaces with the fallback.
        tutorialUrl = getArguments().getString("extra_tutorial_url");
        faqsUrl = getArguments().getString("extra_faqs_url");
        activeBtn.setOnClickListener(this);
        inactiveTutorial.setOnClickListener(this);
        inActiveFaqs.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, not only when the fragment is first created.
        TrackUtil.trackPageAppear(getActivity(), "Page_Wallet_Landing", TrackingPages.WALLET_LANDING, null);
    }
}

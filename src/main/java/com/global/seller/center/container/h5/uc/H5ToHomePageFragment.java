/*
 * Shows a web page with its title bar hidden, inside a padded layout that adds a text view.
 * Tapping the text finishes the activity and navigates to the /launcher/main route. Whether the
 * text starts visible depends on a per-country remote config flag, and a WindVane event listener
 * shows it when event 1005 or 1006 arrives. The listener is registered in onCreateView, removed in
 * onPause and registered again in onResume.
 */
package com.global.seller.center.container.h5.uc;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.toast.DensityUtil;

import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import app.locale2.CountryLocale;

import service.ServiceLocator;

public class H5ToHomePageFragment extends UCWebFragment {

    public WVEventListener eventListener2;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The web view built by the parent class is inserted at index 0, below the layout's own
        // children such as the text view.
        View webview = super.onCreateView(inflater, container, savedInstanceState);
        getTitleBar().setVisibility(View.GONE);

        View v = inflater.inflate(R.layout.fragment_h5_skip, container, false);
        // Top padding copies the hidden title bar's top padding; each side gets 15 dp.
        v.setPadding(DensityUtil.dp2px(getContext(), 15),
                getTitleBar().getPaddingTop(),
                DensityUtil.dp2px(getContext(), 15),
                0);
        ((ViewGroup) v).addView(webview, 0);

        TextView textView = (TextView) v.findViewById(R.id.text_view);

        // The config value goes through Boolean.parseBoolean, so anything other than a
        // case-insensitive "true" hides the text. When the key is absent, the default "true" shows
        // it.
        textView.setVisibility(Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("LOGIN_PAGE", "openFeedback_skip_" + CountryLocale.getCountryCode(), "true")) ? View.VISIBLE : View.GONE);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWhiteScreenEnabled();
            }
        });

        // Drops a listener left from an earlier view creation, so the service does not hold two
        // listeners from this fragment.
        if (eventListener2 != null) {
            WVEventService.getInstance().removeEventListener(eventListener2);
        }
        {
            eventListener2 = new WVEventListener() {
                @Override
                public WVEventResult onEvent(int i, WVEventContext wvEventContext, Object... objects) {
                    // Only these two event ids change the text, and this listener only ever makes
                    // it visible. It returns null for every event.
                    if (1005 == i || 1006 == i) {
                        textView.setVisibility(View.VISIBLE);
                    }
                    return null;
                }
            };
        }
        WVEventService.getInstance().addEventListener(eventListener2);
        return v;
    }

    @Override
    public void onPause() {
        // Registered in onCreateView and removed here. It is added again in onResume.
        if (eventListener2 != null) {
            WVEventService.getInstance().removeEventListener(eventListener2);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, onCreateView has already added the listener; removing it first
        // keeps it registered only once.
        if (eventListener2 != null) {
            WVEventService.getInstance().removeEventListener(eventListener2);
            WVEventService.getInstance().addEventListener(eventListener2);
        }
    }

    @Override
    public boolean isWhiteScreenEnabled() {
        // The activity is finished before navigating. CLEAR_TOP removes activities above an
        // existing instance of the target, and NEW_TASK allows the launch to start a new task.
        getActivity().finish();
        ServiceLocator.getInstance()
                .build("/launcher/main")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(getActivity());
        return true;
    }

}

/*
 * Binds a tab layout whose only named view is its LinearLayout root, exposed through both getRoot
 * and the campaignTabLayout field. bind rejects a null view, casts it once for each reference and
 * builds the binding. inflate supplies the view tree.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

/**
 * A view binding class for the layout R.layout.layout_campaign_tab.
 */
public final class LayoutCampaignTabBinding implements ViewBinding {

	@NonNull
	private final LinearLayout root;

	/**
	 * The root view itself
	 */
	@NonNull
	public final LinearLayout campaignTabLayout;

	/**
	 * Both parameters receive the same view from bind, so root and campaignTabLayout are always
	 * identical.
	 */
	private LayoutCampaignTabBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout campaignTabLayout) {
		this.root = rootView;
		this.campaignTabLayout = campaignTabLayout;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static LayoutCampaignTabBinding bind(@NonNull View rootView) {
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// No findViewById is needed because the field refers to the root itself. A root that is
		// not a LinearLayout throws ClassCastException here.
		LinearLayout campaignTabLayout = (LinearLayout) rootView;

		return new LayoutCampaignTabBinding((LinearLayout) rootView, campaignTabLayout);
	}

	@NonNull
	public static LayoutCampaignTabBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutCampaignTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(ResourceIds.LayoutRes2.layout_campaign_tab, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}

/*
 * Wraps a layout that has no bound child views, only its RelativeLayout root. bind checks the view
 * for null and casts it. inflate creates the tree and optionally attaches it before calling bind.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

/**
 * A view binding class for the layout R.layout.layout_advisor_point_view.
 */
public final class LayoutAdvisorPointViewBinding implements ViewBinding {

	@NonNull
	private final RelativeLayout root;

	private LayoutAdvisorPointViewBinding(@NonNull RelativeLayout rootView) {
		this.root = rootView;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return root;
	}

	@NonNull
	public static LayoutAdvisorPointViewBinding bind(@NonNull View rootView) {
		// With no children to look up there is no missing-id path, so a null view is reported as a
		// NullPointerException with the message rootView.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// Throws ClassCastException if the root is not a RelativeLayout.
		return new LayoutAdvisorPointViewBinding((RelativeLayout) rootView);
	}

	@NonNull
	public static LayoutAdvisorPointViewBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutAdvisorPointViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(ResourceIds.LayoutRes2.layout_advisor_point_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}

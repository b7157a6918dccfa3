/*
 * Gives typed access to the two text views of a drop-down row whose root is a
 * CheckableLinearLayout. Both inflate overloads inflate the layout, optionally attach it, then
 * hand the root to bind. bind looks up each child by id and calls the private constructor only
 * once every lookup has succeeded. Otherwise it throws a NullPointerException naming the first id
 * that was not found.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.globalui.base.view.CheckableLinearLayout;

import app.resources.ResourceIds;

/**
 * A view binding class for the layout R.layout.item_voucher_spinner_with_desc_drop_down_item_view.
 */
public final class ItemVoucherSpinnerWithDescDropDownItemViewBinding implements ViewBinding {

	@NonNull
	private final CheckableLinearLayout root;

	@NonNull
	public final AppCompatTextView descTv;

	@NonNull
	public final AppCompatTextView titleTv;

	/**
	 * Private so that bind is the only way to build an instance, which keeps every field non-null
	 * once constructed.
	 */
	private ItemVoucherSpinnerWithDescDropDownItemViewBinding(@NonNull CheckableLinearLayout rootView,
			@NonNull AppCompatTextView descTv, @NonNull AppCompatTextView titleTv) {
		this.root = rootView;
		this.descTv = descTv;
		this.titleTv = titleTv;
	}

	@Override
	@NonNull
	public CheckableLinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static ItemVoucherSpinnerWithDescDropDownItemViewBinding bind(@NonNull View rootView) {
		// Holds the id of the last view looked up, so a missing view can be reported by name
		int id;
		// Breaking out of this labeled block skips the return and falls through to the error
		// below. The lookups run in a fixed order, so when both views are missing only the first
		// one, desc_tv, is reported.
		missingId: {
			id = ResourceIds.IdRes2.desc_tv;
			AppCompatTextView descTv = rootView.findViewById(id);
			if (descTv == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.title_tv;
			AppCompatTextView titleTv = rootView.findViewById(id);
			if (titleTv == null) {
				break missingId;
			}

			return new ItemVoucherSpinnerWithDescDropDownItemViewBinding((CheckableLinearLayout) rootView, descTv,
					titleTv);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@NonNull
	public static ItemVoucherSpinnerWithDescDropDownItemViewBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemVoucherSpinnerWithDescDropDownItemViewBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(ResourceIds.LayoutRes2.item_voucher_spinner_with_desc_drop_down_item_view, parent,
				false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}

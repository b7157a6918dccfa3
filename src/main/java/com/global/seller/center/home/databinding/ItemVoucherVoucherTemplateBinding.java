/*
 * Binds the five child views of a voucher template card whose root is a ConstraintLayout. The
 * inflate overloads produce the view tree and pass its root to bind. bind resolves min_spend_tv,
 * tag_tv, time_tv, try_btn and value_tv in that order and constructs the binding only when all
 * five exist. A missing view causes a NullPointerException naming its id.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

/**
 * A view binding class for the layout R.layout.item_voucher_voucher_template.
 */
public final class ItemVoucherVoucherTemplateBinding implements ViewBinding {

	/**
	 * The same object passed to bind, exposed through getRoot with its ConstraintLayout type.
	 */
	@NonNull
	private final ConstraintLayout root;

	@NonNull
	public final AppCompatTextView minSpendTv;

	@NonNull
	public final AppCompatTextView tagTv;

	@NonNull
	public final AppCompatTextView timeTv;

	@NonNull
	public final AppCompatButton tryBtn;

	@NonNull
	public final AppCompatTextView valueTv;

	private ItemVoucherVoucherTemplateBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView minSpendTv,
			@NonNull AppCompatTextView tagTv, @NonNull AppCompatTextView timeTv, @NonNull AppCompatButton tryBtn,
			@NonNull AppCompatTextView valueTv) {
		this.root = rootView;
		this.minSpendTv = minSpendTv;
		this.tagTv = tagTv;
		this.timeTv = timeTv;
		this.tryBtn = tryBtn;
		this.valueTv = valueTv;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static ItemVoucherVoucherTemplateBinding bind(@NonNull View rootView) {
		// Holds the id of the last view looked up, so a missing view can be reported by name
		int id;
		// If both tag_tv and value_tv are absent, the block breaks at tag_tv and the error names
		// only tag_tv. Once tag_tv is present, a later call reports value_tv.
		missingId: {
			id = ResourceIds.IdRes2.min_spend_tv;
			AppCompatTextView minSpendTv = rootView.findViewById(id);
			if (minSpendTv == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.tag_tv;
			AppCompatTextView tagTv = rootView.findViewById(id);
			if (tagTv == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.time_tv;
			AppCompatTextView timeTv = rootView.findViewById(id);
			if (timeTv == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.try_btn;
			AppCompatButton tryBtn = rootView.findViewById(id);
			if (tryBtn == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.value_tv;
			AppCompatTextView valueTv = rootView.findViewById(id);
			if (valueTv == null) {
				break missingId;
			}

			// A root that is not a ConstraintLayout fails here with ClassCastException, after all
			// child lookups have passed.
			return new ItemVoucherVoucherTemplateBinding((ConstraintLayout) rootView, minSpendTv, tagTv, timeTv, tryBtn,
					valueTv);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@NonNull
	public static ItemVoucherVoucherTemplateBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * When parent is non-null it only supplies layout params during inflation. Attachment happens
	 * separately so that the inflated view passed to bind is always the layout root.
	 */
	@NonNull
	public static ItemVoucherVoucherTemplateBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(ResourceIds.LayoutRes2.item_voucher_voucher_template, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}

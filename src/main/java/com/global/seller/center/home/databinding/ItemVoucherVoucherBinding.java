/*
 * Collects the thirteen child views of a voucher list row, whose root is a LinearLayout, into
 * public final fields so callers reach them without repeated lookups. inflate builds the view tree
 * and passes its root to bind. bind searches for each id in turn and builds the binding only if
 * all of them are found. Otherwise it throws a NullPointerException naming the first id it could
 * not find. The root object is kept privately and returned by getRoot.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

/**
 * A view binding class for the layout R.layout.item_voucher_voucher.
 */
public final class ItemVoucherVoucherBinding implements ViewBinding {

	@NonNull
	private final LinearLayout root;

	@NonNull
	public final Space bottomSpace;

	@NonNull
	public final LinearLayout buttonLayout;

	@NonNull
	public final AppCompatTextView channelTv;

	@NonNull
	public final AppCompatTextView codeTv;

	@NonNull
	public final AppCompatButton deactivateOrActivateBtn;

	@NonNull
	public final AppCompatTextView descTv;

	/**
	 * Typed as a plain View, so any widget class carrying the divider id satisfies the lookup.
	 */
	@NonNull
	public final View divider;

	@NonNull
	public final AppCompatTextView nameTv;

	@NonNull
	public final AppCompatButton shareBtn;

	@NonNull
	public final Space space;

	@NonNull
	public final AppCompatTextView tagTv;

	@NonNull
	public final AppCompatTextView timeTv;

	@NonNull
	public final AppCompatButton viewBtn;

	/**
	 * Assigns without checks because its only caller, bind, passes views it has already
	 * null-checked.
	 */
	private ItemVoucherVoucherBinding(@NonNull LinearLayout rootView, @NonNull Space bottomSpace,
			@NonNull LinearLayout buttonLayout, @NonNull AppCompatTextView channelTv,
			@NonNull AppCompatTextView codeTv, @NonNull AppCompatButton deactivateOrActivateBtn,
			@NonNull AppCompatTextView descTv, @NonNull View divider, @NonNull AppCompatTextView nameTv,
			@NonNull AppCompatButton shareBtn, @NonNull Space space, @NonNull AppCompatTextView tagTv,
			@NonNull AppCompatTextView timeTv, @NonNull AppCompatButton viewBtn) {
		this.root = rootView;
		this.bottomSpace = bottomSpace;
		this.buttonLayout = buttonLayout;
		this.channelTv = channelTv;
		this.codeTv = codeTv;
		this.deactivateOrActivateBtn = deactivateOrActivateBtn;
		this.descTv = descTv;
		this.divider = divider;
		this.nameTv = nameTv;
		this.shareBtn = shareBtn;
		this.space = space;
		this.tagTv = tagTv;
		this.timeTv = timeTv;
		this.viewBtn = viewBtn;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static ItemVoucherVoucherBinding bind(@NonNull View rootView) {
		// Holds the id of the last view looked up, so a missing view can be reported by name
		int id;
		// For example, if only share_btn is absent, the eight views before it are found and the
		// block breaks with id set to share_btn. The message then ends with that resource's name.
		missingId: {
			id = ResourceIds.IdRes2.bottom_space;
			Space bottomSpace = rootView.findViewById(id);
			if (bottomSpace == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.button_layout;
			LinearLayout buttonLayout = rootView.findViewById(id);
			if (buttonLayout == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.channel_tv;
			AppCompatTextView channelTv = rootView.findViewById(id);
			if (channelTv == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.code_tv;
			AppCompatTextView codeTv = rootView.findViewById(id);
			if (codeTv == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.deactivate_or_activate_btn;
			AppCompatButton deactivateOrActivateBtn = rootView.findViewById(id);
			if (deactivateOrActivateBtn == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.desc_tv;
			AppCompatTextView descTv = rootView.findViewById(id);
			if (descTv == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.divider;
			View divider = rootView.findViewById(id);
			if (divider == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.name_tv;
			AppCompatTextView nameTv = rootView.findViewById(id);
			if (nameTv == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.share_btn;
			AppCompatButton shareBtn = rootView.findViewById(id);
			if (shareBtn == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.space;
			Space space = rootView.findViewById(id);
			if (space == null) {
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

			id = ResourceIds.IdRes2.view_btn;
			AppCompatButton viewBtn = rootView.findViewById(id);
			if (viewBtn == null) {
				break missingId;
			}

			// Casting the root throws ClassCastException if the layout's top element is not a
			// LinearLayout. Every other argument is known to be non-null by this point.
			return new ItemVoucherVoucherBinding((LinearLayout) rootView, bottomSpace, buttonLayout, channelTv, codeTv,
					deactivateOrActivateBtn, descTv, divider, nameTv, shareBtn, space, tagTv, timeTv, viewBtn);
		}
		// getResourceName turns the numeric id into its package-qualified resource name for the
		// message. It throws Resources.NotFoundException if the id does not resolve in these
		// resources.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@NonNull
	public static ItemVoucherVoucherBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemVoucherVoucherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// With attachToRoot false, inflate returns the layout's own root rather than the parent,
		// which is what bind needs. The parent still supplies the root's layout params.
		View root = inflater.inflate(ResourceIds.LayoutRes2.item_voucher_voucher, parent, false);
		// Attaching is done by hand so that it stays optional. A true flag requires a non-null
		// parent.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}

/*
 * Gives typed handles to the eight text views of a key-data panel under a LinearLayout root.
 * Callers either inflate the layout through one of the inflate overloads or pass an existing view
 * straight to bind. bind walks the ids in a fixed order and returns a binding only when every one
 * of them resolves to a view. The first missing id stops the walk and is reported by resource name
 * in a NullPointerException.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

/**
 * A view binding class for the layout R.layout.key_data_view_layout.
 */
public final class KeyDataViewLayoutBinding implements ViewBinding {

	/**
	 * Held apart from the text views so that getRoot can return the LinearLayout type rather than
	 * a generic View.
	 */
	@NonNull
	private final LinearLayout root;

	@NonNull
	public final TextView appPayRate;

	@NonNull
	public final TextView gmvTv;

	@NonNull
	public final TextView keyDataUpdateTime;

	@NonNull
	public final TextView paidBuyerCount;

	@NonNull
	public final TextView paidOrderCount;

	@NonNull
	public final TextView payRate;

	@NonNull
	public final TextView pricePerBuyer;

	@NonNull
	public final TextView shopUv;

	/**
	 * Arguments follow the field order, and only bind calls this constructor.
	 */
	private KeyDataViewLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView appPayRate,
			@NonNull TextView gmvTv, @NonNull TextView keyDataUpdateTime, @NonNull TextView paidBuyerCount,
			@NonNull TextView paidOrderCount, @NonNull TextView payRate, @NonNull TextView pricePerBuyer,
			@NonNull TextView shopUv) {
		this.root = rootView;
		this.appPayRate = appPayRate;
		this.gmvTv = gmvTv;
		this.keyDataUpdateTime = keyDataUpdateTime;
		this.paidBuyerCount = paidBuyerCount;
		this.paidOrderCount = paidOrderCount;
		this.payRate = payRate;
		this.pricePerBuyer = pricePerBuyer;
		this.shopUv = shopUv;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static KeyDataViewLayoutBinding bind(@NonNull View rootView) {
		// Holds the id of the last view looked up, so a missing view can be reported by name
		int id;
		// findViewById searches the root and all of its descendants, so these views may sit at any
		// depth in the panel. Each id must belong to a TextView, or the assignment fails with
		// ClassCastException.
		missingId: {
			id = ResourceIds.IdRes2.app_pay_rate;
			TextView appPayRate = rootView.findViewById(id);
			if (appPayRate == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.gmv_tv;
			TextView gmvTv = rootView.findViewById(id);
			if (gmvTv == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.key_data_update_time;
			TextView keyDataUpdateTime = rootView.findViewById(id);
			if (keyDataUpdateTime == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.paid_buyer_count;
			TextView paidBuyerCount = rootView.findViewById(id);
			if (paidBuyerCount == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.paid_order_count;
			TextView paidOrderCount = rootView.findViewById(id);
			if (paidOrderCount == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.pay_rate;
			TextView payRate = rootView.findViewById(id);
			if (payRate == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.price_per_buyer;
			TextView pricePerBuyer = rootView.findViewById(id);
			if (pricePerBuyer == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.shop_uv;
			TextView shopUv = rootView.findViewById(id);
			if (shopUv == null) {
				break missingId;
			}

			return new KeyDataViewLayoutBinding((LinearLayout) rootView, appPayRate, gmvTv, keyDataUpdateTime,
					paidBuyerCount, paidOrderCount, payRate, pricePerBuyer, shopUv);
		}
		// Reached only through a break, so id holds the value whose lookup returned null.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * With no parent, the inflater creates no layout params for the root, so the root's layout_
	 * attributes from XML are not applied.
	 */
	@NonNull
	public static KeyDataViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static KeyDataViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View root = inflater.inflate(ResourceIds.LayoutRes2.key_data_view_layout, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}

/*
 * A checkbox-like row with an icon, a title and a tip line. Tapping the icon toggles the
 * selection, but turning it on requires the icon to be enabled. setEnabled swaps in a disabled
 * icon and title color, and restores the selected or unselected icon when the row is re-enabled.
 */
package com.sc.lazada.addproduct.view.variation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.shop.sellercenter.R;

public class VariationRadio extends LinearLayout {
	private TextView mTitleView;
	private TextView mTipView;
	private ImageView mImageView;
	/**
	 * Kept separately from the icon so setEnabled can restore the right drawable after the
	 * disabled one has been shown.
	 */
	private boolean isSelected;

	public VariationRadio(Context context) {
		this(context, null);
	}

	public VariationRadio(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.radio_variation, this, true);
		mImageView = findViewById(R.id.radio_variation_image);
		mTitleView = findViewById(R.id.radio_variation_title);
		mTipView = findViewById(R.id.radio_variation_tip);

		mImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deselecting is always allowed; selecting only happens when the icon is enabled.
				if (isSelected) {
					select(false);
				} else {
					if (mImageView.isEnabled()) {
						select(true);
					}
				}
			}
		});
	}

	public VariationRadio(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}


	/**
	 * Does not check the enabled state, so calling it on a disabled row replaces the disabled
	 * icon.
	 */
	public void select(boolean selected) {
		isSelected = selected;
		mImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), selected ? R.drawable.add_product_selected : R.drawable.ic_variation_radio_un_selected));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// A disabled row shows the disabled icon whatever the selection is; isSelected is kept, so
		// re-enabling shows the selected or unselected icon again.
		mImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), enabled ? (isSelected ? R.drawable.add_product_selected : R.drawable.ic_variation_radio_un_selected) : R.drawable.ic_variation_radio_unable));
		mTitleView.setTextColor(ContextCompat.getColor(getContext(), enabled ? R.color.variation_radio_title_enable : R.color.variation_radio_title_unable));
		mImageView.setEnabled(enabled);
	}

	public void showTip(boolean isShow) {
		mTipView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}

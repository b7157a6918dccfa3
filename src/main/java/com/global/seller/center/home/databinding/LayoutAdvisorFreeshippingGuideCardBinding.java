/*
 * Binds a guide card with a RelativeLayout root that holds a title row, content text, a rounded
 * video thumbnail and a mark image. bind resolves the five child ids in order. Once all are found,
 * it casts the root itself for the guideCardRootView field, so that field and getRoot refer to one
 * object. inflate creates the tree, optionally adds it to a parent, and delegates to bind. A
 * missing child raises a NullPointerException naming its id.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.RoundImageView;

import app.resources.ResourceIds;

/**
 * A view binding class for the layout R.layout.layout_advisor_freeshipping_guide_card.
 */
public final class LayoutAdvisorFreeshippingGuideCardBinding implements ViewBinding {

	@NonNull
	private final RelativeLayout root;

	@NonNull
	public final TextView freeshippingGuideCardContent;

	@NonNull
	public final LinearLayout freeshippingGuideCardTitleLayout;

	@NonNull
	public final TextView freeshippingGuideCardTitleTv;

	/**
	 * Typed as the custom RoundImageView, so the view carrying this id in the layout must be that
	 * class or a subclass.
	 */
	@NonNull
	public final RoundImageView freeshippingGuideCardVideoImg;

	@NonNull
	public final ImageView freeshippingGuideCardVideoMark;

	/**
	 * The root view itself
	 */
	@NonNull
	public final RelativeLayout guideCardRootView;

	/**
	 * rootView and guideCardRootView receive the same instance from bind.
	 */
	private LayoutAdvisorFreeshippingGuideCardBinding(@NonNull RelativeLayout rootView,
			@NonNull TextView freeshippingGuideCardContent, @NonNull LinearLayout freeshippingGuideCardTitleLayout,
			@NonNull TextView freeshippingGuideCardTitleTv, @NonNull RoundImageView freeshippingGuideCardVideoImg,
			@NonNull ImageView freeshippingGuideCardVideoMark, @NonNull RelativeLayout guideCardRootView) {
		this.root = rootView;
		this.freeshippingGuideCardContent = freeshippingGuideCardContent;
		this.freeshippingGuideCardTitleLayout = freeshippingGuideCardTitleLayout;
		this.freeshippingGuideCardTitleTv = freeshippingGuideCardTitleTv;
		this.freeshippingGuideCardVideoImg = freeshippingGuideCardVideoImg;
		this.freeshippingGuideCardVideoMark = freeshippingGuideCardVideoMark;
		this.guideCardRootView = guideCardRootView;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return root;
	}

	@NonNull
	public static LayoutAdvisorFreeshippingGuideCardBinding bind(@NonNull View rootView) {
		// Holds the id of the last view looked up, so a missing view can be reported by name
		int id;
		// Only the five descendants are looked up. The root needs no lookup because it is the view
		// passed in, so it can never be the id reported as missing.
		missingId: {
			id = ResourceIds.IdRes2.freeshipping_guide_card_content;
			TextView freeshippingGuideCardContent = rootView.findViewById(id);
			if (freeshippingGuideCardContent == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.freeshipping_guide_card_title_layout;
			LinearLayout freeshippingGuideCardTitleLayout = rootView.findViewById(id);
			if (freeshippingGuideCardTitleLayout == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.freeshipping_guide_card_title_tv;
			TextView freeshippingGuideCardTitleTv = rootView.findViewById(id);
			if (freeshippingGuideCardTitleTv == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.freeshipping_guide_card_video_img;
			RoundImageView freeshippingGuideCardVideoImg = rootView.findViewById(id);
			if (freeshippingGuideCardVideoImg == null) {
				break missingId;
			}

			id = ResourceIds.IdRes2.freeshipping_guide_card_video_mark;
			ImageView freeshippingGuideCardVideoMark = rootView.findViewById(id);
			if (freeshippingGuideCardVideoMark == null) {
				break missingId;
			}

			// The root's own id is satisfied by this cast alone, so a root that lacks that id
			// still binds.
			RelativeLayout guideCardRootView = (RelativeLayout) rootView;

			// The root is cast twice to the same type. Both casts yield the same object, and both
			// fail with ClassCastException if the root is not a RelativeLayout.
			return new LayoutAdvisorFreeshippingGuideCardBinding((RelativeLayout) rootView,
					freeshippingGuideCardContent, freeshippingGuideCardTitleLayout, freeshippingGuideCardTitleTv,
					freeshippingGuideCardVideoImg, freeshippingGuideCardVideoMark, guideCardRootView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@NonNull
	public static LayoutAdvisorFreeshippingGuideCardBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LayoutAdvisorFreeshippingGuideCardBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot is false so that inflate returns the card root itself rather than the
		// parent, which is what bind needs.
		View root = inflater.inflate(ResourceIds.LayoutRes2.layout_advisor_freeshipping_guide_card, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}

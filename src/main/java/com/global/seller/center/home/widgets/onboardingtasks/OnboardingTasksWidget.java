/*
 * Shows one onboarding task card on the home page. bindData turns the widget entity's JSON model
 * into an OnboardingTaskEntity and passes it to updateView. updateView fills the title,
 * description, image and status views, and makes the card run the task URL as a protocol when
 * tapped. createContentView must run first, because updateView uses the rootView and view fields
 * it assigns. Every updateView call with a non-null entity also sends an exposure event.
 */
package com.global.seller.center.home.widgets.onboardingtasks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.foundation.platform.push.ProtocolManager;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import app.event2.LocalEventBus;
import tracking.AnalyticsTracker;

public class OnboardingTasksWidget extends BaseWidget {

	public ImageView iconView;
	public TextView titleView;
	public TextView descriptionView;
	public ImageView imageView;
	public TextView statusView;

	public OnboardingTasksWidget(Context context, WidgetClickListener widgetClickListener) {
		super(context, "OnboardingTasksWidget", widgetClickListener);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
		LogHelper.debugWithTag("dynamic_fw", logTag, "onCreateView()");
		rootView = inflater.inflate(R.layout.onboarding_tasks_widget_layout, viewGroup, false);
		iconView = rootView.findViewById(R.id.iv_title_icon);
		titleView = rootView.findViewById(R.id.title);
		descriptionView = rootView.findViewById(R.id.description);
		imageView = rootView.findViewById(R.id.image);
		statusView = rootView.findViewById(R.id.status_msg);
		// When hasData() is false, any style already on the widget entity is dropped before the
		// view is returned.
		if(!hasData()){
			if(widgetEntity!=null&&widgetEntity.style!=null){
				widgetEntity.style = null;
			}
		}
		return rootView;
	}

	@Override
	public String getUTPageName() {
		return "HP_OnboardingTask";
	}

	@Override
	public void bindData() {
		LogHelper.debugWithTag("dynamic_fw", logTag, "bindData()");
		// The model is turned into a string and parsed again with fastjson into the task entity. A
		// null result makes updateView return without touching the views.
		updateView(JSON.parseObject(widgetEntity.data.model.toString(), OnboardingTaskEntity.class));
	}

	public final void updateView(OnboardingTaskEntity entity) {
		LogHelper.debugWithTag("dynamic_fw", logTag, "updateView()");
		if (entity == null) {
			return;
		}
		// Visibility and size are reset on every bind, so the card ends up shown at full width
		// with wrap-content height whatever its earlier state.
		rootView.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		rootView.setLayoutParams(layoutParams);
		OnboardingTaskEntity.BizData data = entity.bizData;
		// A click target is set only when bizData has a non-empty url. Otherwise the listener is
		// cleared, so a rebind without a url does not keep the previous target.
		if (data != null && !TextUtils.isEmpty(data.url)) {
			final String url = data.url;
			rootView.setOnClickListener(v -> onTaskClicked(url));
		} else {
			rootView.setOnClickListener(null);
		}

		// The title icon is shown only when there is a non-empty title.
		if (!TextUtils.isEmpty(entity.title)) {
			titleView.setText(entity.title);
			iconView.setVisibility(View.VISIBLE);
		} else {
			titleView.setText("");
			iconView.setVisibility(View.GONE);
		}

		descriptionView.setText(entity.content);
		// A contentType of "1" puts a warning icon at the left of the description with 5 px
		// padding. Missing bizData or any other value clears the description's compound drawables.
		if (data != null && "1".equals(data.contentType)) {
			Drawable warningIcon = context.getResources().getDrawable(R.drawable.home_onboarding_warning);
			warningIcon.setBounds(0, 0,
					warningIcon.getMinimumWidth(),
					warningIcon.getMinimumHeight());
			descriptionView.setCompoundDrawablePadding(5);
			descriptionView.setCompoundDrawablesWithIntrinsicBounds(
					warningIcon, null, null, null);
		} else {
			descriptionView.setCompoundDrawables(null, null, null, null);
		}

		Phenix.instance().with(context).load(entity.picUrl).into(imageView);

		// An empty statusMsg hides the status line. Otherwise the message is rendered as HTML with
		// an icon chosen by status: "2" gives error, "3" gives info, and anything else, including
		// null, keeps the warning icon.
		if (!TextUtils.isEmpty(entity.statusMsg)) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(Html.fromHtml(entity.statusMsg));
			Drawable icon = context.getResources().getDrawable(R.drawable.verify_warning);
			if ("2".equals(entity.status)) {
				icon = context.getResources().getDrawable(R.drawable.verify_error);
			} else if ("3".equals(entity.status)) {
				icon = context.getResources().getDrawable(R.drawable.verify_info);
			}
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			statusView.setCompoundDrawables(icon, null, null, null);
		} else {
			statusView.setVisibility(View.GONE);
		}
		// PV
		AnalyticsTracker.sendExposureEvent("Page_homepagev2", "Page_homepagev2_exposure_onboarding");
	}

	/**
	 * Runs the task url through ProtocolManager, posts local event 27, then sends a tracking event
	 * with the same names used for exposure.
	 */
	private void onTaskClicked(String url) {
		ProtocolManager.getInstance().executeProtocol(url);
        LocalEventBus.getInstance().postEvent(27);
		AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_exposure_onboarding");
	}
}

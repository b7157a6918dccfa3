/*
 * Shows a bottom sheet that lists advertisement tasks from a TaskPopup. The static show() checks
 * the context and a shared static flag, builds the dialog, attaches the popup and shows it.
 * onCreate then fills the title, status text, optional status icon and a RecyclerView of tasks.
 * Tapping a task's action opens its URL through the navigator service, closes the dialog and
 * reports the task code. The static isShowing flag is shared by every instance, so show() opens at
 * most one at a time. The flag is reset on dismiss, on detach or when show fails.
 */
package com.global.seller.center.home.widgets.advertisementtask;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import tracking.AnalyticsTracker;
import service.ServiceLocator;
import dialog.BaseBottomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertisementTaskDialog extends BaseBottomDialog
    implements View.OnClickListener, AdvertisementTaskItemAdapter.OnItemActionClickListener {

  // Guards against showing more than one task dialog at a time
  public static boolean isShowing = false;

  /**
   * Must be set before the first show(), because onCreate runs then and reads it. If it is null,
   * only the close button gets wired.
   */
  @Nullable
  public AdvertisementsTaskEntity.TaskPopup popup;

  /**
   * Returns the value just stored. The dismiss listener and the show-failure path call it.
   */
  public static boolean setShowing(boolean showing) {
    isShowing = showing;
    return isShowing;
  }

  /**
   * Shows nothing unless the context is a live Activity and no task dialog is already up. The flag
   * is set before show() and is cleared by the dismiss listener, when the window is detached, or
   * when show() fails.
   */
  public static void show(@NonNull Context context, @NonNull AdvertisementsTaskEntity.TaskPopup popup) {
    if (
        ! (context instanceof Activity)
        || ((Activity) context).isFinishing()
        || isShowing
    ) {
      return;
    }

    // The flag is raised before show(), so a second call made while this dialog is still being
    // built is rejected.
    isShowing = true;

    BaseBottomDialog dialog = new AdvertisementTaskDialog(context);
    ((AdvertisementTaskDialog) dialog).setPopup(popup);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        setShowing(false);
      }
    });
    // If show() throws, the flag is cleared so later calls are not blocked forever, and the
    // exception is rethrown to the caller.
    try {
      dialog.show();
    } catch (RuntimeException e) {
      setShowing(false);
      throw e;
    }
    // Reached only after show() returns normally, so a failed show sends no exposure event.
    AnalyticsTracker.sendExposureEvent("Page_homepagev2", "Page_homepagev2_ads_task_popup_exposure");
  }

  public AdvertisementTaskDialog(@NonNull Context context) {
    super(context, 0);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The flag is also cleared here. Whichever of dismiss or detach comes first releases it, and
    // clearing it twice does no harm.
    isShowing = false;
  }

  @Override
  public void onHidden() {
  }

  @Override
  public int getDialogHeight() {
    // Fixed 534 dp height converted to pixels for the current density. For example, at density 2.0
    // this is 1068 px, and the cast drops any fraction.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 534, getContext().getResources().getDisplayMetrics());
  }

  public void setPopup(@NonNull AdvertisementsTaskEntity.TaskPopup popup) {
    this.popup = popup;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_ads_task_close) {
      dismiss();
      AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_ads_task_popup_click_close");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_advertisement_tasks);

    TextView tvTitle = findViewById(R.id.tv_ads_task_title);
    TextView tvStatus = findViewById(R.id.ads_task_status);
    TUrlImageView taskStatusIcon = findViewById(R.id.ads_task_status_icon);
    RecyclerView rvRecommendList = findViewById(R.id.rv_ads_task_list);
    View ivClose = findViewById(R.id.iv_ads_task_close);
    // The close button is wired before the popup check, so the dialog can always be closed even
    // when it has no data.
    if (ivClose != null) {
      ivClose.setOnClickListener(this);
    }

    // With no popup, the list, title, status and icon keep their layout defaults.
    if (popup == null) {
      return;
    }

    if (rvRecommendList != null) {
      AdvertisementTaskItemAdapter adapter = new AdvertisementTaskItemAdapter();
      adapter.setListener(this);
      rvRecommendList.setAdapter(adapter);

      List<AdvertisementsTaskEntity.TaskPopup.Task> tasks = popup.taskList;
      // A null task list becomes an empty list, so the adapter always gets a non-null list and
      // shows no rows.
      if (tasks == null) {
        tasks = new ArrayList<>();
      }
      adapter.setTasks(tasks);
    }

    if (tvTitle != null) {
      tvTitle.setText(popup.title);
    }

    if (tvStatus != null) {
      tvStatus.setText(popup.statusUpdateTipsText);
    }

    if (taskStatusIcon != null) {
      // A null or empty icon URL hides the icon with GONE, so it takes no space next to the status
      // text.
      if (TextUtils.isEmpty(popup.statusUpdateTipsIcon)) {
        taskStatusIcon.setVisibility(View.GONE);
      } else {
        taskStatusIcon.setVisibility(View.VISIBLE);
        taskStatusIcon.setImageUrl(popup.statusUpdateTipsIcon);
      }
    }
  }

  @Override
  public void onItemActionClick(@NonNull AdvertisementsTaskEntity.TaskPopup.Task task) {
    // A task without an action URL ignores the tap. The dialog stays open and no click event is
    // sent.
    if (TextUtils.isEmpty(task.actionUrl)) {
      return;
    }
    INavigatorService navigator = ServiceLocator.getInstance().getService(INavigatorService.class);
    // If no navigator service is registered, navigation is skipped, but the dialog still closes
    // and the event is still sent.
    if (navigator != null) {
      // Navigates with the context from AppContext2, not the dialog's own context.
      navigator.navigate(AppContext2.getContext(), task.actionUrl);
    }
    dismiss();

    Map<String, String> args = new HashMap<>();
    // The task code may be null, and HashMap accepts null values.
    args.put("taskCode", task.taskCode);
    AnalyticsTracker.sendEventWithProperties("Page_homepagev2", "Page_homepagev2_ads_task_popup_click_action", args);
  }

}

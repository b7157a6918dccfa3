/*
 * Renders the home page must-do task card inside the dynamic widget framework. createContentView
 * inflates the layout, caches its child views and attaches a TaskAdapter that passes clicks to the
 * widget's click listener. bindData later parses the widget's JSON model into a MustDoTaskEntity
 * and hands it to updateView7. updateView7 either commits a monitoring failure when there is no
 * entity, or fires an exposure event and fills the title, description, task list and blue border.
 * The view fields are set only in createContentView, so it must run before bindData or
 * showBlueBorder, or those fields are still null.
 */
package aldaza;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.home.widgets.must_do_task.old.MustDoTaskEntity;
import com.global.seller.center.home.widgets.must_do_task.TaskAdapter;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

/**
 * 首页必做任务列表 widget
 */
public class MustDoAldaZa extends BaseWidget {

    /**
     * View references are looked up once in createContentView and reused by updateView7 and
     * showBlueBorder; they stay null until then.
     */
    public TextView titleView;
    public ImageView badgeView;
    public TextView descView;
    public View blueBorderView;
    public ListView listView;
    /**
     * The adapter is built in createContentView with the widget's click listener; each later bind
     * only replaces its task data.
     */
    public TaskAdapter taskAdapter;

    public MustDoAldaZa(Context context, WidgetClickListener clickListener) {
        super(context, "MustDoAldaZa", clickListener);
    }

    /**
     * Turns widgetEntity.data.model into JSON text and lets fastjson map it onto MustDoTaskEntity;
     * updateView7 handles a null result by raising an alarm instead of touching the views.
     */
    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", logTag, "bindData()");
        MustDoTaskEntity mustDoTaskEntity = JSON.parseObject(widgetEntity.data.model.toString(), MustDoTaskEntity.class);
        updateView7(mustDoTaskEntity);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        LogHelper.debugWithTag("dynamic_fw", logTag, "onCreateView()");
        // attachToRoot is false, so the container supplied by the framework decides where the view
        // goes; the view is kept in rootView and returned.
        rootView = inflater.inflate(R.layout.must_do_task_layout, container, false);
        titleView = rootView.findViewById(R.id.title);
        badgeView = rootView.findViewById(R.id.badge);
        descView = rootView.findViewById(R.id.desc);
        blueBorderView = rootView.findViewById(R.id.blue_border);
        listView = rootView.findViewById(R.id.list_view);
        // The adapter is attached once here, so the list keeps the same adapter while later binds
        // swap only its data.
        taskAdapter = new TaskAdapter(clickListener);
        listView.setAdapter(taskAdapter);
        return rootView;
    }

    @Override
    public String getUTPageName() {
        return "HP_Operation";
    }

    /**
     * Shows the highlight border without changing any data; updateView7 does the same on every
     * bind that has an entity.
     */
    public void showBlueBorder() {
        blueBorderView.setVisibility(View.VISIBLE);
    }

    public final void updateView7(MustDoTaskEntity entity) {
        LogHelper.debugWithTag("dynamic_fw", logTag, "updateView()");
        // A null entity leaves whatever the views already show and only commits a failure alarm
        // under the must_do_task point.
        if (entity == null) {
            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "must_do_task", "");
        } else {
            // The exposure event is sent once per bind that has an entity, before the views are
            // filled.
            AnalyticsTracker.sendExposureEvent("Page_homepagev2", "Page_homepagev2_exposure_mustdo");

            titleView.setText(entity.title);
            descView.setText(entity.desc);
            taskAdapter.setData(entity.tasks);
            // The border is only ever made visible in this class; nothing here hides it again.
            blueBorderView.setVisibility(View.VISIBLE);
        }
    }
}

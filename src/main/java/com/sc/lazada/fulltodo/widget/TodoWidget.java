package com.sc.lazada.fulltodo.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.component.view.RoundProgressBar;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.fulltodo.widget.adapter.ToDoItemAdapter;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;

import app.main.module.home.todo.TodoDialog;
import app.main.module.home.todo.TodoResultParser;
import app.main.module.res.R;
import app.shared.base.common.foundation.space.SpaceHelper;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import app.shared.base.common.kit.event.bus.ActivityChangeListener;
import app.shared.base.common.kit.event.bus.EventKeys;
import app.shared.base.common.kit.event.bus.EventManager;
import com.global.seller.center.middleware.log.AppLogger;
import app.toast.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TodoWidget extends BaseWidget implements TodoContract.View {

    private static final String logTag = TodoWidget.class.getSimpleName();

    /**
     * Null until initViews first inflates the stub; a non-null value means every view field below
     * has been looked up.
     */
    private RelativeLayout rootLayout;
    private ViewStub todoViewStub;
    private LinearLayout rejectReasonLayout;
    private LinearLayout rejectReasonTitle;
    private Button continueButton;
    private TextView progressText;
    private RoundProgressBar progressBar;
    private ListView todoListView;
    private RelativeLayout todoListLayout;
    private ToDoItemAdapter adapter;
    /**
     * Set by updateView from the result; one- or two-task lists also receive placeholder entries,
     * so its size can exceed the server count. Read by the continue button and by the
     * reject-reason height calculation.
     */
    public List<TodoEntity> entities;
    /**
     * The result title, or a fallback built by updateView that ends in a "(done/total)" counter,
     * which onComplete rewrites.
     */
    private String title;
    private LinearLayout pcHintLayout;
    private RelativeLayout progressLayout;
    private ImageView pcTaskIcon;

    public TodoWidget(Context context, WidgetClickListener widgetClickListener) {
        super(context, "TodoWidget", widgetClickListener);
        AppLogger.debug("dynamic_fw", logTag, "TodoWidget()");
        presenter = new TodoPresenter(this);
    }

    private void initViews() {
        AppLogger.debug("dynamic_fw", logTag, "initView()");
        rootView.setVisibility(View.VISIBLE);
        // Only the first call inflates, binds views, registers the listener and starts the
        // request. Later calls just show the inflated content again, because an inflated ViewStub
        // forwards setVisibility to the view it produced.
        if (rootLayout == null) {
            rootLayout = (RelativeLayout) todoViewStub.inflate();
            progressBar = rootLayout.findViewById(R.id.to_do_progress);
            continueButton = rootLayout.findViewById(R.id.btn_continue);
            rejectReasonLayout = rootLayout.findViewById(R.id.lv_todo_reject_reason_layout);
            rejectReasonTitle = rootLayout.findViewById(R.id.lv_todo_reject_reason_title);
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Continue opens the first task that is not completed, in list order. That can
                    // be a pending placeholder added by updateView, and placeholders have support
                    // false, so no page opens for them.
                    if(entities != null && entities.size() != 0) {
                        for (TodoEntity entity : entities) {
                            if(!entity.completed) {
                                handleEntityClick(entity);
                                break;
                            }
                        }
                    }
                }
            });
            progressText = rootLayout.findViewById(R.id.tv_todo_progress);
            todoListView = rootLayout.findViewById(R.id.lv_todo);
            todoListLayout = rootLayout.findViewById(R.id.layout_todo_list);
            pcHintLayout = rootLayout.findViewById(R.id.layout_pc_hint);
            progressLayout = rootLayout.findViewById(R.id.layout_progress);
            pcTaskIcon = rootLayout.findViewById(R.id.img_icon_pc_task);
            // 注册状态切换监听
            EventManager.getInstance().registerListener(EventKeys.TODO, new ActivityChangeListener() {
                @Override
                public void onActive() {
                    // Active style: darker progress text, accent-colored button and ring text, a
                    // tinted small circle and the alternate PC icon. onInactive restores the
                    // default colors with a white small circle.
                    progressText.setTextColor(context.getResources().getColor(R.color.qn_333333));
                    continueButton.setBackgroundResource(R.drawable.to_do_state_btn_bg_activity);
                    continueButton.setTextColor(Color.parseColor("#EF1C6A"));
                    progressBar.setTextColor(Color.parseColor("#EF1C6A"));
                    progressBar.setCircleColor(context.getResources().getColor(R.color.progress_bg));
                    progressBar.setSmallCircleColor(context.getResources().getColor(R.color.progress_bg));
                    progressBar.setBigCircleColor(Color.RED);
                    progressBar.setProgressCircleColor(context.getResources().getColor(R.color.progress_end));
                    progressBar.setProgressStartColor(context.getResources().getColor(R.color.progress_start));
                    progressBar.setProgressEndColor(context.getResources().getColor(R.color.progress_end));
                    pcTaskIcon.setImageResource(R.drawable.icon_pc_task99);
                    adapter.setActivity(true);
                }

                @Override
                public void onInactive() {
                    progressText.setTextColor(context.getResources().getColor(R.color.qn_5e676e));
                    continueButton.setBackgroundResource(R.drawable.to_do_state_btn_bg);
                    continueButton.setTextColor(0xFFFA4B49);
                    progressBar.setTextColor(context.getResources().getColor(R.color.progress_text));
                    progressBar.setCircleColor(context.getResources().getColor(R.color.progress_bg));
                    progressBar.setSmallCircleColor(Color.WHITE);
                    progressBar.setBigCircleColor(Color.RED);
                    progressBar.setProgressCircleColor(context.getResources().getColor(R.color.progress_end));
                    progressBar.setProgressStartColor(context.getResources().getColor(R.color.progress_start));
                    progressBar.setProgressEndColor(context.getResources().getColor(R.color.progress_end));
                    pcTaskIcon.setImageResource(R.drawable.icon_pc_task);
                    adapter.setActivity(false);
                }
            });
            // Runs only on first inflation, so reasons are not fetched again when the card is
            // shown again.
            loadRejectReasons();
        }else{
            todoViewStub.setVisibility(View.VISIBLE);
        }
    }

    private void loadRejectReasons() {
        // Requests the rejection reasons with no parameters; the reply may come from cache.
        NetUtil.postMtopMaybeCached("mtop.daraz.onboarding.qc.reject.reason",null,false,new AbsMtopListener() {
            @Override
            public void onResponseError(String code, String msg, JSONObject data) {
                // INVISIBLE keeps the space these views take, unlike GONE.
                rejectReasonLayout.setVisibility(View.INVISIBLE);
                rejectReasonTitle.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onResponseSuccess(String code, String msg, JSONObject data) {
                // The org.json payload is parsed again with fastjson to read the "model" array.
                // Each element is cast to String and numbered from 1, so ["A","B"] gives "1. A"
                // and "2. B".
                com.alibaba.fastjson.JSONObject rejectResonObj = JSON.parseObject(data.toString());
                JSONArray rejectResons = rejectResonObj.getJSONArray("model");
                final List<TextView> buildViewList = new ArrayList<>();
                for(int i = 0 ; i < rejectResons.size(); i++) {
                    String reason = (String) rejectResons.get(i);
                    buildViewList.add(createReasonView((i + 1) + ". " + reason));
                }
                AppContextHolder.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        int height = 0;
                        // Clears earlier rows so that a repeated reply does not add duplicates.
                        if(rejectReasonLayout.getChildCount() > 0) {
                            rejectReasonLayout.removeAllViews();
                        }
                        rejectReasonLayout.setVisibility(buildViewList.size() == 0 ? View.INVISIBLE : View.VISIBLE);
                        rejectReasonTitle.setVisibility(buildViewList.size() == 0 ? View.INVISIBLE : View.VISIBLE);
                        for(TextView virtualView : buildViewList) {
                            // The height is estimated, not measured. A text longer than 60
                            // characters counts as two 23 dp rows, matching the two-line cap set
                            // in createReasonView.
                            if(virtualView.getText().length() > 60) {
                                height += 46;
                            }else{
                                height += 23;
                            }
                            rejectReasonLayout.addView(virtualView);
                        }
                        if(rejectReasonLayout.getVisibility() == View.VISIBLE) {
                            // 80 dp plus 75 dp per list row plus the reason rows. For example, 4
                            // rows with reasons of 23, 23 and 46 dp give 80 + 300 + 92 = 472 dp.
                            // If this reply lands after updateView sets its own height, this value
                            // replaces it, and it needs entities to be set.
                            int newListHeight = (80 + entities.size() * 75 + height);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) todoListLayout.getLayoutParams();
                            layoutParams.height = DisplayUtils.dpToPx(newListHeight);
                            todoListLayout.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
        });
    }

    private TextView createReasonView(String rejectDetailMessage) {
        // Uses the application context. The text is 12sp, capped at two lines with an end
        // ellipsis, full width with 12 dp side margins and a 5 dp top margin.
        TextView tv = new TextView(AppContextHolder.getContext());
        LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        tv.setTextSize(12);
        tv.setText(rejectDetailMessage);
        tv.setMaxLines(2);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams.leftMargin = DisplayUtils.dpToPx(12);
        layoutParams.rightMargin = DisplayUtils.dpToPx(12);
        layoutParams.topMargin = DisplayUtils.dpToPx(5);
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    private void hideView() {
        // Zero height plus INVISIBLE collapses the card so it takes no room in its parent;
        // showView restores wrap_content.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = 0;
        rootView.setLayoutParams(layoutParams);
        rootView.setVisibility(View.INVISIBLE);
    }

    private void showView() {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootView.setLayoutParams(layoutParams);
        rootView.setVisibility(View.VISIBLE);
    }

    private void handleEntityClick(TodoEntity entity) {
        // Completed entries are ignored, including the completed placeholder that updateView
        // inserts.
        if (entity == null || entity.completed) {
            return;
        }

        // The response is submitted whether or not a page can be opened, and only when a task id
        // exists.
        if(entity.needResponse) {
            if(!TextUtils.isEmpty(entity.taskId)) {
                ((TodoPresenter) presenter).submitTaskResponse(entity.taskId);
            }
        }

        if(entity.support) {
            if(entity.isOpenWebsite()) {
                    // A literal "null" string counts as no url and shows the failure toast.
                    if (!TextUtils.isEmpty(entity.url) && !"null".equalsIgnoreCase(entity.url)) {
                        openWebPage(entity);
                    } else {
                        ToastUtils2.showShortResToast(context, R.string.op_failed);
                    }
            } else if(entity.isOpenPlugin()) {
                // qapExtraData is parsed as a fastjson object and passed along as page data.
                QAPInstance.getInstance().openQapPage(AppContextHolder.getContext(), entity.appkey, entity.qapUrl, JSON.parseObject(entity.qapExtraData));
            }else{
                // A supported entry that is neither a web task nor a plugin task only logs a
                // warning.
                AppLogger.warn("unknown entity event = " + entity.eventName);
            }
        }
    }

    private void openWebPage(TodoEntity entity) {
        QAPAppPageIntent intent = new QAPAppPageIntent(16);
        intent.setPageValue(entity.url);
        intent.setSpaceId(SpaceHelper.getSpaceId());
        // 透传 url 中的 navbar 参数
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        Uri uri = Uri.parse(entity.url);
        // Only navbar is copied into the page params; other query parameters stay in the url.
        if(uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("navbar")) {
            params.put("navbar", uri.getQueryParameter("navbar"));
        }
        intent.setPageParams(params);
        try {
            // A failure to start the page is only printed, and the user sees nothing.
            QAP.d().p(context, intent);
        } catch (StartAppException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives a task type. Every presenter entry whose type equals id is marked completed, so
     * entries that share a type complete together.
     */
    public void onComplete(final String id) {

        AppLogger.debug("dynamic_fw", logTag, "onComplete id = " + id);

        // Nothing to update until updateView has built the views. A non-null rootLayout also means
        // updateView set a non-empty title, which the counter rewrite below needs.
        if (adapter == null || adapter.getCount() <= 0 || rootLayout == null) {
            return;
        }

        // Counts come from the presenter's list, not from entities, so placeholder rows are left
        // out. Null entries count toward total but never as undone, and unlike updateView the
        // displayed flag is ignored.
        int total = ((TodoPresenter) presenter).getTodoList() == null ? 0 : ((TodoPresenter) presenter).getTodoList().size();
        int undoneTaskCount = 0;

        for (int i = 0; i < total; i++) {
            TodoEntity todoEntity = (TodoEntity) ((TodoPresenter) presenter).getTodoList().get(i);
            if (todoEntity == null) {
                continue;
            }
            if (TextUtils.equals(id, todoEntity.type)) {
                todoEntity.completed = true;
            }

            if (!todoEntity.completed) {
                undoneTaskCount++;
            }
        }

        int undone = undoneTaskCount;
        int done = total - undone;

        // Replaces a trailing counter such as "(1/3)", which the fallback title in updateView
        // produces, or appends one when the title has none. For example, "To Do(1/3)" becomes
        // "To Do(2/3)".
        String title = this.title.replaceFirst("\\(\\d+/\\d+\\)$", "") + "(" + done + "/" + total + ")";
        progressText.setText(title);

        // The percentage is truncated, so 2 of 3 done gives 66. At 100 the small circle and the
        // continue button are hidden.
        final int percent = (int) ((float) done / total * 100.0F);

        progressBar.setCurrentProgress(percent);
        if(percent == 100) {
            progressBar.setSmallCircleEnable(false);
            continueButton.setVisibility(View.GONE);
        }else{
            progressBar.setSmallCircleEnable(true);
            continueButton.setVisibility(View.VISIBLE);
        }

        // 更新列表
        adapter.setData(((TodoPresenter) presenter).getTodoList());

        // 弹窗
        AppContextHolder.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog gets the same percent and is posted to the UI thread one second after
                // the update.
                TodoDialog dialog = new TodoDialog(context, percent);
                dialog.show();
            }
        }, 1000);
    }

    @Override
    public void bindData() {
        JSONObject data = null;
        try {
            // The widget model is read through data.model. A parse failure is logged and leaves
            // the card as it was.
            data = new JSONObject(widgetModel.data.model.toString());
            TodoResult result = new TodoResultParser().parse(data);
            updateView(result);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.debug("dynamic_fw", logTag, e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        AppLogger.debug("dynamic_fw", logTag, "onCreateView()");
        // Only the stub is inflated here. The card content is inflated later by initViews, and
        // only if there is an undone task. super runs after the stub and adapter exist.
        rootView = inflater.inflate(R.layout.home_todo_layout, container, false);
        todoViewStub = rootView.findViewById(R.id.view_stub);
        adapter = new ToDoItemAdapter(context);
        super.onCreateView(inflater, container);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removes the listener that initViews registered.
        EventManager.getInstance().unregisterListener(EventKeys.TODO);
    }

    @Override
    public void onNetworkTaskFinished() {
        AppLogger.debug("dynamic_fw", logTag, "onNetworkTaskFinished()");
        // Forwarded only when the framework has set a listener.
        if (networkTaskListener != null) {
            networkTaskListener.onNetworkTaskFinished();
        }
    }

    @Override
    public void showError(String message) {
        // Logs the error only; the card is not changed.
        AppLogger.error(LZDLogBase.Module.HOME, logTag, "TodoDataError:" + message);
    }

    /**
     *  更新视图布局
     */
    @Override
    public void updateView(TodoResult result) {
        AppLogger.debug("dynamic_fw", logTag, "updateView()");
        // A null result leaves the current view untouched.
        if (result == null) {
            return;
        }

        entities = result.getTodoEntities();

        // With no tasks the card collapses and the title is not updated.
        if (entities == null || entities.size() == 0) {
            hideView();
            return;
        }

        title = result.getTitle();

        int total = entities.size();
        int currentUndone = 0;

        // When the result is not marked for display, currentUndone stays 0 and the card is hidden.
        // Otherwise a task counts only when it is non-null, not completed and displayed.
        if (result.isDisplay()) {
            for (int i = 0; i < total; i++) {
                TodoEntity todoEntity = entities.get(i);
                if (todoEntity != null && !todoEntity.completed && todoEntity.displayed) {
                    currentUndone++;
                }
            }
        }

        if (currentUndone == 0) {
            hideView();
        } else {
            // Fallback title. For example, 3 tasks with 1 undone gives "(2/3)", the counter that
            // onComplete replaces.
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.lazada_todo_list)
                        + "(" + (total - currentUndone) + "/" + total + ")";
            }

            // initViews must come before any use of the views below.
            initViews();
            showView();
            // updateTitle
            progressText.setText(title);

            // The first entry's support flag chooses between the progress area and the PC hint.
            if(entities.get(0).support) {
                progressLayout.setVisibility(View.VISIBLE);
                pcHintLayout.setVisibility(View.GONE);
            }else{
                progressLayout.setVisibility(View.GONE);
                pcHintLayout.setVisibility(View.VISIBLE);
            }

            // The cases fall through. A single task gets a completed placeholder at index 0 and a
            // pending one at index 2, giving [placeholder, task, placeholder]. Two tasks get a
            // pending placeholder appended at index 2, and every size ends in default.
            switch (entities.size()){
                case 1:
                    // 在最前面补充默认的第一条（已完成）
                    TodoEntity entity = new TodoEntity();
                    entity.support = false;
                    entity.completed = true;
                    entity.title = context.getResources().getString(R.string.lazada_todo_default_fist_title);
                    entity.description = context.getResources().getString(R.string.lazada_todo_default_fist_des);
                    entities.add(0,entity);
                case 2:
                    // 在第三个位置补充默认的第二条（未完成）
                    TodoEntity entity2 = new TodoEntity();
                    entity2.support = false;
                    entity2.completed = false;
                    entity2.title = context.getResources().getString(R.string.lazada_todo_default_second_title);
                    entity2.description = context.getResources().getString(R.string.lazada_todo_default_second_des);
                    entities.add(2,entity2);
                default:
                    // Uses total and currentUndone from before padding. One undone task gives 0,
                    // and 3 tasks with 1 undone give 66. The small circle shows only when the
                    // value is strictly between 0 and 100.
                    int percent = (int) ((float) (total - currentUndone) / total * 100.0F);
                    progressBar.setCurrentProgress(percent);
                    if(percent == 0 || percent == 100) {
                        progressBar.setSmallCircleEnable(false);
                    }else{
                        progressBar.setSmallCircleEnable(true);
                    }

                    todoListView.setAdapter(adapter);
                    adapter.setData(entities);
                    // 设置列表高度
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) todoListLayout.getLayoutParams();
                    // 75 dp per row, counting placeholders, so one server task gives 3 rows and
                    // 225 dp.
                    layoutParams.height = DisplayUtils.dpToPx(entities.size() * 75);
                    todoListLayout.setLayoutParams(layoutParams);
                    adapter.notifyDataSetChanged();
                    // Only position 0 calls handleEntityClick; the other rows show a tip. In a
                    // padded single-task list position 0 is the completed placeholder, which
                    // handleEntityClick ignores.
                    todoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TodoEntity entity = (TodoEntity) adapter.getItem(position);
                            if (position == 0) {
                                handleEntityClick(entity);
                            } else {
                                ToastUtils2.showShortToast(context, AppContextHolder.getContext().getResources().getString(R.string.todo_tip));
                            }
                        }
                    });
            }
        }

    }
}

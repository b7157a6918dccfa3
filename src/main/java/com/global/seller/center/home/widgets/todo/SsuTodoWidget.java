package com.global.seller.center.home.widgets.todo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import com.global.seller.center.middleware.core.context.AppContextHolder;
import lib.seller.center.shared.business.dynamic.framework.base.DynamicWidget;
import app.seller.center.common.home.R;
import app.seller.center.common.home.event.RefreshEvent;
import app.toast.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class SsuTodoWidget extends DynamicWidget {

    private TextView titleView;
    private RecyclerView listView;
    private SsuTodoListAdapter adapter;
    private SsuPluginEntity pluginEntity;
    /**
     * Set only after plugin data rendered a non-empty list; loadData uses it once and then clears
     * it.
     */
    private boolean skipNextLoad = false;  //首次加载数据是通过插件接口，若请求失败，则通过独立的API请求功能数据

    /**
     * Read from the app context once, when the class is initialized. It ends with a newline, so
     * the numbered reasons start on their own line.
     */
    private static final String rejectReasonPrefix = AppContextHolder.getContext().getString(R.string.ssu_account_verification_unsuccess_due_to_reaseon) + "\n";

    public SsuTodoWidget(Context context, WidgetClickListener clickListener) {
        super(context, "SsuTodoWidget", clickListener);
    }

    public SsuTodoWidget(Context context, String widgetName, WidgetClickListener clickListener) {
        super(context, widgetName, clickListener);
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        loadFromPluginApi();
    }

    @Override
    public boolean loadData(boolean needCheckPermission) {
         // Returns false for the one skipped call and true otherwise, even though
         // loadFromPluginApi sends nothing when there is no entity or api.
         if (skipNextLoad == true) {
            skipNextLoad = false;
            return false;
        }
        loadFromPluginApi();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        this.rootView = inflater.inflate(R.layout.layout_ssu_todo, container, false);
        super.onCreateView(inflater, container);
        // The check keeps a second onCreateView from registering twice, which EventBus rejects
        // with an exception; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listView = rootView.findViewById(R.id.ssu_todo_list_view);
        titleView = rootView.findViewById(R.id.ssu_todo_title);

        adapter = new SsuTodoListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        // requestData returns at once for the empty name passed here, so no request is sent; the
        // list is filled only through setPluginData, loadData or a RefreshEvent.
        loadTodos();
        return rootView;
    }

    private void loadTodos() {
        requestData("");
    }

    /**
     * No request is made without a plugin entity or when it has no api.
     */
    private void loadFromPluginApi() {
        if (pluginEntity != null && pluginEntity.api != null) {
            requestData(pluginEntity.api.name);
        }
    }

    private void requestData(String apiName) {
        if (TextUtils.isEmpty(apiName)) {
            return;
        }
        NetUtil.requestWithCache(apiName, null, false, new AbsMtopListener() {

            @Override
            public void onResponseError(String errCode, String errMsg, JSONObject responseJson) {
                // On error the stored plugin data is rendered instead, and the toast appears only
                // when no response body came back.
                onLoadFinished();
                renderPluginData(false);
                if (responseJson == null) {
                    ToastUtils2.showShortToast(context, errMsg);
                }
            }

            @Override
            public void onResponseSuccess(String errCode, String errMsg, JSONObject responseJson) {
                onLoadFinished();
                if (responseJson == null || responseJson.isNull("data")) {
                    renderPluginData(false);
                    return;
                }

                JSONObject dataObject = responseJson.optJSONObject("data");
                if (dataObject == null || dataObject.isNull("todoDTOS")) return;
                // fromHome is false here, so a response whose list is empty does not start another
                // request.
                renderData(false, dataObject);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setPluginData(SsuPluginEntity repayStableLayoutPluginEntity) {
        // Stored first, so a null replaces the previous entity.
        this.pluginEntity = repayStableLayoutPluginEntity;
        renderPluginData(true);
    }

    private void renderPluginData(boolean fromHome) {
        if (pluginEntity == null || TextUtils.isEmpty(pluginEntity.data)) {
            return;
        }
        // A malformed data string is caught, and the title and list stay as they were.
        try {
            renderData(fromHome, new JSONObject(pluginEntity.data));
        } catch (Exception e) {
        }
    }

    private void renderData (boolean fromHome, JSONObject data) {
        if (data == null) {
            loadFromPluginApi();
            return;
        }

        // Example: rejectedReasons [A, B] and statusTips T give the prefix, then 1.A and 2.B on
        // their own lines, then T. With neither key present, the title becomes an empty string.
        StringBuilder accountAuthTitleBuilder = new StringBuilder(); //用于账户认证title展示
        if (!data.isNull("rejectedReasons")) {
            JSONArray reasonArray = data.optJSONArray("rejectedReasons");
            if (reasonArray != null && reasonArray.length() > 0) {   //账户认证失败,拼装驳回原因
                accountAuthTitleBuilder.append(rejectReasonPrefix);
                for (int i = 0; i < reasonArray.length(); i++) {
                    String reason = reasonArray.optString(i);
                    accountAuthTitleBuilder.append((i + 1)).append(".").append(reason).append("\n");
                }
            }
        }
        //把账户认证驳回原因和statusTips拼装一起展示
        if (!data.isNull("statusTips")) {
            accountAuthTitleBuilder.append(data.optString("statusTips"));
        }
        titleView.setText(accountAuthTitleBuilder.toString());
        // The title is set before this check, so it updates even when no list follows.
        if (data.isNull("todoDTOS") || data.optJSONArray("todoDTOS") == null) {
            if (fromHome) {
                loadFromPluginApi();
            }
            return;
        }
        final List<SsuTodoModel> todos = new ArrayList<>();
        JSONArray jsonTodos = data.optJSONArray("todoDTOS");
        for (int i = 0; i < jsonTodos.length(); i++) {
            JSONObject object = jsonTodos.optJSONObject(i);
            if (null != object) {
                // Each object is turned back into a string and parsed by fastjson into a model.
                // Elements that are not objects are skipped, so the list can be shorter than the
                // array.
                SsuTodoModel todo = JSON.parseObject(object.toString(), SsuTodoModel.class);
                todos.add(todo);
            }
        }

        if (todos.isEmpty()) {
            if (fromHome) {
                loadFromPluginApi();
            }
            return;
        }
        if (fromHome == true) {
            skipNextLoad = true;
        }
        adapter.setDatas(todos);
    }

}

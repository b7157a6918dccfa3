package com.sc.lazada.fulltodo.widget;

import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import common.seller.platform.base.framework.mvp.core.presenter.BasePresenter;
import com.global.seller.center.middleware.log.AppLogger;
import common.todo.app.data.model.TodoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TodoPresenter extends BasePresenter implements TodoContract.Presenter {

    private static final String TAG = "TodoPresenter";

    private TodoContract.View view;

    private TodoResult todoResult;

    public TodoPresenter(TodoContract.View view) {
        this.view = view;
        // mModel is inherited from BasePresenter. Passing this lets the model report back through
        // onGetTodoData.
        this.mModel = new TodoModel(this);
    }


    public List<TodoEntity> getTodoList() {
         // Returns null until the first onGetTodoData call has stored a result.
         return todoResult == null ? null : todoResult.getTodoEntities();
    }

    public void submitTaskResponse(final String taskId) {
        Map<String, String> param = new HashMap<>();
        param.put("taskId", taskId);
        // Both outcomes are only logged, and nothing is reported back to the view.
        NetUtil.postMtopMaybeCached("mtop.lazada.lsms.mission.response",
            param,
            false,
            new AbsMtopListener() {

                @Override
                public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                    AppLogger.error(LZDLogBase.Module.HOME, "todo","todo error:"+dataJson.toString());
                }

                @Override
                public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                    AppLogger.log(LZDLogBase.Module.HOME, "todo", "todo result:"+dataJson.toString());
                }
            });
    }

    @Override
    public void onGetTodoData(TodoResult result) {
        todoResult = result;
        // The view is told the network task is finished before it gets the new result.
        view.onNetworkTaskFinished();
        view.updateView(todoResult);
    }
}

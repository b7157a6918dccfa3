/*
 * Fetches the to-do banner list over the network and passes the parsed result to a view.
 * loadBannerList sends the request with no parameters. On success, the response JSON is parsed
 * with fastjson into a NewTodoModule. On error, the view gets null through the same success
 * callback, so the view handles both outcomes at one entry point.
 */
package com.sc.lazada.fulltodo.old;

import com.global.seller.center.home.NewTodoModule;
import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.fulltodo.widget.TodoEntity;

import java.util.List;

import org.json.JSONObject;

public class NewTodoPresenter {

    private INewTodoView view;
    private String bannerListApi = "mtop.alibaba.global.onboard.todo.task.banner.list";

    private List<TodoEntity> todoList;

    public NewTodoPresenter(INewTodoView view) {
        this.view = view;
    }

    public List<TodoEntity> getTodoList() {
        return todoList;
    }

    public void loadBannerList() {
        NetUtil.request(bannerListApi, null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                NewTodoModule module = JSON.parseObject(dataJson.toString(), NewTodoModule.class);
                if (view != null) {
                    view.onResponseSuccess(module);
                }
            }

            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject errorData) {
                if (view != null) {
                    view.onResponseSuccess(null);
                }
            }
        });
    }
}

/*
 * Base class that binds one page module to a typed bean, together with an identifying key, name
 * and view type; its setters return the component so calls can be chained. The default parseData,
 * bindBean and createView do nothing, and createView returns null, so a subclass supplies the real
 * parsing and view. handleResult ignores its Intent and only forwards a change notice to the
 * registered OnGetDataCallBack, if there is one.
 */
package com.sc.lazada.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

/**
 * 将页面中的模块/组件对应成一个个的对象（JSON对应对象）
 * <p>
 * 使用：
 * 1、创建一个继承BaseComponent的类，类内需实现{@link #createView()} {@link #parseData(JSONObject)} {@link #bindBean(Object)}
 * 2、确定Bean的泛型，如BaseComponent<ProductAdapter.Product>
 */
public class BaseComponent<T> {
    public T componentBean;
    public int componentKey;
    public String componentName;
    /**
     * Stays -1 until setViewType is called.
     */
    private int viewType = -1;
    public Context context;
    public OnGetDataCallBack dataCallback;

    public BaseComponent(Context context) {
        this.context = context;
    }

    public T getComponentBean() {
        return componentBean;
    }

    public int getComponentKey() {
        return componentKey;
    }

    public String getComponentName() {
        return componentName;
    }

    public int getViewType() {
        return viewType;
    }

    public BaseComponent setComponentBean(Object componentBean) {
        // Unchecked cast: a bean of the wrong type is accepted here and only fails with a
        // ClassCastException where it is later used as T.
        this.componentBean = (T) componentBean;
        return this;
    }

    public BaseComponent setComponentKey(int componentKey) {
        this.componentKey = componentKey;
        return this;
    }

    /**
     * 处理返回结果，并通知数据回调
     *
     * @param data result data
     */
    public void handleResult(Intent data) {
        // With no callback registered, the result is silently ignored.
        if (dataCallback != null) {
            dataCallback.onGetData();
        }
    }

    public BaseComponent setComponentName(String componentName) {
        this.componentName = componentName;
        return this;
    }

    public void setDataCallback(OnGetDataCallBack onGetDataCallBack) {
        this.dataCallback = onGetDataCallBack;
    }

    /**
     * 设置组件的viewType
     *
     * @param viewType viewType
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public BaseComponent parseData(JSONObject data) {
        return this;
    }

    public void bindBean(T componentBean) {
    }

    public View createView() {
        return null;
    }

    /**
     * 组件数据改变之后的回调
     */
    public interface OnGetDataCallBack {
        void onGetData();
    }
}

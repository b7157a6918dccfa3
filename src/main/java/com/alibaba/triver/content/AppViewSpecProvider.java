package com.alibaba.triver.content;

import android.content.Context;

import com.alibaba.ariver.app.api.ui.ViewSpecProvider;

import app.lifecycle.AppExitAction;

/** The view sizes of a mini-app's container activity, for the app that the exit action wraps. */
public class AppViewSpecProvider extends ViewSpecProvider {
    public final Context context;
    public final AppExitAction app;

    public AppViewSpecProvider(Context context, AppExitAction app) {
        this.context = context;
        this.app = app;
    }
}

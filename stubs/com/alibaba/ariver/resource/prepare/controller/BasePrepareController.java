package com.alibaba.ariver.resource.prepare.controller;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;

/** Stand-in for the mini-app container kernel (ariver) SDK: BasePrepareController, with what the app calls. */
public class BasePrepareController extends PrepareController {
    public void moveToError(PrepareException prepareException) {
    }
    public void onGetAppInfo(AppModel appModel) {
    }
}

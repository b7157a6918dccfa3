package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;

/**
 * Stand-in for the mini-app container kernel (ariver) SDK: MainResourcePackage, with what the app calls. The main
 * package of the app of its resource context, whose model it holds.
 */
public class MainResourcePackage extends BaseResourcePackage {
    public MainResourcePackage() {
    }
    public MainResourcePackage(ResourceContext resourceContext) {
        if (resourceContext != null && resourceContext.getApp() != null) {
            appModel = resourceContext.getApp().getData(AppModel.class);
        }
    }
    public void beforeParsePackage(ParseContext parseContext) {
    }
    public void onParsePackageSuccess(ParseContext parseContext) {
    }
    public void onVerifyError(ParseFailedException parseFailedException) {
    }
    public void setup(boolean flag) {
    }
}

package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppxNgResourcePackage, with what the app calls. */
public class AppxNgResourcePackage implements ResourcePackage {
    protected AppModel appModel;

    public AppModel getAppModel() {
        return appModel;
    }
    public AppxNgResourcePackage() {
    }
    public AppxNgResourcePackage(ResourceContext resourceContext) {
    }
    public void afterParsePackage(ParseContext parseContext) {
    }
    public void beforeParsePackage(ParseContext parseContext) {
    }
    public void onVerifyError(ParseFailedException parseFailedException) {
    }
}

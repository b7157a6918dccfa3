package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;

/** Stand-in for the mini-app container kernel (ariver) SDK: MainResourcePackage, with what the app calls. */
public class MainResourcePackage {
    public MainResourcePackage() {
    }
    public MainResourcePackage(ResourceContext resourceContext) {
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

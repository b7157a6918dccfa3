/*
 * Constructors ignore their arguments, the hooks do nothing and getPluginModel always returns
 * null.
 */
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;

/** Stand-in for the mini-app container kernel (ariver) SDK: PluginResourcePackage, with what the app calls. */
public class PluginResourcePackage implements ResourcePackage {
    public PluginResourcePackage() {
    }
    public PluginResourcePackage(AppModel appModel, PluginModel pluginModel, ResourceContext resourceContext) {
    }
    public void beforeParsePackage(ParseContext parseContext) {
    }
    public PluginModel getPluginModel() {
        return null;
    }
    public void onParsePackageSuccess(ParseContext parseContext) {
    }
    public void onVerifyError(ParseFailedException parseFailedException) {
    }
}

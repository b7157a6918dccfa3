/*
 * Resources are keyed by URL in a concurrent map, a later add replacing the same URL; constructors
 * and parse hooks do nothing.
 */
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppxResourcePackage, with what the app calls; holds its resources by URL. */
public class AppxResourcePackage implements ResourcePackage {
    protected AppModel appModel;
    private final Map<String, Resource> resources = new ConcurrentHashMap<>();

    @Override
    public Set<String> keySet() {
        return resources.keySet();
    }
    public void add(Resource resource) {
        resources.put(resource.getUrl(), resource);
    }
    public Resource remove(String url) {
        return resources.remove(url);
    }

    public AppModel getAppModel() {
        return appModel;
    }
    public AppxResourcePackage() {
    }
    public AppxResourcePackage(ResourceContext resourceContext) {
    }
    public void afterParsePackage(ParseContext parseContext) {
    }
    public void beforeParsePackage(ParseContext parseContext) {
    }
    public void onVerifyError(ParseFailedException parseFailedException) {
    }
}

package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppxNgResourcePackage, the appx package of the new framework; holds its resources as the appx package does. */
public class AppxNgResourcePackage extends AppxResourcePackage {
    public AppxNgResourcePackage() {
    }
    public AppxNgResourcePackage(ResourceContext resourceContext) {
        super(resourceContext);
    }
}

package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;

/**
 * The container's permission store for mini-apps: the states a user grants an app are kept as the container
 * keeps them; which rules the app would add the tree doesn't show.
 */
public class GarberoAuthenticationProxyImp extends AuthenticationProxy {
}

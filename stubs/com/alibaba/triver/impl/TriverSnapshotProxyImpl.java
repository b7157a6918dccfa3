package com.alibaba.triver.impl;

import com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy;

/** Stand-in for the mini-app container kit (triver) SDK: TriverSnapshotProxyImpl, with what the app calls. */
public class TriverSnapshotProxyImpl implements ISnapshotProxy {
}

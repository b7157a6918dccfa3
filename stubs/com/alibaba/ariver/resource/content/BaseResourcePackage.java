package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the mini-app container kernel (ariver) SDK: BaseResourcePackage, with what the app
 * calls. Holds the files of an installed package by their path in it; the setup lock opens once
 * the content is parsed.
 */
public class BaseResourcePackage implements ResourcePackage {
    protected AppModel appModel;
    public CountDownLatch mSetupLock = new CountDownLatch(1);
    protected final Map<String, File> contents = new ConcurrentHashMap<>();

    public AppModel getAppModel() {
        return appModel;
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    public int count() {
        return contents.size();
    }

    @Override
    public Set<String> keySet() {
        return contents.keySet();
    }

    public CountDownLatch getSetupLock() {
        return mSetupLock;
    }

    /** Takes in each file under the install path, then ends the setup. */
    public void parseContent(String appId, String installPath) {
        if (installPath != null) {
            File root = new File(installPath);
            addFiles(root, root);
        }
        onPrepareDone();
        onParseDone();
    }

    private void addFiles(File root, File file) {
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile()) {
                contents.put(root.toURI().relativize(file.toURI()).getPath(), file);
            }
            return;
        }
        for (File child : children) {
            addFiles(root, child);
        }
    }

    public void onPrepareDone() {
    }

    public void onParseDone() {
        mSetupLock.countDown();
    }
}

package com.taobao.taopai.business.session;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.project.Project;

/**
 * One editing session, made by a {@link SessionBootstrap}: it holds the session's project (none
 * until an engine loads one; a session without a project is broken) and follows its screen's
 * lifecycle (the engine, not in the build, does the work; here the calls change nothing).
 */
public class SessionClient {
    private final SessionBootstrap bootstrap;
    private Project project;

    public SessionClient() {
        this(null, null);
    }

    public SessionClient(SessionBootstrap bootstrap, Project project) {
        this.bootstrap = bootstrap;
        this.project = project;
    }

    public SessionBootstrap getBootstrap() {
        return bootstrap;
    }

    public Project getProject() {
        return project;
    }

    public void initialize() {
    }

    public void initialize(Intent intent) {
        initialize();
    }

    public void fillSessionData(Bundle data) {
    }

    public boolean isBroken() {
        return project == null;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void close() {
    }
}

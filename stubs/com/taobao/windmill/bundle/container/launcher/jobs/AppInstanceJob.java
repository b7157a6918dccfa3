package com.taobao.windmill.bundle.container.launcher.jobs;

/** Stand-in for the mini-app bundle container (windmill) SDK: AppInstanceJob, with what the app calls. */
public class AppInstanceJob {
}

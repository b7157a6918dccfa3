/*
 * Base for connectors that tie a region of a FragmentActivity to an editing session, keeping the
 * activity (also as context), bootstrap and session, and finding the root view by mainId().
 */
package com.zalnotra.android.videoproduction.features.connector;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;

public abstract class AbstractConnector implements IConnector {
  public SessionClient session;
  public SessionBootstrap bootstrap;
  public Context context;
  public View dlcMainView;
  public FragmentActivity activity;

  public AbstractConnector(@NonNull FragmentActivity activity, @NonNull SessionBootstrap bootstrap, @NonNull SessionClient session) {
    this.activity = activity;
    this.session = session;
    this.bootstrap = bootstrap;
    this.context = activity;
    // mainId() runs here, before the subclass constructor body, so an override must not read
    // subclass fields.
    dlcMainView = activity.findViewById(mainId());
  }
}

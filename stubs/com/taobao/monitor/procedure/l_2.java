// Stand-in for the app performance monitoring SDK (no registry serves it): the procedures of the launch, the activities and the fragments.
package com.taobao.monitor.procedure;

import java.util.Map;
import java.util.WeakHashMap;

public class l_2 {
    /** The manager. */
    public static final l_2 b = new l_2();

    private final IProcedure launcher = new m_2(new ProcedureImpl("/startup"));
    private final Map<Object, IProcedure> procedures = new WeakHashMap<>();
    private Object currentActivity;
    private Object currentFragment;

    public IProcedure getLauncherProcedure() {
        return launcher;
    }

    private synchronized IProcedure of(Object page, String kind) {
        IProcedure p = procedures.get(page);
        if (p == null) {
            p = new m_2(new ProcedureImpl(kind + "/" + page.getClass().getName()));
            procedures.put(page, p);
        }
        return p;
    }

    public IProcedure getActivityProcedure(Object activity) {
        return activity == null ? new ProcedureImpl("/pageLoad") : of(activity, "/pageLoad");
    }

    public IProcedure getFragmentProcedure(Object fragment) {
        return fragment == null ? new ProcedureImpl("/fragmentLoad") : of(fragment, "/fragmentLoad");
    }

    public synchronized IProcedure getCurrentActivityProcedure() {
        return getActivityProcedure(currentActivity);
    }

    public synchronized IProcedure getCurrentFragmentProcedure() {
        return getFragmentProcedure(currentFragment);
    }

    public synchronized void setCurrentActivity(Object activity) {
        currentActivity = activity;
    }

    public synchronized void setCurrentFragment(Object fragment) {
        currentFragment = fragment;
    }

    public synchronized void remove(Object page) {
        procedures.remove(page);
        if (page == currentActivity) {
            currentActivity = null;
        }
        if (page == currentFragment) {
            currentFragment = null;
        }
    }
}

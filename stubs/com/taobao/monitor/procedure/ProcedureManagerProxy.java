// Stand-in for the app performance monitoring SDK (no registry serves it): the procedure manager.
package com.taobao.monitor.procedure;

public class ProcedureManagerProxy {
    public static final l_2 PROXY = l_2.b;
}

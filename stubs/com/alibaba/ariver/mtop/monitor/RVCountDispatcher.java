package com.alibaba.ariver.mtop.monitor;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVCountDispatcher, with what the app calls. */
public class RVCountDispatcher {
    public void dispatch(Object arg) {
    }

    public static class CountInfo {
        public int type;
    }

    public static class b_2 {
        public int b;
        public long c;
    }

    public static class c_2 {
        public int b;
        public long c;
    }
}

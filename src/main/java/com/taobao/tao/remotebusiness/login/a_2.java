package com.taobao.tao.remotebusiness.login;

/**
 * The signed-in user as the gateway sees it.
 */
public class a_2 {
    /** The session id. */
    public String a;
    /** The user id. */
    public String b;
    /** The nick name. */
    public String c;

    @Override
    public String toString() {
        return "LoginContext [sid=" + a + ", userId=" + b + ", nickname=" + c + "]";
    }
}

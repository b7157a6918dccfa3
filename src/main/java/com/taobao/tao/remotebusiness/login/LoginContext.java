package com.taobao.tao.remotebusiness.login;

/**
 * The login context under its plain name.
 */
public class LoginContext extends a_2 {
}

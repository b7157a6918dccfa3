// Stand-in for the mtop gateway SDK's business layer (no registry serves it): the outcome of an authorization.
package com.taobao.tao.remotebusiness.auth;

public interface AuthListener {
}

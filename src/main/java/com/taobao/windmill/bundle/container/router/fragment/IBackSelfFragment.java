/*
 * IBackSelfFragment is an empty interface, so implementing it requires no methods.
 */
package com.taobao.windmill.bundle.container.router.fragment;

public interface IBackSelfFragment {
}

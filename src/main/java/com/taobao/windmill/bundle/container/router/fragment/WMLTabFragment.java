/*
 * WMLTabFragment is an empty class that declares no superclass, fields or methods.
 */
package com.taobao.windmill.bundle.container.router.fragment;

public class WMLTabFragment {
}

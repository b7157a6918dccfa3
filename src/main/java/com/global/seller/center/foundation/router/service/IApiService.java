/*
 * Router provider whose one method returns an MTOP API string for a string argument.
 */
package com.global.seller.center.foundation.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IApiService extends IProvider {
	
	String getMtopApi(String s);
}

/*
 * MTOP response wrapper whose getData override returns the settings payload held in the data
 * field, typed as its own response-data class.
 */
package com.taobao.message.ripple.network.getconfig;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopImSettingServiceGetSettingsResponse extends BaseOutDo {

	private MtopImSettingServiceGetSettingsResponseData data;

	@Override
	public MtopImSettingServiceGetSettingsResponseData getData() {
		return data;
	}
	public void setData(MtopImSettingServiceGetSettingsResponseData data) {
		this.data = data;
	}

}

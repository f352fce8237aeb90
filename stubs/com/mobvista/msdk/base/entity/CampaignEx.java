/* Stand-in for the ad SDK's loaded native ad: the ad SDK can't be had here. */
package com.mobvista.msdk.base.entity;

import com.mobvista.msdk.out.Campaign;

public class CampaignEx extends Campaign {
	private final int template;

	public CampaignEx(String id, String packageName, int template, long timestamp) {
		super(id, packageName, timestamp);
		this.template = template;
	}

	public int getTemplate() {
		return template;
	}
}

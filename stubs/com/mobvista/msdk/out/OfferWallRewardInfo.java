/* Stand-in for the ad SDK's unclaimed offer wall reward: the ad SDK can't be had here. */
package com.mobvista.msdk.out;

public class OfferWallRewardInfo {
	private final String rewardName;
	private final int rewardAmount;

	OfferWallRewardInfo(String rewardName, int rewardAmount) {
		this.rewardName = rewardName;
		this.rewardAmount = rewardAmount;
	}

	public String getRewardName() {
		return rewardName;
	}

	public int getRewardAmount() {
		return rewardAmount;
	}
}

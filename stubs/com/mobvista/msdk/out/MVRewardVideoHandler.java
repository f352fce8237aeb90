/*
 * Stand-in for the ad SDK's reward video handler: the ad SDK can't be had here. A listed unit loads a
 * video, which plays to its end when shown and gives the unit's reward.
 */
package com.mobvista.msdk.out;

import android.content.Context;

public class MVRewardVideoHandler {
	private final String unitId;
	private RewardVideoListener listener;
	private String[] reward;

	public MVRewardVideoHandler(Context context, String unitId) {
		this.unitId = unitId;
	}

	public void setRewardVideoListener(RewardVideoListener listener) {
		this.listener = listener;
	}

	public void load() {
		reward = Inventory.ads(unitId);
		if (reward != null) {
			listener.onVideoLoadSuccess();
		} else {
			listener.onVideoLoadFail();
		}
	}

	public boolean isReady() {
		return reward != null;
	}

	public void show(String rewardId) {
		show(rewardId, null);
	}

	public void show(String rewardId, String userId) {
		if (reward == null) {
			listener.onShowFail("video not ready");
			return;
		}
		String[] shown = reward;
		reward = null;
		listener.onAdShow();
		listener.onAdClose(true, shown[0], Float.parseFloat(shown[1]));
	}

	public void clearVideoCache() {
		reward = null;
	}
}

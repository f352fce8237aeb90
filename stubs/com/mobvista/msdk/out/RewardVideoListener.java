/* Stand-in for the ad SDK's reward video callbacks: the ad SDK can't be had here. */
package com.mobvista.msdk.out;

public interface RewardVideoListener {
	void onVideoLoadSuccess();

	void onVideoLoadFail();

	void onShowFail(String message);

	void onAdShow();

	void onAdClose(boolean rewardInfo, String rewardName, float rewardAmount);

	void onVideoAdClicked(String message);
}

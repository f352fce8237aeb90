/* Stand-in for the ad SDK's offer wall callbacks: the ad SDK can't be had here. */
package com.mobvista.msdk.out;

public interface OfferWallListener {
	void onOfferWallShowFail(String message);

	void onOfferWallOpen();

	void onOfferWallLoadSuccess();

	void onOfferWallLoadFail(String message);

	void onOfferWallClose();

	void onOfferWallCreditsEarned(String rewardName, int rewardAmount);

	void onOfferWallAdClick();
}

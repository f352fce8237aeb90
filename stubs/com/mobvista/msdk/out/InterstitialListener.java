/* Stand-in for the ad SDK's interstitial callbacks: the ad SDK can't be had here. */
package com.mobvista.msdk.out;

public interface InterstitialListener {
	void onInterstitialShowSuccess();

	void onInterstitialShowFail(String message);

	void onInterstitialLoadSuccess();

	void onInterstitialLoadFail(String message);

	void onInterstitialClosed();

	void onInterstitialAdClick();
}

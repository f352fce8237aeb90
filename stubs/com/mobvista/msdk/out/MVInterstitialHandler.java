/*
 * Stand-in for the ad SDK's interstitial handler: the ad SDK can't be had here. A listed unit loads,
 * and a loaded ad shows and closes at once; it must then be preloaded again.
 */
package com.mobvista.msdk.out;

import android.content.Context;

import java.util.Map;

public class MVInterstitialHandler {
	private final String unitId;
	private InterstitialListener listener;
	private boolean loaded;

	public MVInterstitialHandler(Context context, Map<String, Object> properties) {
		unitId = (String) properties.get("unit_id");
	}

	public void setInterstitialListener(InterstitialListener listener) {
		this.listener = listener;
	}

	public void preload() {
		loaded = Inventory.ads(unitId) != null;
		if (loaded) {
			listener.onInterstitialLoadSuccess();
		} else {
			listener.onInterstitialLoadFail(Inventory.noFill(unitId));
		}
	}

	public void show() {
		if (!loaded) {
			listener.onInterstitialShowFail("interstitial not loaded");
			return;
		}
		loaded = false;
		listener.onInterstitialShowSuccess();
		listener.onInterstitialClosed();
	}
}

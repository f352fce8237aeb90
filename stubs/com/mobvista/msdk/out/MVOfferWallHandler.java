/*
 * Stand-in for the ad SDK's offer wall handler: the ad SDK can't be had here. A listed unit loads;
 * showing it opens the wall, the player completes the unit's offer, and the wall closes. The reward
 * is kept as unclaimed until queried.
 */
package com.mobvista.msdk.out;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MVOfferWallHandler {
	private final String unitId;
	private OfferWallListener listener;
	private String[] reward;
	private final List<OfferWallRewardInfo> unclaimed = new ArrayList<OfferWallRewardInfo>();

	public MVOfferWallHandler(Context context, Map<String, Object> properties) {
		unitId = (String) properties.get("unit_id");
		Log.i("MVOfferWallHandler", "properties " + properties);
	}

	public void setOfferWallListener(OfferWallListener listener) {
		this.listener = listener;
	}

	public void load() {
		reward = Inventory.ads(unitId);
		if (reward != null) {
			listener.onOfferWallLoadSuccess();
		} else {
			listener.onOfferWallLoadFail(Inventory.noFill(unitId));
		}
	}

	public void show() {
		if (reward == null) {
			listener.onOfferWallShowFail("offer wall not loaded");
			return;
		}
		int amount = Integer.parseInt(reward[1]);
		listener.onOfferWallOpen();
		listener.onOfferWallCreditsEarned(reward[0], amount);
		unclaimed.add(new OfferWallRewardInfo(reward[0], amount));
		listener.onOfferWallClose();
	}

	public void queryOfferWallRewards(MVOfferWallRewardListener rewardListener) {
		List<OfferWallRewardInfo> rewards = new ArrayList<OfferWallRewardInfo>(unclaimed);
		unclaimed.clear();
		rewardListener.responseRewardInfo(rewards);
	}
}

/* Stand-in for the ad SDK's offer wall reward query callback: the ad SDK can't be had here. */
package com.mobvista.msdk.out;

import java.util.List;

public interface MVOfferWallRewardListener {
	void responseRewardInfo(List<OfferWallRewardInfo> list);
}

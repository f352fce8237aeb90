/* Stand-in for the ad SDK's factory: the ad SDK can't be had here. */
package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

public class MobVistaSDKFactory {
	private static final MobVistaSDK SDK = new MobVistaSDK();

	public static MobVistaSDK getMobVistaSDK() {
		return SDK;
	}
}

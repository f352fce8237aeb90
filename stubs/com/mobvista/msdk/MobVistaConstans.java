/* Stand-in for the ad SDK's settings: the ad SDK can't be had here. */
package com.mobvista.msdk;

public class MobVistaConstans {
	public static boolean IS_DOWANLOAD_FINSH_PLAY;
}

/* Stand-in for the ad SDK's network receiver: the ad SDK can't be had here. It logs each change. */
package com.mobvista.msdk.videocommon.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetStateOnReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("NetStateOnReceive", "network changed: " + intent.getAction());
	}
}

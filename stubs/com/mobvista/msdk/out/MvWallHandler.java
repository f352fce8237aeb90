/*
 * Stand-in for the ad SDK's app wall handler: the ad SDK can't be had here. Opening the wall of a
 * listed unit logs it; a unit with no fill throws.
 */
package com.mobvista.msdk.out;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MvWallHandler {
	private final String unitId;

	public static Map<String, Object> getWallProperties(String unitId) {
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("unit_id", unitId);
		return properties;
	}

	public MvWallHandler(Map<String, Object> properties, Context context) {
		unitId = (String) properties.get("unit_id");
	}

	public void startWall() {
		if (Inventory.ads(unitId) == null) {
			throw new IllegalStateException(Inventory.noFill(unitId));
		}
		Log.i("MvWallHandler", "wall opened for unit " + unitId);
	}
}

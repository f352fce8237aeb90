/*
 * Part of the ad SDK stand-in (the ad SDK can't be had here): it plays the ad network. Each line of
 * stubs/ads.properties, or of the file that the system property "ads" names, is
 * "unit id = what that unit serves"; a unit not listed has no fill.
 */
package com.mobvista.msdk.out;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

final class Inventory {

	/** The words the unit serves (package names, or a reward name and amount), or null for no fill. */
	static String[] ads(String unitId) {
		Properties inventory = new Properties();
		try (Reader in = new FileReader(System.getProperty("ads", "stubs/ads.properties"))) {
			inventory.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		String value = unitId == null ? "" : inventory.getProperty(unitId, "").trim();
		return value.isEmpty() ? null : value.split("\\s+");
	}

	static String noFill(String unitId) {
		return "no fill for unit " + unitId;
	}
}

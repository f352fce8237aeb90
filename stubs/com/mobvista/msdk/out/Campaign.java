/*
 * Stand-in for the ad SDK's native ad: the ad SDK can't be had here. A stand-in ad has only an id,
 * a package name and its load time; every other field is unset.
 */
package com.mobvista.msdk.out;

public class Campaign {
	private final String id;
	private final String packageName;
	private final long timestamp;

	protected Campaign(String id, String packageName, long timestamp) {
		this.id = id;
		this.packageName = packageName;
		this.timestamp = timestamp;
	}

	public String getId() {
		return id;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppName() {
		return null;
	}

	public String getAppDesc() {
		return null;
	}

	public long getSize() {
		return 0;
	}

	public String getIconUrl() {
		return null;
	}

	public String getImageUrl() {
		return null;
	}

	public String getAdCall() {
		return null;
	}

	public int getType() {
		return 0;
	}

	public long getTimestamp() {
		return timestamp;
	}
}

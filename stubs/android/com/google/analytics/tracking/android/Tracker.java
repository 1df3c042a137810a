package com.google.analytics.tracking.android;

/**
 * Stand-in for a Google Analytics tracker: it only knows its tracking id.
 */
public class Tracker {
	private final String trackingId;

	public Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public String getTrackingId() {
		return trackingId;
	}
}
